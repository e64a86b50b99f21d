/*
 * Thin static wrappers over the AESOperator singleton: one strips double quotes and then decrypts,
 * the other encrypts, and exceptions are printed rather than thrown.
 */
package com.easemob.utils;

public class BaseAESOperrator {

	private static String encrypt;
	public static String getAESOperator(String text){
		String decrypt = null;
		try {
			decrypt = AESOperator.getInstance().decrypt(
					text.replace("\"", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}
	public static String setAESOperator(String text){
		try {
			encrypt = AESOperator.getInstance().encrypt(text);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

}
