// Stand-in for xUtils 2's HttpException (not served by any registry here): a failed request,
// with the HTTP status (0 when no reply came) and a message.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private final int code;

	public HttpException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
