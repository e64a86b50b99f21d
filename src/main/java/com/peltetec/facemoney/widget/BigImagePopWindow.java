/*
 * Full-screen popup that shows one image from a URL and closes when tapped. Views are looked up in
 * findViews and wired in setListener. onShowPre then clears the old bitmap, starts a BitmapUtils
 * load and pushes the content below the status bar before handing off to the base class.
 */
package com.peltetec.facemoney.widget;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lidroid.xutils.BitmapUtils;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;

public class BigImagePopWindow extends BasePopupWindow implements View.OnClickListener
{


	private ImageView big_imageview;
	private RelativeLayout big_img_pop;
	private String url;
	private int type;
	private ImageButton back_btn;
	private WindflowerDelegate windflowerDelegate;

	public BigImagePopWindow(BaseActivity act, String url)
	{
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.url = url;
	}

	public BigImagePopWindow(BaseActivity act, String url,int type)
	{
		super(act, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.type = type;
		this.url = url;
	}



	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	protected void onShowPre()
	{

		// Cleared first so a reused popup does not show the previous image while the new one
		// loads.
		big_imageview.setImageBitmap(null);
		// A null or empty url leaves the view blank instead of requesting a load.
		if (!TextUtils.isEmpty(url))
		{
			new BitmapUtils(mAct).display(big_imageview, url);
		}

		DisplayMetrics dm = new DisplayMetrics();
		mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pad the popup's top by the status bar height
		Rect frame = new Rect();
		mAct.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The visible display frame starts below the status bar, so its top is that bar's height.
		// For example, a 72 px top moves the image 72 px down.
		int statusBarHeight = frame.top;
		// setPaddingRelative needs API 17, which the TargetApi annotation on this method covers.
		big_img_pop.setPaddingRelative(0, statusBarHeight, 0, 0);
		super.onShowPre();
	}

	@Override
	protected void onItemClick(View view, PopupWindow pop)
	{
		// Tapping the background layout and tapping the back button both simply dismiss the popup.
		switch (view.getId())
		{
		case R.id.big_img_pop:
			pop.dismiss();
			break;
			case R.id.back_btn:
				pop.dismiss();
				break;
		}
	}

	@Override
	protected void setListener()
	{
		big_img_pop.setOnClickListener(this);
		back_btn.setOnClickListener(this);
	}

	@Override
	protected void findViews()
	{
		big_imageview = (ImageView) findViewById(R.id.big_imageview);
		big_img_pop = (RelativeLayout) findViewById(R.id.big_img_pop);
		back_btn = (ImageButton) findViewById(R.id.back_btn);
	}

	@Override
	protected int getContentViewLayoutId()
	{
		return R.layout.pop_view_big_img;
	}

	@Override
	protected void initViewDrawableSelectCache()
	{

	}

	public void setWindflowerDelegate(WindflowerDelegate windflowerDelegate) {
		this.windflowerDelegate = windflowerDelegate;
	}


}
