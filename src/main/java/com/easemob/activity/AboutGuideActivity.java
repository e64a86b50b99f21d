package com.easemob.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;

/**
 * 欢迎（引导）页：三页占位图，最后一页点“进入”关闭
 */
public class AboutGuideActivity extends BaseActivity {

	private static final int[] COLORS = { 0xFF3F9FE0, 0xFF4CAF50, 0xFFFF9800 };
	private static final String[] TEXTS = { "欢迎使用脸币", "发布供求，就近交易", "刷脸认证，安全便捷" };

	private View btnEnter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_about_guide);
		ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
		btnEnter = findViewById(R.id.btn_guide_enter);
		btnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		vpGuide.setAdapter(new GuideAdapter());
		vpGuide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				btnEnter.setVisibility(position == COLORS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
	}

	private class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return COLORS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			TextView page = new TextView(AboutGuideActivity.this);
			page.setBackgroundColor(COLORS[position]);
			page.setTextColor(0xFFFFFFFF);
			page.setTextSize(22);
			page.setGravity(Gravity.CENTER);
			page.setText(TEXTS[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
