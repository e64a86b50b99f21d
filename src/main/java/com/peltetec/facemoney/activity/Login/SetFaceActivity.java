/*
 * Final registration step, using the userId passed in the intent. The camera's thumbnail is
 * previewed and saved as face_<userId>.png under Constant.filePath. That file name is then sent to
 * AppRequest.updatePic with "1". On success the login screen opens and this one closes; without a
 * userId the camera is never opened.
 */
package com.peltetec.facemoney.activity.Login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.easemob.activity.Login;
import com.peltetec.facemoney.Constant;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 注册最后一步：拍摄人脸照片并上传。
 */
public class SetFaceActivity extends BaseActivity {

    private static final int TAKE_PHOTO = 1;

    @ViewInject(R.id.face_preview)
    private ImageView preview;

    /**
     * Null or empty when the caller did not pass it; takePhoto checks this before any capture, so
     * onActivityResult can build the file name from it.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
    }

    @Override
    protected int getContnetLayout() {
        return R.layout.activity_set_face;
    }

    @OnClick(R.id.face_take)
    void takePhoto(View view) {
        if (TextUtils.isEmpty(userId)) {
            Toast.makeText(this, "注册信息不完整，请重新注册", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled camera or missing result data end here without a toast.
        if (requestCode != TAKE_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = data.getParcelableExtra("data");
        if (photo == null) {
            return;
        }
        preview.setImageBitmap(photo);
        // Example: userId 42 gives face_42.png, and a new photo for the same user overwrites that
        // file.
        String name = "face_" + userId + ".png";
        // The upload is attempted only after the file is written; a failed write toasts and stops.
        if (!savePng(photo, name)) {
            Toast.makeText(this, "照片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only ok() is overridden, so on failure the screen stays open for another try.
        AppRequest.updatePic(this, userId, name, "1", new SimpleCallBack(this) {
            @Override
            public void ok(String t) {
                startActivity(new Intent(SetFaceActivity.this, Login.class));
                finish();
            }
        });
    }

    /**
     * 把照片以PNG格式存入Constant.filePath目录。
     */
    private boolean savePng(Bitmap photo, String name) {
        // The mkdirs result is ignored; if the directory is still missing, opening the stream
        // throws and the method returns false.
        File dir = new File(Constant.filePath);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value 100 is ignored. compress returns false when it
            // cannot write, and try-with-resources closes the stream either way.
            return photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
