/*
 * Loan screen that inflates its layout and wires the back image to finish the activity, returning
 * to the previous screen.
 */
package com.easemob.secondview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peltetec.facemoney.R;

/**
 * 我的 借贷
 *
 */
public class SecondViewLoan extends Activity{

	private ImageView img_loan_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_mine_loan);
		initViews();
	}
	private void initViews() {
		img_loan_back = (ImageView) findViewById(R.id.img_loan_back);
		img_loan_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
}
