/*
 * Shows a paged list of users from AppRequest.getDaiYanList in a list that supports
 * pull-to-refresh and load-more. initViews finds the views and builds an empty DaiYanAdapter, then
 * initView sets the title texts, attaches the adapter and listener and triggers the first load
 * through onRefresh. onRefresh and onLoadMore only set the offset in start and then call getData,
 * whose callback either replaces or extends the adapter's rows. The search icon opens
 * SearchActivity, the right text opens SecondViewRepresent, and tapping a row opens that user's
 * UserActivity.
 */
package com.peltetec.facemoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.fragment.BaseFragment;
import com.easemob.listview.SwipeMenuListView;
import com.easemob.secondview.SecondViewRepresent;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.adapter.DaiYanAdapter;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.domain.Represent;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

import java.util.ArrayList;

public class DaiyanFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView middleText;
	private TextView rightText;
	private ImageView leftImage;
	private DaiYanAdapter mDaiYanAdapter;

	/**
	 * start is the offset of the next page sent to the server, and limit is the fixed page size of
	 * 10 rows.
	 */
	private int start = 0;
	private int limit = 10;

	private SwipeMenuListView mSwipeMenuListView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View initLayout(LayoutInflater inflater) {

		View view = inflater.inflate(R.layout.activity_daiyan, null);

		return view;
	}

	@Override
	public void initViews() {
		middleText = (TextView) view.findViewById(R.id.middl_text);
		leftImage = (ImageView) view.findViewById(R.id.left_image);
		rightText = (TextView) view.findViewById(R.id.right_text);
		mSwipeMenuListView = (SwipeMenuListView) view
				.findViewById(R.id.listview);
		leftImage.setVisibility(View.VISIBLE);
		mSwipeMenuListView.setPullLoadEnable(true);
		mSwipeMenuListView.setPullRefreshEnable(true);
		rightText.setOnClickListener(this);
		leftImage.setOnClickListener(this);
		mSwipeMenuListView.setOnItemClickListener(this);
		// The adapter starts with no rows; getData fills it once the server answers.
		mDaiYanAdapter = new DaiYanAdapter(getActivity(), new ArrayList<MUser>());
		initView();
	}

	@Override
	public void initEvents() {

	}

	public void initView() {
		leftImage.setImageResource(R.drawable.img_search);
		middleText.setText("人人代言");
		rightText.setText("+我要代言");
		mSwipeMenuListView.setXListViewListener(this);
		mSwipeMenuListView.setAdapter(mDaiYanAdapter);
		// The first page is requested only after the adapter and the pull listener are attached,
		// so the response has somewhere to land.
		onRefresh();
	}
	void  getData(){
		// Copied so that a later onRefresh or onLoadMore changing start before this response
		// arrives does not change how this response is applied.
		final int from = start;
		AppRequest.getDaiYanList(getActivity(), start + "", limit + "", new SimpleCallBack(getActivity()){
			@Override
			public void ok(String t) {
				// Both indicators are stopped whichever gesture started the request, since one
				// callback serves refresh and load-more alike.
				mSwipeMenuListView.stopRefresh();
				mSwipeMenuListView.stopLoadMore();
				super.ok(t);
				Represent represent = JSON.parseObject(t,Represent.class);
				// start as it was when the request was sent: 0 replaces the rows, and any other
				// value appends to them.
				if(from == 0) {
					mDaiYanAdapter.clear();
				}
				mDaiYanAdapter.addData(represent.representatives);
			}
		});
	}
	@Override
	public void onRefresh() {
		start = 0;
		getData();
	}

	@Override
	public void onLoadMore() {
		// The next offset is the number of rows already shown; with 10 rows loaded, start becomes
		// 10 and the next 10 are requested.
		start = mDaiYanAdapter.getCount();
	    getData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image :
			startActivity(new Intent(mContext, SearchActivity.class));
			break;
		case R.id.right_text :
			Intent intent = new Intent(mContext, SecondViewRepresent.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), UserActivity.class);
		// The list's positions run one ahead of the adapter's data, so position 1 maps to the
		// first user in getData().
		intent.putExtra("id", mDaiYanAdapter.getData().get(position - 1).userId);
		startActivity(intent);
	}
}
