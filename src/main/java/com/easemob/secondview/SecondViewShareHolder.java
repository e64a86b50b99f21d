/*
 * Shareholder screen that inflates its layout and wires the back image to finish the activity; it
 * has no other state or behavior.
 */
package com.easemob.secondview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltetec.facemoney.R;

/**
 * 我的----股东
 *
 */
public class SecondViewShareHolder extends Activity{

	private ImageView img_shareholder_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_mine_shareholder);
		initViews();
	}
	private void initViews() {
		img_shareholder_back = (ImageView) findViewById(R.id.img_shareholder_back);
		// Finishing pops this screen and returns the user to whatever activity opened it.
		img_shareholder_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
