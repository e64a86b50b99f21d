package com.easemob.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.easemob.secondview.SecondViewChatting;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.ChatActivity;
import com.peltetec.facemoney.activity.TradActivity;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;

/**
 * 单聊: the group chat screen for one peer ("chatType" 1), plus 转账 (transfer) and 咨询 (consult).
 * ThirdViewEvaluate reads the peer through activityInstance while this screen is open.
 */
public class SingleChatActivity extends ChatActivity {

	public static SingleChatActivity activityInstance;

	private static final int TRADE = 1;
	/** The signed-in user's own name, sent as "userNcik". */
	private String userNick;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		activityInstance = this;
		userNick = getIntent().getStringExtra("userNcik");

		findViewById(R.id.chat_actions).setVisibility(View.VISIBLE);
		findViewById(R.id.chat_transfer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				transfer();
			}
		});
		findViewById(R.id.chat_consult).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SingleChatActivity.this, SecondViewChatting.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (activityInstance == this) {
			activityInstance = null;
		}
		super.onDestroy();
	}

	/** The peer's chat id. */
	public String GetUserID() {
		return toChatId;
	}

	/** Looks up the peer's app user id, then opens the transfer screen for it. */
	private void transfer() {
		AppRequest.getUserFromHX(this, GetUserID(), new SimpleCallBack(this) {
			@Override
			public void ok(String t) {
				MUser user = JSON.parseObject(t, MUser.class);
				String userId = user.userId;
				if (TextUtils.isEmpty(userId) && user.user != null) {
					userId = user.user.userId;
				}
				Intent intent = new Intent(SingleChatActivity.this, TradActivity.class);
				intent.putExtra("toUserId", userId);
				startActivityForResult(intent, TRADE);
			}
		});
	}

	/** TradActivity answers 2222 with the amount under "count" once the trade is made. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2222 && data != null) {
			sendText("转账" + data.getIntExtra("count", 0) + "脸币");
		}
	}
}
