package com.peltetec.facemoney.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;

/**
 * Base of the app's screens. A subclass that returns a layout from getContnetLayout() gets it set
 * as content and its @ViewInject fields and @OnClick methods bound in onCreate. A subclass that
 * keeps the default 0 sets its own content (some call requestWindowFeature first).
 */
public class BaseActivity extends Activity {

	/**
	 * @return the layout to show, or 0 when the subclass sets its own content
	 */
	protected int getContnetLayout() {
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layout = getContnetLayout();
		if (layout != 0) {
			setContentView(layout);
			ViewUtils.inject(this);
		}
	}

	/**
	 * Closes the screen; the view may be null.
	 */
	public void back(View view) {
		finish();
	}
}
