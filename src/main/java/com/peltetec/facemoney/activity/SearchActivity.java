/*
 * Searches by keyword in two modes that share one pull-to-refresh list: type 1 lists Information
 * records through MyCommandAdapter, and type 2 lists users through DaiYanAdapter. Switching tabs
 * or pressing send/Enter clears the active adapter, attaches it to the list and calls onRefresh;
 * load-more sets the offset from the active adapter's row count. Both paths end in gotoSearch,
 * which requests 10 rows from that offset and either replaces or appends the active adapter's
 * rows, showing emptyView when it has none. Row taps open the record's GoodDetailActivity or the
 * user's UserActivity depending on the mode.
 */
package com.peltetec.facemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.adapter.MyCommandAdapter;
import com.easemob.listview.SwipeMenuListView;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.adapter.DaiYanAdapter;
import com.peltetec.facemoney.domain.Information;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.domain.Represent;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements SwipeMenuListView.IXListViewListener {

	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.content)
	private TextView content;
	@ViewInject(R.id.listview)
	private SwipeMenuListView mSwipeMenuListView;
	private MyCommandAdapter mMyCommandAdapter;

	@ViewInject(R.id.empty_view)
	private TextView emptyView;
	@ViewInject(R.id.search_key)
	private EditText searchKey;
	@ViewInject(R.id.cancle_search)
	private TextView cancleSearch;
	private DaiYanAdapter mDaiYanAdapter;

	/**
	 * 1 searches content and 2 searches names; it picks both the request type and which adapter is
	 * shown.
	 */
	private int type = 1;
	/**
	 * Offset of the next page: 0 for a fresh search, the current row count for load-more.
	 */
	private int start = 0;

	@Override
	protected int getContnetLayout() {
		return R.layout.activity_search;
	}
	@OnClick(R.id.content)
	void content(View view) {
		// Acts only on an actual switch: it clears the content list, swaps it onto the list view
		// and reloads from offset 0.
		if(type != 1) {
			content.setSelected(true);
			name.setSelected(false);
			mMyCommandAdapter.clear();
			type = 1;
			mSwipeMenuListView.setAdapter(mMyCommandAdapter);
			onRefresh();
		}
	}
	
	@OnClick(R.id.name)
	void name(View view) {
		if(type != 2) {
			content.setSelected(false);
			name.setSelected(true);
			mDaiYanAdapter.clear();
			type = 2;
			mSwipeMenuListView.setAdapter(mDaiYanAdapter);
			onRefresh();
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}
	
	void gotoSearch() {
		final String keyWord = searchKey.getText().toString().trim();
		// A blank or whitespace-only keyword sends no request.
		if(!TextUtils.isEmpty(keyWord)) {
			// The offset as it was when the request was sent, so that 0 replaces the rows and any
			// other value appends to them.
			final int from = start;
			AppRequest.search(this, type,keyWord , start+ "",10+"",  new SimpleCallBack(this){
				@Override
				public void ok(String t) {
					super.ok(t);
					mSwipeMenuListView.stopRefresh();
					mSwipeMenuListView.stopLoadMore();
					// The response is parsed by the mode current when it arrives: records are in
					// informations, users in users.
					if(type == 1) {
						Information information = JSON.parseObject(t, Information.class);
						if (from == 0) {
							mMyCommandAdapter.clear();
						}
						if (information.informations != null) {
							mMyCommandAdapter.add(information.informations);
						}
						// Checked after merging, so emptyView shows only when the whole list, not
						// just this page, is empty.
						if (mMyCommandAdapter.getCount() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					} else if (type == 2) {
						Represent represent = JSON.parseObject(t, Represent.class);
						if (from == 0) {
							mDaiYanAdapter.clear();
						}
						if (represent.users != null) {
							mDaiYanAdapter.addData(represent.users);
						}
						if (mDaiYanAdapter.getCount() == 0) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
						}
					}
				}
				// A failed request only stops the indicators and keeps the rows already shown.
				public void onFailure(HttpException e, String s) {
					super.onFailure(e, s);
					mSwipeMenuListView.stopRefresh();
					mSwipeMenuListView.stopLoadMore();
				}

			});
			// Reinstalled on each search, replacing the previous listener; position - 1 maps list
			// positions to adapter rows, as the list's positions run one ahead.
			mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if(type == 1) {
						Intent intent = new Intent(SearchActivity.this, GoodDetailActivity.class);
						intent.putExtra("informationId", mMyCommandAdapter.getItem(position - 1).informationId);
						startActivity(intent);
					} else {
						Intent intent = new Intent(SearchActivity.this, UserActivity.class);
						intent.putExtra("id", mDaiYanAdapter.getData().get(position - 1).userId);
						startActivity(intent);
					}
				}
			});
		}
	}

	void initView() {
		mMyCommandAdapter = new MyCommandAdapter(SearchActivity.this, new ArrayList<Information>());
		mDaiYanAdapter = new DaiYanAdapter(SearchActivity.this, new ArrayList<MUser>());
		content.setSelected(true);
		mSwipeMenuListView.setAdapter(mMyCommandAdapter);
		mSwipeMenuListView.setXListViewListener(this);
		mSwipeMenuListView.setPullLoadEnable(true);
		mSwipeMenuListView.setPullRefreshEnable(true);
		searchKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Fires on the keyboard's send action or an Enter key; event can be null for
				// editor actions, hence the check.
				if (actionId == EditorInfo.IME_ACTION_SEND
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 搜索
					if(type == 1) {
						mMyCommandAdapter.clear();
						type = 1;
						mSwipeMenuListView.setAdapter(mMyCommandAdapter);
					} else {
						mDaiYanAdapter.clear();
						type = 2;
						mSwipeMenuListView.setAdapter(mDaiYanAdapter);
					}
					onRefresh();
					return true;
				}
				return false;
			}
		});
		searchKey.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// The cancel button is visible only while the search box has text.
				if(!TextUtils.isEmpty(s)) {
					cancleSearch.setVisibility(View.VISIBLE);
				} else {
					cancleSearch.setVisibility(View.GONE);
				}
			}
		});
		
	}

	@OnClick(R.id.cancle_search)
	void cancle(View view) {
		// Clears both lists as well as the text; emptying the box also hides the cancel button
		// through afterTextChanged.
		mMyCommandAdapter.clear();
		mDaiYanAdapter.clear();
		searchKey.setText("");
	}
	
	@Override
	public void onRefresh() {
		start = 0;
		gotoSearch();
	}

	@Override
	public void onLoadMore() {
		// The offset follows the adapter shown now; with 20 rows, start becomes 20 and the next 10
		// are requested.
		if(type == 1) {
			start = mMyCommandAdapter.getCount();
		} else {
			start = mDaiYanAdapter.getCount();
		}
		gotoSearch();
	}
}
