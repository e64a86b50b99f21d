package com.easemob.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's pages. When the view is made, mContext is the hosting activity, then
 * initLayout, initViews and initEvents run in that order.
 */
public abstract class BaseFragment extends Fragment {

	protected View view;
	protected Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		view = initLayout(inflater);
		initViews();
		initEvents();
		return view;
	}

	public abstract View initLayout(LayoutInflater inflater);

	public abstract void initViews();

	public abstract void initEvents();

	/**
	 * Hides the soft keyboard of the view that has the focus.
	 */
	protected void hideSoftKeyBoard() {
		Activity activity = getActivity();
		if (activity == null || activity.getCurrentFocus() == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}
}
