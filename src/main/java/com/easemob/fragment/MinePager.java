/*
 * Builds the "我的" (mine) screen. It inflates its layout, restyles the shared title bar, fills
 * three name labels from the application's stored real name and turns six rows into entry points
 * for secondary screens. initViews must run before initEvents, because initEvents writes into the
 * name1 to name3 labels that initViews looks up. The settings and total-coin screens are launched
 * for a result, so their replies come back through onActivityResult, while the other four are
 * started without expecting one. A Handler processes the coin-total reply and its failure message.
 */
package com.easemob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.eyekeysdk.utils.ToastUtils;
import com.easemob.secondview.SecondViewJoinIn;
import com.easemob.secondview.SecondViewRepresent;
import com.easemob.secondview.SecondViewSetUp;
import com.easemob.secondview.SecondViewShareHolder;
import com.easemob.secondview.SecondViewTotalCoin;
import com.easemob.thirdview.ThirdViewAbout;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.adapter.DaiYanAdapter;
import com.lidroid.xutils.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 前台我的
 */
public class MinePager extends BaseFragment implements View.OnClickListener {
	
	private HttpUtils http;
	//累计脸币
	private TextView tv_mine_total;
	/**
	 * Each row opens one screen. All six share this fragment as their click listener, and onClick
	 * tells them apart by view id.
	 */
	private RelativeLayout rl_setup,rl_totalcoin,rl_represent,rl_joinin,rl_shareholder,rl_about;
	private TextView name1,name2,name3;
	@Override
	public void initViews() {
		//控件显示状态  
		view.findViewById(R.id.rl_searchBar).setBackgroundResource(R.color.red);
		// INVISIBLE rather than GONE keeps the hidden search box and menu button taking up space,
		// so the bar's other children keep their positions.
		view.findViewById(R.id.rl_search).setVisibility(View.INVISIBLE);  
		view.findViewById(R.id.tv_title).setVisibility(View.VISIBLE);
		view.findViewById(R.id.btn_menu).setVisibility(View.INVISIBLE);
		TextView title=(TextView)view.findViewById(R.id.tv_title);
		name1=(TextView)view.findViewById(R.id.name1);
		name2=(TextView)view.findViewById(R.id.name2);
		name3=(TextView)view.findViewById(R.id.name3);
		title.setText("我的");
		title.setTextColor(getResources().getColor(R.color.white));
		rl_setup=(RelativeLayout)view.findViewById(R.id.rl_setup);
		rl_totalcoin=(RelativeLayout)view.findViewById(R.id.rl_totalcoin);
		rl_represent=(RelativeLayout)view.findViewById(R.id.rl_represent);
		rl_joinin=(RelativeLayout)view.findViewById(R.id.rl_joinin);
		rl_shareholder=(RelativeLayout)view.findViewById(R.id.rl_shareholder);
		rl_about=(RelativeLayout)view.findViewById(R.id.rl_about);
		
		rl_setup.setOnClickListener(this);
		rl_totalcoin.setOnClickListener(this);
		rl_represent.setOnClickListener(this);
		rl_joinin.setOnClickListener(this);
		rl_shareholder.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Request codes 0 and 1 distinguish the settings and total-coin replies in
		// onActivityResult. Any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.rl_setup:
			Intent setupIntent=new Intent(mContext,SecondViewSetUp.class);
			startActivityForResult(setupIntent, 0);
			break;
		case R.id.rl_totalcoin:
			Intent totalCoinIntent=new Intent(mContext,SecondViewTotalCoin.class);
			startActivityForResult(totalCoinIntent, 1);
			break;
		case R.id.rl_represent:
			Intent representIntent=new Intent(mContext,SecondViewRepresent.class);
			startActivity(representIntent);
			break;
		case R.id.rl_joinin:
			Intent joinInIntent=new Intent(mContext,SecondViewJoinIn.class);
			startActivity(joinInIntent);
			break;
		case R.id.rl_shareholder:
			Intent shareHolderIntent=new Intent(mContext,SecondViewShareHolder.class);
			startActivity(shareHolderIntent);
			break;
		case R.id.rl_about:
			Intent aboutIntent=new Intent(mContext,ThirdViewAbout.class);
			startActivity(aboutIntent);
			break;
		default:
			break;
		}
		
	}

	@Override
	public View initLayout(LayoutInflater inflater) {
		// With a null parent the root's layout_ attributes have no parent to apply to, so how the
		// returned view is attached is left to the caller.
		return inflater.inflate(R.layout.activity_minepager, null);
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is acted on; a canceled or custom result code falls to default and is
		// ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			data.getStringExtra("key");
			break;
		default:
			break;
		}
	}

	/**
	 * 设置总脸币
	 */
	private final static int SETXML = 10;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates the
	 * fragment, so messages are handled on that thread and can touch views and dialogs.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 总脸币的赋值

			case SETXML:
				String json = (String) msg.obj;
				// The reply is AES-encrypted text. When decryption yields null, an empty string is
				// parsed instead, which makes JSONObject throw, and the catch then closes the
				// progress dialog.
				String getAES_Login = BaseAESOperrator.getAESOperator(json);
				try {
					JSONObject jsonObject = new JSONObject(getAES_Login == null ? "" : getAES_Login.trim());
					String ExFMCount = jsonObject.getString("ExFM");
					String InviteFMCount = jsonObject.getString("InviteFM");
					String LoanFMCount = jsonObject.getString("LoanFM");
					// The three counts arrive as JSON strings, so each is parsed to int before
					// adding; for example ExFM "5", InviteFM "3" and LoanFM "2" give 10.
					int x = Integer.parseInt(ExFMCount);
					int y = Integer.parseInt(InviteFMCount);
					int z = Integer.parseInt(LoanFMCount);
					int i = x + y + z;
				} catch (JSONException e1) {
					ProgressDialogUtils.closeDialog(getActivity());
					e1.printStackTrace();
				}
				break;
			// 脸币获取失败
			case 11:
				// Message 11 reports a failed fetch: the loading dialog is dismissed first, then a
				// toast tells the user.
				ProgressDialogUtils.closeDialog(getActivity());
				ToastUtils.show(getActivity(), "脸币获取失败");
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void initEvents() {
		// Depends on initViews having bound name1 to name3. The name and the three labels are
		// handed to DaiYanAdapter.setName, which decides how the labels are filled.
		String realName = DemoApplication.getInstance().getRealName();
		DaiYanAdapter.setName(realName, name1, name2, name3);
	}
}
