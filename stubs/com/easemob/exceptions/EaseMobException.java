// Stand-in for the Easemob chat SDK's EaseMobException (not served by any registry here): a chat
// call that failed (unknown group, not signed in).
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	public EaseMobException(String message) {
		super(message);
	}
}
