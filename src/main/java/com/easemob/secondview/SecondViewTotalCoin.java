/*
 * Shows the user's face-coin totals and links to the trade-detail screen. On creation the views
 * are bound, the seal label is built from the stored real name, and getCount asks the server for
 * the user's counts through AppRequest. That reply is parsed into a UserCount and written to the
 * total, invite and loan fields by initView. The back image and the hardware back key both finish
 * with RESULT_OK and the application's stored total under "key". A second path, obtainFMCount,
 * posts an encrypted request and passes the reply to the handler, which decrypts it, fills all
 * four fields and saves their sum back to the application.
 */
package com.easemob.secondview;

import static com.easemob.server.Constant.SERVER_FMCount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.eyekeysdk.utils.ToastUtils;
import com.easemob.thirdview.ThirdViewTradeDetail;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.domain.UserCount;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 脸币总入口
 * 
 */
public class SecondViewTotalCoin extends Activity implements View.OnClickListener {

	private ImageView img_totalface_back;
	private HttpUtils http;
	private RelativeLayout rl_totalcoin_detail;
	private RelativeLayout rl_mine_invite;
	private RelativeLayout rl_mine_loan;
	private TextView et_totalcoin;
	private TextView et_finishcoin;
	private TextView et_invitecoin;
	private TextView et_loancoin;
	/**
	 * Text copy of the application's stored total, taken once in initViews.
	 */
	private String totalCount;
	private TextView tv_setup_print;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_mine_totalface);
		initViews();
	}

	private void initViews() {
		img_totalface_back = (ImageView) findViewById(R.id.img_totalface_back);
		rl_totalcoin_detail = (RelativeLayout) findViewById(R.id.rl_totalcoin_detail);
		rl_mine_invite = (RelativeLayout) findViewById(R.id.rl_mine_invite);
		rl_mine_loan = (RelativeLayout) findViewById(R.id.rl_mine_loan);

		et_totalcoin = (TextView) findViewById(R.id.et_totalcoin);
		et_finishcoin = (TextView) findViewById(R.id.et_finishcoin);
		et_invitecoin = (TextView) findViewById(R.id.et_invitecoin);
		et_loancoin = (TextView) findViewById(R.id.et_loancoin);
		tv_setup_print = (TextView) findViewById(R.id.tv_setup_print);
		//设置印的格式
		String realName = DemoApplication.getInstance().getRealName();
		// A two-character name gets a full-width space before 印, so the label is four characters
		// (two name characters, the space, then 印); a name of any other length is joined to 印
		// directly.
		if (realName.length()==2) {
			tv_setup_print.setText(realName+"　印");
		}else {
			tv_setup_print.setText(realName+"印");
		}
		

		// 获取本地脸币总数
		totalCount = DemoApplication.getInstance().getTotalFM() + "";

		img_totalface_back.setOnClickListener(this);
		rl_totalcoin_detail.setOnClickListener(this);
		rl_mine_invite.setOnClickListener(this);
		rl_mine_loan.setOnClickListener(this);
		// The request runs only after every TextView is bound, because initView writes to them
		// when the reply arrives.
		getCount();
	}

	/**
	 * 请求用户个人信息
	 */
	void getCount() {
		DemoApplication application = (DemoApplication) getApplication();
		// No request is sent when the user ID is null or empty, so the fields keep whatever the
		// layout defines.
		if (application.getUserInfo().userId != null && application.getUserInfo().userId.length() > 0) {
				String userId = application.getUserInfo().userId;
				AppRequest.getUserCount(this, userId, new SimpleCallBack(this) {
					@Override
					public void ok(String t) {
						// The reply is parsed before the base callback runs, and initView uses the
						// parsed object afterwards.
						UserCount account =	JSON.parseObject(t, UserCount.class);
						super.ok(t);
						initView(account);
					}
				});
			}
	}

	void initView(UserCount account) {
		// signFm goes into the loan field; et_finishcoin is not set here, only by the handler.
		et_totalcoin.setText(account.totalFm);
		et_invitecoin.setText(account.inviteFm);
		et_loancoin.setText(account.signFm);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_totalface_back:
			Intent intent3 = new Intent();
			// The caller receives the total kept in the application, not the values shown by
			// initView.
			intent3.putExtra("key", DemoApplication.getInstance().getTotalFM() + "");
			setResult(RESULT_OK, intent3);
			finish();
			break;
		case R.id.rl_totalcoin_detail:
			Intent intent = new Intent(getApplicationContext(), ThirdViewTradeDetail.class);
			startActivity(intent);
			break;
		case R.id.rl_mine_invite:
			Intent intent1 = new Intent(getApplicationContext(), ThirdViewTradeDetail.class);
			intent1.putExtra("fromTotalCoin", true);
			// Request codes 0 and 1 and the two boolean extras tell the invite and loan rows
			// apart; the plain detail row passes neither and uses startActivity without a result.
			startActivityForResult(intent1, 0);
			break;
		case R.id.rl_mine_loan:
			Intent intent2 = new Intent(getApplicationContext(), ThirdViewTradeDetail.class);
			intent2.putExtra("fromTotalCoinLoan", true);
			startActivityForResult(intent2, 1);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("key", DemoApplication.getInstance().getTotalFM() + "");
			setResult(RESULT_OK, intent);
			finish();
		}

		// False marks the event as not consumed for every key, the back key included.
		return false;

	}

	private void obtainFMCount() {
		http = new HttpUtils();
		String parameter = "{\"Token\":\"YOUR_API_TOKEN\"," + "\"AppSystem\":\"Android\","
				+ "\"UserID\":\"" + DemoApplication.getInstance().getUserName() + "\"" + "}";
		// The JSON text is encrypted by BaseAESOperrator and sent as a single body parameter with
		// an empty name.
		String setAES_Login = BaseAESOperrator.setAESOperator(parameter);

		RequestParams params = new RequestParams();
		params.addBodyParameter("", setAES_Login);

		http.send(HttpMethod.POST, SERVER_FMCount, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The callbacks only post message 11 on failure or message 10 with the reply body
				// in obj; all view updates happen in the handler.
				handler.sendEmptyMessage(11);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Message msg = Message.obtain();
				msg.what = 10;
				msg.obj = arg0.result;
				handler.sendMessage(msg);
			}

		});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int allCount = 0;
			// 成功获取脸币总数
			switch (msg.what) {
			case 10:
				String json = (String) msg.obj;
				String getAES_Login = BaseAESOperrator.getAESOperator(json);
				try {
					// A null decryption result becomes an empty string, which makes JSONObject
					// throw, and the catch closes the progress dialog.
					JSONObject jsonObject = new JSONObject(getAES_Login == null ? "" : getAES_Login.trim());
					String ExFMCount = jsonObject.getString("ExFM");
					String InviteFMCount = jsonObject.getString("InviteFM");
					String LoanFMCount = jsonObject.getString("LoanFM");
					et_finishcoin.setText(ExFMCount);
					et_invitecoin.setText(InviteFMCount);
					et_loancoin.setText(LoanFMCount);
					// The three counts are summed as integers, e.g. ExFM "3", InviteFM "5" and
					// LoanFM "2" give 10, which is saved to the application and shown as the
					// total.
					allCount = Integer.parseInt(ExFMCount) + Integer.parseInt(InviteFMCount)
							+ Integer.parseInt(LoanFMCount);
					// 保存到临时变量中
					DemoApplication.getInstance().saveTotalFM(allCount);
					// 显示在界面内
					et_totalcoin.setText(allCount + "");
					
				} catch (JSONException e) {
					ProgressDialogUtils.closeDialog(SecondViewTotalCoin.this);
					e.printStackTrace();
				}
				break;
			// 获取脸币总数失败
			case 11:
				// On failure the progress dialog closes and a toast appears; the fields keep their
				// earlier values.
				ProgressDialogUtils.closeDialog(SecondViewTotalCoin.this);
				ToastUtils.show(SecondViewTotalCoin.this, "脸币获取失败");
				break;
			default:
				break;
			}
		}
	};
}
