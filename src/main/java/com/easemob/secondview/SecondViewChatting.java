/*
 * Chat screen with two actions: the back image finishes the activity, and the evaluate image opens
 * ThirdViewEvaluate for a result with request code 0. onCreate inflates the layout, binds the
 * views and routes both clicks to this activity's onClick.
 */
package com.easemob.secondview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.thirdview.ThirdViewEvaluate;
import com.peltetec.facemoney.R;

/**
 * 我的---代言-咨询聊天界面
 *
 */
public class SecondViewChatting extends Activity implements View.OnClickListener {

	private ImageView img_commandchat_back ,img_command_evaluate ;
	private TextView et_command_name ,et_command_write ;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_facemoney_singlechatleft);
		// Must run before the two text fields are read below; they stay null until bound. The
		// trimmed values are kept only in locals.
		initViews(); 
		//商品名称
		String commandName = et_command_name.getText().toString().trim();
		//代言要求
		String commandWrite = et_command_write.getText().toString().trim();	
		
		
	}
	private void initViews() {
		
		//后退
		img_commandchat_back = (ImageView) findViewById(R.id.img_commandchat_back);
		//评价
		img_command_evaluate = (ImageView) findViewById(R.id.img_command_evaluate);
		
		et_command_name = (TextView) findViewById(R.id.et_command_name);
		et_command_write = (TextView) findViewById(R.id.et_command_write);
		img_commandchat_back.setOnClickListener(this);
		img_command_evaluate.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		// Dispatches on the clicked view's id; any other id is ignored.
		switch (v.getId()) {
		//后退
		case R.id.img_commandchat_back:
			finish();
			break;
			
		case R.id.img_command_evaluate:
					Intent intent1 = new Intent(getApplicationContext(),ThirdViewEvaluate.class);
					startActivityForResult(intent1, 0);
			
			
			break;

		default:
			break;
		}
	}


}
