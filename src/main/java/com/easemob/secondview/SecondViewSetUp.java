/*
 * Settings screen that routes row taps to the address, feedback, password and phone-number
 * screens, toggles a sound preference, and logs out. The address label is refilled from the
 * "homeaddress" preference on every resume, and also from the address editor's result when it
 * returns with result code 1. The sound switch reads the "sound" boolean (default true) into
 * soundBoolean at creation; each tap flips that field, saves it and swaps the icon. Logout shows a
 * blocking dialog and calls the SDK logout. On success or error alike it clears the application
 * session, opens Login and finishes both this and the main activity.
 */
package com.easemob.secondview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.activity.Login;
import com.easemob.activity.MainActivity;
import com.easemob.thirdview.ThirdViewAlterAddress;
import com.easemob.thirdview.ThirdViewFeedback;
import com.easemob.utils.PrefUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.DemoHXSDKHelper;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.Login.ChangeMobActivity;
import com.peltetec.facemoney.activity.Login.SetPsdActivity;

/**
 * 我的 设置
 * 
 */
public class SecondViewSetUp extends Activity implements View.OnClickListener {

	private ImageView img_back_setup, iv_switch_sound;
	private RelativeLayout rl_setup_address, rl_setup_feedback, rl_setup_changePassword, rl_setup_changeNumber;
	private TextView tv_setup_address, tv_setup_feedbak,logout;
	/**
	 * Assigned in the constructor, so it refers to the most recently created instance of this
	 * screen.
	 */
	public static Activity instance;
	private  final String sound = "sound" ;
   /**
    * Boxed value that onClick unboxes when toggling, so initSwitch must set it first; onCreate
    * calls initSwitch right after binding views.
    */
   private Boolean soundBoolean ;

	public SecondViewSetUp() {
		instance = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_mine_setup);
		initViews();
		initSwitch();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String homeAddress = PrefUtils.getString(getApplicationContext(), "homeaddress", "");
		// The default is "", so an unset address shows a blank label.
		tv_setup_address.setText(TextUtils.isEmpty(homeAddress) ? "" : homeAddress);
	}
	/**
	 * 初始化开关 
	 */
	private void initSwitch() {
		// Defaults to true, so sound counts as on until the user turns it off.
		Boolean b = PrefUtils.getBoolean(this, sound, true);
		if (b) {
			//打开
			soundBoolean = true ;
			iv_switch_sound.setImageResource(R.drawable.img_open);
		}else{
			//关闭
			soundBoolean = false ;
			iv_switch_sound.setImageResource(R.drawable.img_close);
		}
		
	}
	private void initViews() {

		img_back_setup = (ImageView) findViewById(R.id.img_back_setup);// 后退
		rl_setup_address = (RelativeLayout) findViewById(R.id.rl_setup_address);// 设置收货地址
		tv_setup_address = (TextView) findViewById(R.id.tv_setup_address);
		tv_setup_feedbak = (TextView) findViewById(R.id.tv_setup_feedbak);//意见反馈
		rl_setup_feedback = (RelativeLayout) findViewById(R.id.rl_setup_feedback);// 意见反馈
		rl_setup_changePassword = (RelativeLayout) findViewById(R.id.rl_setup_changePassword);// 更改密码
		rl_setup_changeNumber = (RelativeLayout) findViewById(R.id.rl_setup_changeNumber);// 更换手机号
		logout = (TextView) findViewById(R.id.logout);
		//开关
		iv_switch_sound = (ImageView) findViewById(R.id.iv_switch_sound);
		// 添加监听事件
		logout.setOnClickListener(this);
		rl_setup_changeNumber.setOnClickListener(this);
		rl_setup_changePassword.setOnClickListener(this);
		img_back_setup.setOnClickListener(this);
		rl_setup_address.setOnClickListener(this);
		rl_setup_feedback.setOnClickListener(this);
		iv_switch_sound.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 后退
		case R.id.img_back_setup:
			finish();
			break;

		// 设置收货地址
		case R.id.rl_setup_address:

			Intent intent = new Intent(SecondViewSetUp.this, ThirdViewAlterAddress.class);
			// Request code 0; onActivityResult only checks resultCode, not this code.
			startActivityForResult(intent, 0);
			break;
		//开关
		case R.id.iv_switch_sound:
			// 切换boolean状态
			soundBoolean = !soundBoolean;
			if (soundBoolean) {
				// 打开声音
				PrefUtils.setBoolean(SecondViewSetUp.this, sound, true);
				iv_switch_sound.setImageResource(R.drawable.img_open);
			} else {
				PrefUtils.setBoolean(SecondViewSetUp.this, sound, false);
				iv_switch_sound.setImageResource(R.drawable.img_close);
			    
			}
			break;

		// 更换手机号
		case R.id.rl_setup_changeNumber:

			startActivity(new Intent(SecondViewSetUp.this, ChangeMobActivity.class));
			break;

		// 更改密码
		case R.id.rl_setup_changePassword:
			
			startActivity(new Intent(SecondViewSetUp.this, SetPsdActivity.class));
			break;
		// 意见反馈
		case R.id.rl_setup_feedback:

			// 跳转意见反馈界面
			Intent intentFeedBack = new Intent(SecondViewSetUp.this, ThirdViewFeedback.class);
			startActivity(intentFeedBack);
			break;

		// 退出登录
		case R.id.logout:

			logout();
			break;

		default:
			break;
		}
	}

	/**
	 * 退出登录
	 */
	private void logout() {

		 final ProgressDialog pd = new ProgressDialog(SecondViewSetUp.this);
	        String st = getResources().getString(R.string.Are_logged_out);
	        pd.setMessage(st);
	        // Outside taps cannot dismiss the dialog, so it stays up until one of the logout
	        // callbacks dismisses it.
	        pd.setCanceledOnTouchOutside(false);
	        pd.show();
		
		DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
			
			@Override
			public void onSuccess() {
				// UI work is posted with runOnUiThread so it runs on the main thread, whichever
				// thread the callback arrives on.
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						((DemoApplication) getApplication()).logout(true,null);
						// 跳转至登录界面
						startActivity(new Intent(SecondViewSetUp.this, Login.class));
						// 关闭主界面
						MainActivity.instance.finish();
						 finish();
					}
				});
			}
			
			@Override
			public void onProgress(int progress, String status) {
				
			}
			
			@Override
			public void onError(int code, String message) {
				runOnUiThread(new Runnable() {
					public void run() {
						((DemoApplication) getApplication()).logout(true,null);
						pd.dismiss();
						// 跳转至登录界面
						startActivity(new Intent(SecondViewSetUp.this, Login.class));
						// 关闭主界面
						MainActivity.instance.finish();
						finish();
					}
				});
			}
		});

	}

	/**
	 * 从编辑界面返回之后 实现重新显示地址要配合resultCode,切勿出错
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 is the agreement with the address editor. In that case data and its extras
		// must be present, because both are dereferenced without checks.
		if (resultCode == 1) {
			
			String newAddress = data.getExtras().getString("newAddress");
			if (tv_setup_address != null) {
				tv_setup_address.setText(TextUtils.isEmpty(newAddress) ? "" : newAddress);
			}
		}
	}

}
