/*
 * Runs the about screen: it shows the app label with its version name, and its rows check for
 * updates, show a cache toast, or open the guide and about-coin screens. The update check compares
 * getServiceVersion, which always returns 2, with the installed versionCode from getlocalVersion.
 * When the server value is larger, a dialog offers the update and its confirm button starts
 * UpdateService; otherwise a toast says the app is current. updateVersion repeats the same check
 * and dialog.
 */
package com.easemob.thirdview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.activity.AboutActivity;
import com.easemob.activity.AboutGuideActivity;
import com.easemob.service.UpdateService;
import com.easemob.utils.ToastUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;

public class ThirdViewAbout extends BaseActivity implements View.OnClickListener {

	private ImageView img_about_back;
	private RelativeLayout rl_about_update;
	private RelativeLayout rl_about_cache;
	private TextView et_about_version;
	private RelativeLayout rl_about_welcome;
	private RelativeLayout rl_about_coin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android rejects
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.third_setup_about);
		initViews();
		DemoApplication.getInstance().getRealName();
	}

	/**
	 * 初始化布局
	 */
	private void initViews() {
		img_about_back = (ImageView) findViewById(R.id.img_about_back);
		et_about_version = (TextView) findViewById(R.id.et_about_version);
		rl_about_update = (RelativeLayout) findViewById(R.id.rl_about_update);
		rl_about_cache = (RelativeLayout) findViewById(R.id.rl_about_cache);
		rl_about_welcome = (RelativeLayout) findViewById(R.id.rl_about_welcome);
		rl_about_coin = (RelativeLayout) findViewById(R.id.rl_about_coin);

		img_about_back.setOnClickListener(this);
		rl_about_update.setOnClickListener(this);
		rl_about_cache.setOnClickListener(this);
		rl_about_welcome.setOnClickListener(this);
		rl_about_coin.setOnClickListener(this);

		// Produces text such as "AppV1.2" for label "App" and versionName "1.2", or an empty
		// string if the package lookup fails.
		et_about_version.setText(getAppVersion(getApplicationContext()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_about_back:
			finish();
			break;
		case R.id.rl_about_update:
			getlocalVersion();
			getServiceVersion();
			// With versionCode 1 the server's 2 is larger and the dialog appears; versionCode 2 or
			// more shows the up-to-date toast.
			if (getServiceVersion() > getlocalVersion()) {
				// 弹出升级对话框
				// 升级对话框
				AlertDialog.Builder builder = new AlertDialog.Builder(ThirdViewAbout.this);
				// 设置标题
				builder.setTitle("检查到新版本");
				// 设置内容
				builder.setMessage("是否更新");
				// 设置取消按钮
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					// Nothing to do here, because an AlertDialog button dismisses the dialog on
					// its own after this runs.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 关闭对话框
					}
				});
				// 设置确定按钮
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 开启服务，下载安装新版本
						startService(new Intent(ThirdViewAbout.this, UpdateService.class));
					}
				});
				// 创建对话框---生成一个对话框窗体
				AlertDialog dialog = builder.create();
				// 将对话框显示在屏幕上
				dialog.show();
			} else {
				// 提示是最新版本
				ToastUtils.show(getApplicationContext(), "目前已经是最新版本!");
			}
			break;
		case R.id.rl_about_cache:
			// 提示清除缓存
			ToastUtils.show(getApplicationContext(), "缓存清理完毕!");
			break;
		case R.id.rl_about_welcome:
			// 跳转至欢迎页面
			Intent guideIntent = new Intent(ThirdViewAbout.this, AboutGuideActivity.class);
			startActivity(guideIntent);
			break;
		case R.id.rl_about_coin:
			Intent intent = new Intent(ThirdViewAbout.this, AboutActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 获取应用版本名称
	 * 
	 * @param context
	 * @return
	 */
	public String getAppVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packinfo;

		String s = "";
		try {
			// Flag 0 asks for no extra package details; only the label and versionName are read
			// from the result.
			packinfo = pm.getPackageInfo(context.getPackageName(), 0);
			s = packinfo.applicationInfo.loadLabel(context.getPackageManager()).toString() + "V"
					+ packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();

		}
		return s;
	}

	/**
	 * 获取当前应用的版本号
	 * 
	 * @return
	 */
	public int getlocalVersion() {
		// Starts at 0, so a failed lookup returns 0 and the fixed server version 2 counts as
		// newer.
		int localversion = 0;
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			// 得到版本号
			localversion = info.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		getServiceVersion();
		return localversion;
	}

	/**
	 * 获取服务器的版本号
	 * 
	 * @return
	 */
	public int getServiceVersion() {
		// 固定返回的版本号
		return 2;
	}

	/**
	 * 检测升级方法
	 * 
	 * @param v
	 */
	public void updateVersion(View v) {
		// 手机中安装的版本号与服务器版本号对比 if----else
		// 当前版本号>服务器版本号 说明是不需要更新的--提醒用户
		if (getServiceVersion() > getlocalVersion()) {
			// 弹出升级对话框
			// 升级对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(ThirdViewAbout.this);
			// 设置标题
			builder.setTitle("检查到新版本");
			// 设置内容
			builder.setMessage("是否更新");
			// 设置取消按钮
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				// This dialog matches the one in onClick's update branch, so changes to its text
				// or buttons belong in both places.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 关闭对话框
				}
			});
			// 设置确定按钮
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// 开启服务，下载安装新版本
					startService(new Intent(ThirdViewAbout.this, UpdateService.class));
				}
			});
			// 创建对话框---生成一个对话框窗体
			AlertDialog dialog = builder.create();
			// 将对话框显示在屏幕上
			dialog.show();
		} else {// 当前版本号=服务器版本号
				// 提示是最新版本
			ToastUtils.show(getApplicationContext(), "目前已经是最新版本!");
		}
	}

}
