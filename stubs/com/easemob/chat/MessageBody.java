// Stand-in for the Easemob chat SDK's MessageBody (not served by any registry here): the content
// of a chat message; Parcelable so that a body travels as an Intent extra.
package com.easemob.chat;

import android.os.Parcelable;

public abstract class MessageBody implements Parcelable {

	@Override
	public int describeContents() {
		return 0;
	}
}
