// Stand-in for xUtils 2's ResponseInfo (not served by any registry here): the reply handed to onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
