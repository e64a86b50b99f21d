// Stand-in for the Easemob chat SDK's FileMessageBody (not served by any registry here): a file
// attachment (name, remote URL, share secret, local path); Parcelable, it travels as the
// "msgbody" extra to ShowNormalFileActivity, which downloads the remote URL to the local path.
package com.easemob.chat;

import android.os.Parcel;

public class FileMessageBody extends MessageBody {

	private final String fileName;
	private final String remoteUrl;
	private final String secret;
	private final String localUrl;

	public FileMessageBody(String fileName, String remoteUrl, String secret, String localUrl) {
		this.fileName = fileName;
		this.remoteUrl = remoteUrl;
		this.secret = secret;
		this.localUrl = localUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fileName);
		dest.writeString(remoteUrl);
		dest.writeString(secret);
		dest.writeString(localUrl);
	}

	public static final Creator<FileMessageBody> CREATOR = new Creator<FileMessageBody>() {
		@Override
		public FileMessageBody createFromParcel(Parcel in) {
			return new FileMessageBody(in.readString(), in.readString(), in.readString(), in.readString());
		}

		@Override
		public FileMessageBody[] newArray(int size) {
			return new FileMessageBody[size];
		}
	};
}
