/*
 * Face capture screen: the scan button opens the camera, and the returned thumbnail is shown,
 * JPEG-compressed and Base64-encoded. The encoded image goes to CheckAPIRegister with the SDK's
 * app id and key under the action 采集. The static instance is set to this activity in onCreate and
 * never cleared here.
 */
package com.easemob.thirdview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.eyekeysdk.api.CheckAPIRegister;
import com.easemob.eyekeysdk.conn.Constants;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;

import java.io.ByteArrayOutputStream;

/**
 * 扫脸采集：拍一张照片交给CheckAPIRegister检测并采集（没有检测到人脸时它会关闭本界面）。
 */
public class ThirdViewRegister extends BaseActivity {

	public static ThirdViewRegister instance;

	private static final int TAKE_PHOTO = 1;

	/**
	 * Filled by ViewUtils.inject in BaseActivity.onCreate, which runs because getContnetLayout
	 * returns a layout.
	 */
	@ViewInject(R.id.register_preview)
	private ImageView preview;

	@ViewInject(R.id.register_status)
	private TextView status;

	private CheckAPIRegister checkAPI;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		instance = this;
	}

	@Override
	protected int getContnetLayout() {
		return R.layout.activity_third_register;
	}

	@OnClick(R.id.register_scan)
	void scan(View view) {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled capture and missing result data.
		if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		// ACTION_IMAGE_CAPTURE without an output URI returns a small bitmap under the "data"
		// extra; null means none came back.
		Bitmap photo = data.getParcelableExtra("data");
		if (photo == null) {
			return;
		}
		preview.setImageBitmap(photo);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// NO_WRAP keeps the Base64 text on one line, with no inserted line breaks.
		String image = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		status.setText("正在检测脸部…");
		// A new CheckAPIRegister is created for each photo, bound to this activity.
		checkAPI = new CheckAPIRegister(this);
		checkAPI.setAction("采集");
		checkAPI.checkingImageData(Constants.APP_ID, Constants.APP_KEY, image, null, null);
	}
}
