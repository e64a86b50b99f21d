/*
 * Chooses one saved text from shared preferences. When the isNeed flag is set it returns the need
 * content, otherwise the provider content, and it returns an empty string when the chosen value is
 * empty.
 */
package com.easemob.utils;

import android.text.TextUtils;

import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;

public class MessageUtils {
	public static String getMessage(){
		SharedPreferenceUtil shared = SharedPreferenceUtil.getInstance();
		boolean isNeed = shared.getBoolean("isNeed");
		String needcontent = shared.getString("NeedContent");
		String providercontent = shared.getString("ProviderContent");
		String content ="";
		if(isNeed){
			if(!TextUtils.isEmpty(needcontent)){
				content =needcontent;
			} 
		}else{
			if(!TextUtils.isEmpty(providercontent)){
				content=providercontent;	
			} 
		}
		return content;
	}
}
