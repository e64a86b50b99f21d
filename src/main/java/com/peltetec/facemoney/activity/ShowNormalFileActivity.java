/*
 * Downloads the file attached to a chat message and then opens it. onCreate takes a
 * FileMessageBody from the "msgbody" intent extra and starts a download from its remote URL to its
 * local path. The callback drives the rest: progress moves the bar, success hands the local file
 * to FileUtils.openFile, and failure deletes any partial file and shows an error. Both success and
 * failure finish the activity, so the screen lasts for one download.
 */
package com.peltetec.facemoney.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.peltetec.facemoney.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
    private ProgressBar progressBar;
    /**
     * Points at the message's local path, which is the download target and also what is later
     * opened or deleted.
     */
    private File file;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_file);
    
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
        file = new File(messageBody.getLocalUrl());
        Map<String,String> maps=new HashMap<String, String>();
        // The secret is sent as a "share-secret" entry only when it is present; otherwise the map
        // passed to downloadFile stays empty.
        if(!TextUtils.isEmpty(messageBody.getSecret())){
            maps.put("share-secret", messageBody.getSecret());
        }
        EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(),messageBody.getLocalUrl(), maps,new EMCallBack() {

            @Override
            public void onSuccess() {
                // Each callback posts its work with runOnUiThread, so the views and finish() are
                // touched on the UI thread whatever thread the SDK reports on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.openFile(file, ShowNormalFileActivity.this);
                        finish();
                    }
                });

            }

            @Override
            public void onProgress(final int progress, String status) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });

            }

            @Override
            public void onError(int error, final String msg) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Removes a partly written file so a failed download leaves nothing at the
                        // local path.
                        if (file != null && file.exists() && file.isFile()) {
                            file.delete();
                        }
                        String errorMsg = getResources().getString(R.string.Failed_to_download_file);
                        // The server message is appended to the localized prefix.
                        Toast.makeText(ShowNormalFileActivity.this,  errorMsg + msg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            }
        });
    }

}
