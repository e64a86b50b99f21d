/*
 * Runs a paged chat-room search. The search text and a provider flag arrive in the launching
 * Intent. Each request builds a JSON body, encrypts it with BaseAESOperrator and POSTs it. The
 * network callbacks pass the decrypted reply to a Handler, whose message codes choose the path:
 * 200 first page, 201 pull-to-refresh, 203 appended page, 404 failure toast and 666 end of
 * loading. The first page and a refresh replace chatRooms and rebuild the adapter, while load-more
 * appends to the same list; pageMoreIndex tracks the last page requested.
 */
package com.easemob.activity;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.easemob.adapter.SearchResultAdapter;
import com.easemob.domain.ChatRommListSearch;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.eyekeysdk.utils.ToastUtils;
import com.easemob.listview.SwipeMenuListView;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.ProgressDialogUtils;
import com.google.gson.Gson;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.BaseActivity;
import com.peltetec.facemoney.activity.ChatActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity implements SwipeMenuListView.IXListViewListener {
	private EditText etSearch;
	private ImageButton ibClear;
	private SwipeMenuListView lvResult;
	private HttpUtils http;
	private String searchContent;
	private boolean fromProvider;
	/**
	 * Sent as MessageType. It is "1" by default and becomes "2" in LoadChatRooms or onRefresh when
	 * fromProvider is set; loadMore then reuses whichever value is stored.
	 */
	private String messageType = "1";
	private SearchResultAdapter mCommandAdapter;
	List<ChatRommListSearch.ChatRoomsData> chatRooms;
	private int pageIndex = 1;
	/**
	 * Static, so every instance shares it. onCreate and onRefresh reset it to 1, and loadMore
	 * raises it before each request, so the first load-more asks for page 2.
	 */
	public static int pageMoreIndex = 1;
	private LocationManager locationManager;
	private String mHXGroupID;
	/**
	 * Built without a Looper argument, so it binds to the thread that creates the activity. Every
	 * message, including those sent from the HTTP callbacks, is handled on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				String chatListJson = (String) msg.obj;
				Gson gson = new Gson();
				ChatRommListSearch chatRommResult = gson.fromJson(chatListJson, ChatRommListSearch.class);
				if ("1".equals(chatRommResult.getStatusCode())) {
					// A total of "0" queues the failure toast, yet the list and adapter below are
					// still built, from whatever rooms came back or from an empty list.
					if ("0".equals(chatRommResult.getTotalCount())) {
						handler.sendEmptyMessage(404);
					}
					// A missing room array becomes an empty list, so initCommandView always
					// receives a non-null list on this path.
					chatRooms = chatRommResult.getChatRooms() != null ? chatRommResult.getChatRooms() : new ArrayList<ChatRommListSearch.ChatRoomsData>();

					initCommandView(chatRooms);
					// One second later, 666 stops the pull header and footer and refreshes the
					// adapter again.
					handler.sendEmptyMessageDelayed(666, 1000); // 加载完毕
					mCommandAdapter.notifyDataSetChanged();

				} else {
					handler.sendEmptyMessage(404);
				}
				break;
			case 201:
				String chatListJsonOnRefresh = (String) msg.obj;
				Gson gsonRefresh = new Gson();
				ChatRommListSearch chatRommResultRefresh = gsonRefresh.fromJson(chatListJsonOnRefresh, ChatRommListSearch.class);
				if ("1".equals(chatRommResultRefresh.getStatusCode())) {
					if ("0".equals(chatRommResultRefresh.getTotalCount())) {
						handler.sendEmptyMessage(404);
					}
					chatRooms = chatRommResultRefresh.getChatRooms() != null ? chatRommResultRefresh.getChatRooms() : new ArrayList<ChatRommListSearch.ChatRoomsData>();

					initCommandView(chatRooms);
					handler.sendEmptyMessageDelayed(666, 1000); // 加载完毕
					mCommandAdapter.notifyDataSetChanged();

				} else {
					handler.sendEmptyMessage(404);
				}
				break;
			case 203:
				String chatListJsonMOre = (String) msg.obj;
				// Load-more replies reach this case untrimmed, so they are trimmed here before
				// parsing.
				String chatRommResultmore = chatListJsonMOre.trim();
				Gson gsonMore = new Gson();
				ChatRommListSearch chatRommResultMore = gsonMore.fromJson(chatRommResultmore, ChatRommListSearch.class);
				if ("1".equals(chatRommResultMore.getStatusCode())) {

					if ("0".equals(chatRommResultMore.getTotalCount())) {
						handler.sendEmptyMessage(404);
					}
					// New rows are appended to the list the adapter already holds, so a notify is
					// enough to show them. If no list was built by an earlier page, the new rows
					// are dropped.
					if (chatRooms != null && chatRommResultMore.getChatRooms() != null) {
						chatRooms.addAll(chatRommResultMore.getChatRooms());
					}
					if (chatRooms == null || mCommandAdapter == null) {
					} else {
						mCommandAdapter.notifyDataSetChanged();
						handler.sendEmptyMessageDelayed(666, 1000); // 加载完毕
					}
					mCommandAdapter.notifyDataSetChanged();

				} else {
					handler.sendEmptyMessage(404);
				}
				break;
			// Stops both pull indicators and closes the dialog before the toast, so a failed
			// request does not leave the list spinning.
			case 404:// 错误
				onLoad();
				ProgressDialogUtils.closeDialog(SearchResultActivity.this);
				ToastUtils.show(SearchResultActivity.this, "查询失败，没有相关结果");
				break;
			case 666:// 加载完毕
				onLoad();
				mCommandAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The dialog opens before the layout is set; initCommandView or onLoad closes it.
		ProgressDialogUtils.showDialog(this, "正在查询...");
		setContentView(R.layout.activity_searchresult);
		etSearch = (EditText) findViewById(R.id.text_write);
		ibClear = (ImageButton) findViewById(R.id.ib_clear);
		lvResult = (SwipeMenuListView) findViewById(R.id.lv_result);
		// The extras are read without a null check, so the Intent must carry a bundle with
		// "serchContent" and "fromProvider".
		searchContent = getIntent().getExtras().getString("serchContent");
		fromProvider = getIntent().getExtras().getBoolean("fromProvider");
		// Both pull directions are enabled and routed to onRefresh and onLoadMore through this
		// listener.
		lvResult.setPullLoadEnable(true);
		lvResult.setPullRefreshEnable(true);
		lvResult.setXListViewListener(this);
		http = new HttpUtils();
		// Reset because the static counter can still hold the last page of an earlier search.
		pageMoreIndex = 1;
		LoadChatRooms();

		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Positions are shifted down by one, so the row at position 1 opens chatRooms
				// index 0.
				mHXGroupID = chatRooms.get(position - 1).getHuanXin_GroupID();
				new Thread() {
					public void run() {
						try {
							// Opens a group chat (chatType 2) for the room's group ID and saves
							// isNeed = true before starting it.
							Intent intent = new Intent(SearchResultActivity.this, ChatActivity.class);
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", mHXGroupID);
							SharedPreferenceUtil.getInstance().save("isNeed", true);
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
	}

	/**
	 * 转义搜索内容中的反斜杠和引号，以便放入JSON字符串
	 */
	private static String escapeJson(String text) {
		// Null is returned as is; the callers' string concatenation then writes the text null
		// between the quotes.
		if (text == null) {
			return null;
		}
		// Backslashes are escaped before quotes, because the reverse order would double the
		// backslash added for each quote. For example, a\"b becomes a\\\"b.
		return text.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	/**
	 * 加载搜索结果的聊天室
	 */
	private void LoadChatRooms() {
		if (fromProvider) {
			messageType = "2";
		}
		// Built by hand: PageIndex is always 1 here, Lng and Lat are written unquoted from
		// DemoApplication, and only SearchTxt passes through escapeJson.
		String parameter = "{" + "\"Token\":\"YOUR_API_TOKEN\"," + "\"AppSystem\":\"Android\",\"MessageType\":\"" + messageType + "\",\"PageIndex\":\"" + 1 + "\",\"SearchTxt\":" + "\"" + escapeJson(searchContent) + "\",\"Lng\":" + DemoApplication.getLongitude() + ",\"Lat\":" + DemoApplication.getLatitude() + "}";
		String setAES_Login = BaseAESOperrator.setAESOperator(parameter);
		RequestParams params = new RequestParams();
		// The encrypted JSON is sent as a single body parameter with an empty name.
		params.addBodyParameter("", setAES_Login);

		http.send(HttpRequest.HttpMethod.POST, "https://api.app-host.example/ChatRoomSearch", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handler.sendEmptyMessage(404);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("解密前" + arg0.result);
				String getAES_Login = BaseAESOperrator.getAESOperator(arg0.result);
				Message msg = Message.obtain();
				// A null decryption result is routed to 404; otherwise the trimmed text goes to
				// case 200.
				msg.what = getAES_Login == null ? 404 : 200;
				msg.obj = getAES_Login == null ? null : getAES_Login.trim();
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Builds a new adapter on every call, so the first-page and refresh paths replace the list as
	 * a whole. It also closes the dialog and queues another 666. A null list does nothing.
	 */
	private void initCommandView(List<ChatRommListSearch.ChatRoomsData> chatRooms2) {
		if (chatRooms2 == null) {

		} else {
			mCommandAdapter = new SearchResultAdapter(SearchResultActivity.this, chatRooms2);
			lvResult.setAdapter(mCommandAdapter);
			ProgressDialogUtils.closeDialog(this);
			handler.sendEmptyMessageDelayed(666, 1000);
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void loadMore() {
		// Pre-increments and assigns the result back, so the counter rises by one, for example
		// from 1 to 2 on the first load-more.
		pageMoreIndex = ++pageMoreIndex;
		String parameter = "{" + "\"Token\":\"YOUR_API_TOKEN\"," + "\"AppSystem\":\"Android\",\"MessageType\":\"" + messageType + "\",\"PageIndex\":\"" + pageMoreIndex + "\",\"SearchTxt\":" +

		"\"" + escapeJson(searchContent) + "\",\"Lng\":" + DemoApplication.getLongitude() + ",\"Lat\":" + DemoApplication.getLatitude() + "}";
		String setAES_Login = BaseAESOperrator.setAESOperator(parameter);
		RequestParams params = new RequestParams();
		params.addBodyParameter("", setAES_Login);

		http.send(HttpRequest.HttpMethod.POST, "https://api.app-host.example/ChatRoomSearch", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handler.sendEmptyMessage(404);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("解密前" + arg0.result);
				String getAES_Login = BaseAESOperrator.getAESOperator(arg0.result);
				System.out.println("解密前" + getAES_Login);
				Message msg = Message.obtain();
				// Unlike the other two paths, this one passes the reply untrimmed; case 203 trims
				// it.
				msg.what = getAES_Login == null ? 404 : 203;
				msg.obj = getAES_Login;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onLoadMore() {
		loadMore();

	}

	/**
	 * 停止刷新或者加载更多
	 */
	private void onLoad() {
		// Called from both 404 and 666, so each finished request ends the pull state and closes
		// the dialog.
		lvResult.resetHeaderHeight();
		lvResult.stopRefresh();
		lvResult.stopLoadMore();
		ProgressDialogUtils.closeDialog(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is consumed and handed to back(null); repeated key events fall
		// through to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

			back(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRefresh() {
		// Sends the same page-1 request as LoadChatRooms but reports through 201. It also resets
		// pageMoreIndex, so the next load-more asks for page 2.
		if (fromProvider) {
			messageType = "2";
		}
		pageMoreIndex = 1;
		String parameter = "{" + "\"Token\":\"YOUR_API_TOKEN\"," + "\"AppSystem\":\"Android\",\"MessageType\":\"" + messageType + "\",\"PageIndex\":\"" + 1 + "\",\"SearchTxt\":" + "\"" + escapeJson(searchContent) + "\",\"Lng\":" + DemoApplication.getLongitude() + ",\"Lat\":" + DemoApplication.getLatitude() + "}";
		String setAES_Login = BaseAESOperrator.setAESOperator(parameter);
		RequestParams params = new RequestParams();
		params.addBodyParameter("", setAES_Login);
		http.send(HttpRequest.HttpMethod.POST, "https://api.app-host.example/ChatRoomSearch", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				handler.sendEmptyMessage(404);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println("解密前" + arg0.result);
				String getAES_Login = BaseAESOperrator.getAESOperator(arg0.result);
				Message msg = Message.obtain();
				msg.what = getAES_Login == null ? 404 : 201;
				msg.obj = getAES_Login == null ? null : getAES_Login.trim();
				handler.sendMessage(msg);
			}
		});
	}
}
