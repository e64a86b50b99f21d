/*
 * Shows the signed-in user's coin trade records in a list with pull-to-refresh and load-more. The
 * launching intent picks the record type and title once, in onCreate. onRefresh loads from offset
 * 0 and replaces the list; onLoadMore loads from the current trades count and appends. Each page
 * holds up to LIMIT records parsed from the server's JSON, and both success and error stop the
 * list's spinners.
 */
package com.easemob.thirdview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.adapter.FMLogShareAdapter;
import com.easemob.listview.SwipeMenuListView;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.domain.TradBeen;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 脸币交易明细（全部 / 邀请 / 借贷）
 */
public class ThirdViewTradeDetail extends Activity implements View.OnClickListener, SwipeMenuListView.IXListViewListener {

	/*
	 * getTradList 的 type，即服务端交易记录的类型（"1" 下单、"2" 转账 不单独列出）：
	 * ""  全部记录（无 extra）
	 * "3" 邀请奖励记录（extra "fromTotalCoin"）
	 * "4" 借贷记录，即签到所得（extra "fromTotalCoinLoan"）
	 */
	private static final String TYPE_ALL = "";
	private static final String TYPE_INVITE = "3";
	private static final String TYPE_LOAN = "4";
	/**
	 * Page size sent as the limit; since offsets come from trades.size(), a full first page makes
	 * the next request start at 10.
	 */
	private static final int LIMIT = 10;

	private SwipeMenuListView lvTrade;
	private FMLogShareAdapter adapter;
	/**
	 * Given to the adapter at creation; onLoadMore takes its offset from this list's size.
	 */
	private List<TradBeen> trades = new ArrayList<TradBeen>();
	private String userId;
	private String type = TYPE_ALL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.third_trade_detail);
		// Read once and fixed for the life of the screen; every page request sends it.
		userId = ((DemoApplication) getApplication()).getUserInfo().userId;
		TextView tvTitle = (TextView) findViewById(R.id.tv_trade_title);
		Intent intent = getIntent();
		// fromTotalCoin is checked first, so an intent carrying both flags shows invitation
		// records.
		if (intent.getBooleanExtra("fromTotalCoin", false)) {
			type = TYPE_INVITE;
			tvTitle.setText("邀请明细");
		} else if (intent.getBooleanExtra("fromTotalCoinLoan", false)) {
			type = TYPE_LOAN;
			tvTitle.setText("借贷明细");
		} else {
			tvTitle.setText("交易明细");
		}
		findViewById(R.id.tv_trade_back).setOnClickListener(this);
		lvTrade = (SwipeMenuListView) findViewById(R.id.lv_trade_detail);
		lvTrade.setPullRefreshEnable(true);
		lvTrade.setPullLoadEnable(true);
		lvTrade.setXListViewListener(this);
		adapter = new FMLogShareAdapter(this, trades);
		lvTrade.setAdapter(adapter);
		// The first page loads as soon as the screen is built, with no pull needed.
		onRefresh();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_trade_back) {
			finish();
		}
	}

	@Override
	public void onRefresh() {
		load(0);
	}

	@Override
	public void onLoadMore() {
		load(trades.size());
	}

	/**
	 * 从 start 条开始取一页；start 为 0 时替换列表，否则追加
	 */
	private void load(final int start) {
		AppRequest.getTradList(this, userId, String.valueOf(start), String.valueOf(LIMIT), type, new SimpleCallBack(this) {
			@Override
			public void ok(String t) {
				// A null page or missing tradeRecords gives an empty list, so a refresh clears the
				// view and a load-more adds nothing.
				TradBeen page = JSON.parseObject(t, TradBeen.class);
				List<TradBeen> list = new ArrayList<TradBeen>();
				if (page != null && page.tradeRecords != null) {
					list.addAll(page.tradeRecords);
				}
				if (start == 0) {
					adapter.refresh(list);
				} else {
					adapter.addDataa(list);
				}
				stopLoad();
			}

			@Override
			public void error(String error) {
				// On error the list is left as it was; only the spinners stop.
				stopLoad();
			}
		});
	}

	private void stopLoad() {
		lvTrade.stopRefresh();
		lvTrade.stopLoadMore();
	}
}
