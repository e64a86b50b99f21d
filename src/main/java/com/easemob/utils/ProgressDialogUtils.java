/*
 * Keeps one static progress dialog shared across screens, so every show and close acts on the same
 * instance.
 */
package com.easemob.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

public class ProgressDialogUtils {
	
	private static ProgressDialog mProgressDialog = null;
	
	public static void showDialog(Context ctx, String title){
		// A new dialog is built only when none exists or the last one is no longer showing.
		// Repeated calls while one is visible keep its first message.
		if(mProgressDialog == null || !mProgressDialog.isShowing()){
			mProgressDialog = new ProgressDialog(ctx);
			mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setMessage(title);
			mProgressDialog.show();
		}
	}
	
	public static void closeDialog(Activity context){
		// It dismisses only while the given activity is not finishing. A dialog that has stopped
		// showing is left alone.
		if (context != null && !context.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

}
