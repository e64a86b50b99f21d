/*
 * Loads a single Information record by the "informationId" intent extra and fills a detail screen
 * with it, then offers group chat, one-to-one chat, ordering, a phone call and the owner's
 * profile. onCreate reads the extra and the current user from DemoApplication and calls getData;
 * its callback passes the parsed record to initView, which stores it in mInformation for the click
 * handlers to read. initView also starts a background thread that fetches the chat group from the
 * server and hands the member count to mHandler, which writes it to the screen on the main thread.
 */
package com.peltetec.facemoney.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.activity.SingleChatActivity;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.adapter.DaiYanAdapter;
import com.peltetec.facemoney.domain.Information;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GoodDetailActivity extends BaseActivity {
	/**
	 * Loads each image URL into its ImageView for initImage.
	 */
	BitmapUtils mBitmapUtils;

	@ViewInject(R.id.photo_ll)
	private LinearLayout photo_ll;
	@ViewInject(R.id.middl_text)
	private TextView middleText;
	@ViewInject(R.id.left_image)
	private ImageView leftImage;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.gooddes)
	private TextView goodes;
	@ViewInject(R.id.count)
	private TextView count;

	private DemoApplication mApplication;
	@ViewInject(R.id.name1)
	private TextView namet1;
	@ViewInject(R.id.name2)
	private TextView namet2;
	@ViewInject(R.id.name3)
	private TextView name3;
	@ViewInject(R.id.distance)
	private TextView distance;
	@ViewInject(R.id.phone)
	TextView phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mBitmapUtils = new BitmapUtils(this);
		mApplication = (DemoApplication) getApplication();
		if (intent != null) {
			// informationId keeps its "" default when the activity is started without an intent.
			informationId = intent.getStringExtra("informationId");
		}
		// The current user is compared with the record's owner to decide whether the phone,
		// single-chat and buy actions apply.
		mMUser = mApplication.getMUser();
		getData();
	}

	private String informationId = "";

	void initView(Information information) {
		mInformation = information;
		if (information.owner != null) {
			String name = information.owner.realName;
			// Type "1" is shown as the owner's "需要" with the price hidden; any other type is "提供"
			// with the price shown in 脸币.
			if (information.type.equals("1")) {
				middleText.setText(name + "需要");
				this.count.setVisibility(View.GONE);
			} else {
				middleText.setText(name + "提供");
				this.count.setVisibility(View.VISIBLE);
				count.setText("下单: " + information.price + "脸币");
			}
			if (!TextUtils.isEmpty(name)) {
				DaiYanAdapter.setName(name, namet1, namet2, name3);
			}
			// The phone button is hidden when the viewer's mobile matches the owner's, so owners
			// are not offered a call to themselves.
			if(mMUser.user.mobile.equals(information.owner.mobile)){
				phone.setVisibility(View.GONE);
			}
		}
		title.setText(information.title);
		
		if(!TextUtils.isEmpty(information.distance)) {
			// Locale.US symbols keep '.' as the decimal separator so that Float.parseFloat below
			// can read the formatted text in any device locale.
			DecimalFormat df1 = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
			Double distances = Double.valueOf(information.distance);
			String newDistance = String.valueOf(df1.format(distances/1000));
			// Worked example: distance "2500" becomes 2.5, is formatted "2.50", and parseFloat
			// drops the trailing zero, showing "2.5 km".
			distance.setText(Float.parseFloat(newDistance) +" km");
		} else {
			distance.setText("0.00 km");
		}
		
		goodes.setText(information.desc);
		initImage(information.imgUrls);
		// The group id must be set before the thread starts because runle reads this field.
		id = mInformation.huanxinGroupId;
		// The group lookup is a server call, so it runs off the main thread and reports back
		// through mHandler.
		Thread thread = new Thread(runle);
		thread.start();
		leftImage.setVisibility(View.VISIBLE);
		// The single-chat button is shown only when the record has an owner who is not the current
		// user.
		if(mInformation != null && mInformation.owner != null && !mInformation.owner.userId.equals(mMUser.userId)) {
			singleTalk.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Appends one full-width ImageView per URL with a 20px top margin; a null or empty list adds
	 * nothing, and existing views in photo_ll are not removed.
	 */
	void initImage(List<String> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setAdjustViewBounds(true);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 20, 0, 0);
				imageView.setLayoutParams(params);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				mBitmapUtils.display(imageView, list.get(i));
				photo_ll.addView(imageView);
			}
		}
	}

	void getData() {
		// The response body is parsed into Information and handed straight to initView.
		AppRequest.getSingleObj(this, informationId, new SimpleCallBack(this) {
			@Override
			public void ok(String t) {
				super.ok(t);
				Information information = JSON.parseObject(t, Information.class);
				initView(information);
			}
		});
	}

	@Override
	protected int getContnetLayout() {
		return R.layout.activity_good_detail;
	}

	@OnClick(R.id.left_image)
	void backs(View view) {
		onBackPressed();
	}

	@OnClick(R.id.gotalk)
	void group(View view) {
		startTalk();
	}
	@ViewInject(R.id.single_talk)
	private TextView singleTalk;
	@OnClick(R.id.single_talk)
	void single(View view) {
		singleTalk();
	}
	
	/**
	 * chatType 1 starts a one-to-one chat with the owner's chat id; with no owner the screen still
	 * opens, with empty nicknames and the title "单聊".
	 */
	void singleTalk() {
		String usernick = "单聊";
		String userNick = "";
		Intent intent = new Intent();
		intent.putExtra("chatType", 1);
		if (mInformation.owner != null) {
			intent.putExtra("userId", mInformation.owner.huanXinId);
			intent.putExtra("id", mInformation.owner.huanXinId);
            usernick = mInformation.owner.realName;
            userNick = mMUser.user.realName;
		}
		intent.putExtra("userNcik", userNick);
		intent.putExtra("toptitle", usernick);
		intent.setClass(this, SingleChatActivity.class);
		startActivity(intent);
	}
	
	String id;
	@ViewInject(R.id.inviting_count)
	private TextView invitintCount;
	
	/**
	 * Runs on the background thread; on success it posts the member count as a what=1 message, and
	 * on EaseMobException it only prints the trace, leaving the count text unchanged.
	 */
	Runnable runle = new Runnable() {
		
		@Override
		public void run() {
			try {
				EMGroup group = EMGroupManager.getInstance().getGroupFromServer(id);
				List<String> list = group.getMembers();
				if(list != null) {
					Message message = Message.obtain();
					message.what = 1;
					message.obj = list.size();
					mHandler.sendMessage(message);
				}
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may update
	 * invitintCount.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 :
				int count = (Integer) msg.obj;
				invitintCount.setText(count + "人正在访问");
				break;
			default:
				break;
			}
		};
	};
	private Information mInformation;
	private MUser mMUser;
	/**
	 * chatType 2 opens the record's chat group, and "isNeed" is saved as true before the chat
	 * screen starts; nothing happens when the record has no owner.
	 */
	void startTalk() {
		if (mInformation.owner != null) {
			String usernick = mInformation.owner.realName;
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", mInformation.huanxinGroupId);
			intent.putExtra("toptitle", usernick);
			SharedPreferenceUtil.getInstance().save("isNeed", true);
			startActivity(intent);
		}
	}

	@OnClick(R.id.buy)
	void buy(View view) {
		// An order opens only once the record is loaded and its owner is not the current user; the
		// whole record goes to OrderActivity as the serializable "data" extra.
		if(mInformation != null && mInformation.owner != null && !mInformation.owner.userId.equals(mMUser.user.userId)) {
			Intent intent = new Intent(this, OrderActivity.class);
			 intent.putExtra("data", mInformation);
			 startActivity(intent);
		}
	}

	@OnClick(R.id.phone)
	void phone(View view) {
		if (mInformation.owner != null) {
			dialog(mInformation.owner.mobile);
		}
	}
	
	@OnClick(R.id.center)
	void center(View view) {
		if (mInformation.owner != null) {
			Intent intent = new Intent(this, UserActivity.class);
			intent.putExtra("id", mInformation.owner.userId);
			startActivity(intent);
		}
	}

	/**
	 * Asks for confirmation first; confirming sends ACTION_CALL with a "tel:" URI, which places
	 * the call directly rather than opening the dialer.
	 */
	public void dialog(final String num) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setMessage("确定要拨打电话么吗?");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_CALL);
						Uri data = Uri.parse("tel:" + num);
						intent.setData(data);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
