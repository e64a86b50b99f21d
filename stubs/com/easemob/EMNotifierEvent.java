// Stand-in for the Easemob chat SDK's EMNotifierEvent (not served by any registry here): carries
// the incoming message to the EMEventListeners.
package com.easemob;

import com.easemob.chat.EMMessage;

public class EMNotifierEvent {

	private final EMMessage data;

	public EMNotifierEvent(EMMessage data) {
		this.data = data;
	}

	public EMMessage getData() {
		return data;
	}
}
