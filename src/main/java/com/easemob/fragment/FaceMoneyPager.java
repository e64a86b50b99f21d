/*
 * Fragment for the coin account screen. initViews finds the views, sizes the banner and starts
 * three loads: banner images through AppRequest.getPic into TestLoopAdapter, account totals
 * through getUserCount into initView, and the invite coin count. The invite count is an
 * AES-encrypted POST whose reply returns to the UI thread through handler messages 13 (success)
 * and 12 (failure). Clicks open the total-coin screen, sign in and then reload the totals, or open
 * the add-information screen with the user's mobile number. Handler messages 10 and 111 drive a
 * second banner path that uses MyAdapter and a repeating 2-second message.
 */
package com.easemob.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.eyekeysdk.utils.ToastUtils;
import com.easemob.secondview.SecondViewTotalCoin;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.Constant;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.Login.AddInformationActivity;
import com.peltetec.facemoney.domain.Picture;
import com.peltetec.facemoney.domain.UserCount;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.peltetec.facemoney.utils.CommonUtils;
import com.peltetec.facemoney.widget.viewPager.RollPagerView;
import com.peltetec.facemoney.widget.viewPager.adapter.LoopPagerAdapter;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceMoneyPager extends BaseFragment implements View.OnClickListener {
	private TextView peltetec_total;
	private TextView markFm;
	private TextView middleText;
	private TextView recommandFm;
	private int mItem;
	BitmapUtils mBitmapUtils;
	private RelativeLayout rlAd;
	private ImageView markView;

	private RollPagerView vp_facemoney;
	private ImageView img_facemoney_invite;
	private TextView et_invitenumber;
	private BitmapUtils bitmapUtils;
	private List<ImageView> imageList;
	private List<String> list;
	private ArrayList<View> items = new ArrayList<View>();
	private int[] imgResIDs = { R.drawable.scrool_bar_1, R.drawable.scrool_bar_2,
			R.drawable.scrool_bar_3, R.drawable.scrool_bar_4, R.drawable.scrool_bar_5, };

	DemoApplication application;
	TestLoopAdapter mTestLoopAdapter;


	private  Runnable mPagerAction;

	private int mCurrentItem = 0;

	private boolean isFrist = true;
	/**
	 * While this is true, message 111 schedules itself again every 2000 ms.
	 */
	private boolean isRunning = true;

	/**
	 * The adapter starts with an empty list, so the banner has zero pages until the picture
	 * request answers. vp_facemoney must already be found, as initViews arranges, because it is
	 * used here.
	 */
	private void initAllItems() {

		mTestLoopAdapter = new TestLoopAdapter(vp_facemoney, new ArrayList<String>());

		vp_facemoney.setAdapter(mTestLoopAdapter);



		AppRequest.getPic(getActivity(), new SimpleCallBack(getActivity()) {
			@Override
			public void ok(String t) {
				super.ok(t);
				Picture picture = JSON.parseObject(t, Picture.class);
				// The pages are replaced only when ads is non-null and non-empty. An empty reply
				// keeps whatever list the adapter already has.
				if (picture.ads != null && picture.ads.size() > 0){
					mTestLoopAdapter.refresh(picture.ads);
				}
			}
		});

	}


	/**
	 * Inflates a page layout and loads a fixed image URL into its header image.
	 */
	private View initPagerItem(String text) {
		View layout1;
		layout1 = LayoutInflater.from(mContext).inflate(R.layout.viewpager_button, null);

		ImageView imageView1 = (ImageView) layout1.findViewById(R.id.tuijian_header_img);

		bitmapUtils.display(imageView1, "http://pic2.ooopic.com/01/03/51/25b1OOOPIC19.jpg");
		return layout1;

	}

	/**
	 * The handler is created with the fragment, on the UI thread, so network replies posted here
	 * can touch views safely. It handles message 10 (ad image list), 11 (default banner
	 * background), 12 (invite-count failure toast), 13 (invite-count reply) and 111 (repeat
	 * timer).
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 10:
					rlAd.setBackgroundDrawable(null);
					String result = (String) msg.obj;
					// The reply is decrypted first. A null result becomes "", which makes the
					// JSONObject constructor throw a JSONException that is caught below.
					result = BaseAESOperrator.getAESOperator(result);

					try {
						JSONObject json = new JSONObject(result == null ? "" : result.trim());
						String statusCode = json.getString("StatusCode");
						// Images are built only when StatusCode is "1". For example, an Images
						// array of 3 URLs appends 3 ImageViews and then installs MyAdapter.
						if ("1".equals(statusCode)) {
							JSONArray jsonArray = json.getJSONArray("Images");
							int len = jsonArray.length();
							for (int x = 0; x < len; x++) {
								ImageView iv = new ImageView(FaceMoneyPager.this.getActivity());
								bitmapUtils.display(iv, (String) jsonArray.get(x));
								// imageList is appended to and never cleared here, so each message
								// 10 adds its images after those already present.
								imageList.add(iv);
							}
							vp_facemoney.setAdapter(new MyAdapter());
							// Starts the 111 cycle after 2 seconds. In this handler, case 111 only
							// schedules itself again.
							handler.sendEmptyMessageDelayed(111, 2000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				case 11:
					rlAd.setBackgroundResource(R.drawable.lunbotu_default);
					break;
				case 12:
					ToastUtils.show(mContext, "获取邀请脸币数据失败！");
					break;
				case 13:
					String json = (String) msg.obj;
					String getAES_Login = BaseAESOperrator.getAESOperator(json);
					try {
						JSONObject jsonObject = new JSONObject(getAES_Login == null ? "" : getAES_Login.trim());
						if ("1".equals(jsonObject.getString("StatusCode"))) {
							// The count is kept in a field so that onResume can show it again
							// later.
							fmCount = jsonObject.getString("FMCount");
							et_invitenumber.setText(fmCount);
						} else {
							ToastUtils.show(mContext, "获取脸币交易数据失败！");
						}
					} catch (JSONException e) {
						// On a parse failure, any open progress dialog is closed.
						ProgressDialogUtils.closeDialog(getActivity());
						e.printStackTrace();
					}
					break;
				case 111:
					if (isRunning) {
						handler.sendEmptyMessageDelayed(111, 2000);
					}

					break;
			}
		};
	};
	private String fmCount;

	@Override
	public View initLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.activity_facemoneypager, null);
	}

	@Override
	public void initViews() {
		view.findViewById(R.id.rl1).setOnClickListener(this);
		view.findViewById(R.id.mark).setOnClickListener(this);
		middleText = (TextView) view.findViewById(R.id.middl_text);
		markView = (ImageView) view.findViewById(R.id.mark);

		peltetec_total = (TextView) view.findViewById(R.id.peltetec_total);
		markFm = (TextView) view.findViewById(R.id.qiandao_get);
		recommandFm = (TextView) view.findViewById(R.id.tv_facemoney);
		img_facemoney_invite = (ImageView) view.findViewById(R.id.img_facemoney_invite);
		et_invitenumber  = (TextView) view.findViewById(R.id.et_invitenumber);

		vp_facemoney = (RollPagerView) view.findViewById(R.id.vp_facemoney);
		// The banner height is width*39/69 in integer arithmetic, which keeps a 69:39 shape. For
		// example, a width of 1080 gives 42120/69 = 610 pixels.
		int width = CommonUtils.getDisplayWidthPixels(getActivity());
		RelativeLayout.LayoutParams layoutParams = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				width*39/69);
		vp_facemoney.setLayoutParams(layoutParams);

		list = new ArrayList<String>();
		imageList = new ArrayList<ImageView>();
		bitmapUtils = new BitmapUtils(getActivity());
		// RGB_565 uses 2 bytes per pixel instead of 4, which halves the memory used by the banner
		// bitmaps.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		rlAd = (RelativeLayout) view.findViewById(R.id.rl_ad);
		// bitmapUtils and the lists must be created before these calls, because the adapter and
		// the handler cases use them.
		initAllItems();
		inviteFMCount();
		getCount();

		img_facemoney_invite.setOnClickListener(this);
	}


	/**
	 * Also sets the application field, which the invite branch of onClick reads. The request is
	 * skipped when the user id is null or empty.
	 */
	void getCount(){
		application = (DemoApplication) getActivity().getApplication();
		if (application.getUserInfo().userId != null && application.getUserInfo().userId.length() > 0) {
			String userId = application.getUserInfo().userId;
			AppRequest.getUserCount(getActivity(), userId, new SimpleCallBack(getActivity()) {
				@Override
				public void ok(String t) {
					UserCount account = JSON.parseObject(t, UserCount.class);
					super.ok(t);
					initView(account);
				}
			});
		}
	}

	/**
	 * Each value is joined to a label, so a null field is shown as the text "null".
	 */
	void initView(UserCount userCount){
		peltetec_total.setText("脸币总额: " + userCount.totalFm);
		markFm.setText("签到累计获得: " + userCount.signFm);
		recommandFm.setText("引荐累计获得: " + userCount.inviteFm);
	}
	

	/**
	 * Builds a JSON string holding the stored token, the platform and the user name. It encrypts
	 * the whole string and posts it as a single body parameter with an empty name. The reply
	 * reaches the handler as message 13, and a failure as message 12.
	 */
	private void inviteFMCount() {
		String parameter = "{\"Token\":\"" + SharedPreferenceUtil.getInstance().getString("token")
				+ "\",\"AppSystem\":\"Android\",\"UserID\":\"" + DemoApplication.getInstance().getUserName() + "\"}";
		RequestParams params = new RequestParams();
		params.addBodyParameter("", BaseAESOperrator.setAESOperator(parameter));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, Constant.SERVER_InviteFMCount, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				handler.sendMessage(handler.obtainMessage(13, responseInfo.result));
			}

			@Override
			public void onFailure(HttpException e, String s) {
				handler.sendEmptyMessage(12);
			}
		});
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl1:
				Intent intent = new Intent(mContext, SecondViewTotalCoin.class);
				startActivity(intent);
				break;
			case R.id.mark:
				// After a sign-in succeeds, the totals are reloaded so the screen shows the new
				// amounts.
				AppRequest.sign(getActivity(), new SimpleCallBack(getActivity()) {
					@Override
					public void ok(String t) {
						super.ok(t);
						getCount();
					}
				});
				break;
			case R.id.img_facemoney_invite:
				Intent intents=new Intent(getActivity(), AddInformationActivity.class);
				// application was set by getCount, which initViews calls before any click can
				// happen.
				String registerNum = application.getMUser().user.mobile;
				intents.putExtra("moble",registerNum);
				startActivity(intents);
				break;
		}
	}

	/**
	 * The request started here answers later through message 13. setText therefore shows the
	 * previous count, or empty text on the first resume because fmCount is still null.
	 */
	@Override
	public void onResume() {
		super.onResume();
		inviteFMCount();
		et_invitenumber.setText(fmCount);
	}

	/**
	 * Gives an almost endless page count so the banner can keep scrolling forward. Position modulo
	 * the image count picks the view; for example, with 5 images, position 12 maps to image 2.
	 * imageList must not be empty, because a modulo by zero throws.
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {

			return Integer.MAX_VALUE;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is its own view, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			position = position % imageList.size();
			View view = imageList.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * Banner adapter backed by a list of image URLs. Each getView call creates a new ImageView
	 * that fills the page and loads its URL through bitmapUtils. getRealCount reports the list
	 * size.
	 */
	private class TestLoopAdapter extends LoopPagerAdapter {

		private List<String> mCarouselFigureList;

		public TestLoopAdapter(RollPagerView viewPager, List<String> carouselFigureList) {
			super(viewPager);
			mBitmapUtils = new BitmapUtils(getActivity());
			mCarouselFigureList = carouselFigureList;
		}

		/**
		 * Replaces the list reference and tells the pager to rebuild its pages.
		 */
		public void refresh(List<String> list){
			mCarouselFigureList = list;
			notifyDataSetChanged();
		}


		@Override
		public View getView(ViewGroup container, int position) {
			String carouselFigure = mCarouselFigureList.get(position);

			ImageView view = new ImageView(container.getContext());

			bitmapUtils.display(view,carouselFigure);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return view;
		}

		@Override
		public int getRealCount() {
			return mCarouselFigureList.size();
		}
	}

}
