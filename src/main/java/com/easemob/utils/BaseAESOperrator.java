package com.easemob.utils;

public class BaseAESOperrator {

	private static String encrypt;
	public static String getAESOperator(String typename){
		String decrypt = null;
		try {
			decrypt = AESOperator.getInstance().decrypt(
					typename.replace("\"", ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}
	public static String setAESOperator(String typename){
		try {
			encrypt = AESOperator.getInstance().encrypt(typename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

}
