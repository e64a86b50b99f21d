package com.easemob.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.easemob.fragment.FaceMoneyPager;
import com.easemob.fragment.MinePager;
import com.easemob.fragment.NeedFragment;
import com.easemob.fragment.ProviderFragment;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.activity.DaiyanFragment;

/**
 * 主界面：底部五个标签（供求、服务、代言、脸币、我的），各显示一个Fragment。
 */
public class MainActivity extends BaseActivity {

	public static MainActivity instance;

	private static final int[] TAB_IDS = { R.id.tab_need, R.id.tab_provider, R.id.tab_daiyan, R.id.tab_facemoney, R.id.tab_mine };
	private int currentTab;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		instance = this;
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int index = i;
			findViewById(TAB_IDS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(index);
				}
			});
		}
		showTab(arg0 == null ? 0 : arg0.getInt("tab"));
	}

	@Override
	protected int getContnetLayout() {
		return R.layout.activity_main;
	}

	private Fragment newTab(int index) {
		switch (index) {
		case 0:
			return new NeedFragment();
		case 1:
			return new ProviderFragment();
		case 2:
			return new DaiyanFragment();
		case 3:
			return new FaceMoneyPager();
		default:
			return new MinePager();
		}
	}

	/**
	 * 显示第index个标签的Fragment，隐藏其余的；第一次显示时才创建。
	 */
	private void showTab(int index) {
		currentTab = index;
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			Fragment fragment = fm.findFragmentByTag("tab" + i);
			if (i == index) {
				if (fragment == null) {
					ft.add(R.id.main_content, newTab(i), "tab" + i);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				ft.hide(fragment);
			}
			TextView tab = (TextView) findViewById(TAB_IDS[i]);
			tab.setSelected(i == index);
			tab.setTextColor(i == index ? 0xffe5383b : 0xff666666);
		}
		ft.commit();
		fm.executePendingTransactions();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", currentTab);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}
}
