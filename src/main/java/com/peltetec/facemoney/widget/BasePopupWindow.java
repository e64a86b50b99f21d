package com.peltetec.facemoney.widget;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.peltetec.facemoney.activity.BaseActivity;

/**
 * Popup whose content is inflated from getContentViewLayoutId(). The constructor calls findViews,
 * then setListener, then initViewDrawableSelectCache; clicks on views that use this popup as
 * their listener go to onItemClick.
 */
public abstract class BasePopupWindow extends PopupWindow
{
	protected BaseActivity mAct;

	public BasePopupWindow(BaseActivity act, int width, int height)
	{
		super(width, height);
		mAct = act;
		setContentView(LayoutInflater.from(act).inflate(getContentViewLayoutId(), null));
		setFocusable(true);
		findViews();
		setListener();
		initViewDrawableSelectCache();
	}

	protected abstract int getContentViewLayoutId();

	protected abstract void findViews();

	protected abstract void setListener();

	protected abstract void initViewDrawableSelectCache();

	protected abstract void onItemClick(View view, PopupWindow pop);

	/**
	 * Runs right before the popup shows.
	 */
	protected void onShowPre()
	{
	}

	protected View findViewById(int id)
	{
		return getContentView().findViewById(id);
	}

	public void onClick(View v)
	{
		onItemClick(v, this);
	}

	/**
	 * Shows the popup in the middle of the activity's window.
	 */
	public void show()
	{
		onShowPre();
		showAtLocation(mAct.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}
}
