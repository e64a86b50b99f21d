/*
 * Shows the service post list: the user's own post pinned first, then paged posts from the server,
 * with pull-to-refresh, load-more, swipe-to-delete and a search box. A refresh runs as a chain
 * through the Handler. onRefresh fetches the user's own post (message 200), which builds
 * myChatRoomsData and sends message 201. Message 201 requests a page of the list, and its reply
 * (202) rebuilds listChatRooms with the own post at index 0, while load-more fetches the next page
 * and appends it (203). Each request body is a JSON string encrypted with BaseAESOperrator and
 * each reply is decrypted; a null decryption or a network failure goes to message 404, which stops
 * the list indicators and closes the progress dialog.
 */
package com.easemob.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.activity.SearchResultActivity;
import com.easemob.activity.SecondViewIneed;
import com.easemob.adapter.MyProvideAdapter;
import com.easemob.domain.ChatRoomListJsonData;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.listview.SwipeMenu;
import com.easemob.listview.SwipeMenuCreator;
import com.easemob.listview.SwipeMenuItem;
import com.easemob.listview.SwipeMenuListView;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.FriendTimeUtils;
import com.easemob.utils.ProgressDialogUtils;
import com.google.gson.Gson;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.ChatActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务贴吧
 */
public class ProviderFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener {

	/**
	 * Created once, on the first list reply in initProvideView, and reused afterwards; it stays
	 * null until then.
	 */
	private MyProvideAdapter mProvideAdapter;
	private LocationManager locationManager;
	private HttpUtils http;
	/**
	 * Page sent by the refresh request in message 201; nothing in this class changes it from 1.
	 */
	private int pageIndex = 1; // 刷新加载数据的当前页
	/**
	 * Page of the last load-more request; onRefresh resets it to 1, so the next load-more asks for
	 * page 2.
	 */
	private int pageMoreIndex = 1;// 加载更多时的当前页
	/**
	 * Filled from the last known network location in initViews after a cast to float; the list
	 * requests read their coordinates from DemoApplication instead.
	 */
	private double latitude; // 纬度
	private double longitude;// 经度
	/**
	 * Set from the clicked row just before the chat screen is opened, and read by the thread that
	 * starts it.
	 */
	private String mHXGroupID; // 服务帖吧环信群聊ID
	/**
	 * Grows by five entries per load-more and is cleared on each refresh.
	 */
	private ArrayList<String> ls_locationName = new ArrayList<String>();
	private EditText et_search;
	private ImageButton search_clear;
	private TextView tvSearch;
	private SwipeMenuListView lv_provide;

	@Override
	public View initLayout(LayoutInflater inflater) {
		// Closed either when the adapter is first attached in initProvideView or when a request
		// fails (message 404).
		ProgressDialogUtils.showDialog(getActivity(), "正在加载...");
		View mProvidView = inflater.inflate(R.layout.activity_providepager,
				null);
		return mProvidView;
	}

	@Override
	public void initViews() {
		lv_provide = (SwipeMenuListView) view.findViewById(R.id.lv_providepager);
		// One HttpUtils instance carries every request in this class, so it must exist before
		// onRefresh is called below.
		http = new HttpUtils();
		/** 定位初始化经纬度 */
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		// Uses the network provider's last known fix only; if there is none, the coordinates stay
		// 0.
		Location location = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			// 获取当前位置,经纬度
			latitude = ((float) location.getLatitude());
			longitude = ((float) location.getLongitude());
		}
		// 初始化搜索框
		et_search = (EditText) view.findViewById(R.id.text_write);
		tvSearch = (TextView) view.findViewById(R.id.text_search);
		search_clear = (ImageButton) view.findViewById(R.id.ib_clear);
		et_search.setHint("搜搜看  谁有我要的...");
		// Starts the refresh chain that fills the list; the handler cases 200 to 202 complete it.
		onRefresh();
		lv_provide.setPullLoadEnable(true);
		lv_provide.setPullRefreshEnable(true);
		lv_provide.setXListViewListener(this);
		lv_provide.setMenuCreator(creator);
		lv_provide
				// step 2. listener item click event
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
												   int index) {
						// Swipe positions index listChatRooms directly, so position 0 is the
						// user's own post; it is blanked rather than removed, which keeps index 0
						// reserved for it.
						if (position == 0) {
							// 每个滑动item菜单的点击处理
							/* 第一个item不删除，只把它的显示内容置空 */
							listChatRooms.get(position).setChatRoomMsg("");
							listChatRooms.get(position).setImageUrl("");
							listChatRooms.get(position).setRealName("");
							listChatRooms.get(position).setDistance("");
							mProvideAdapter.notifyDataSetChanged();
						} else {
							String userId = listChatRooms.get(position).getUserID();
							String chatRoomId = listChatRooms.get(position).getChatRoomID();
							// Removed before the request is sent, so the row disappears at once;
							// the removed entry is kept to be reinserted if the request fails.
							final ChatRoomListJsonData.ChatRoomsData removed = listChatRooms.remove(position);
							mProvideAdapter.notifyDataSetChanged();
							String parameter = "{\"Token\":\""
									+ SharedPreferenceUtil.getInstance().getString("token")
									+ "\",\"AppSystem\":\"Android\",\"UserID\":\""
									+ userId + "\",\"ChatRoomID\":\""
									+ chatRoomId + "\"}";
							String setAES_Login = BaseAESOperrator.setAESOperator(parameter);
							RequestParams params = new RequestParams();
							// The encrypted JSON is the whole body, sent under an empty parameter
							// name; each request in this class uses this same form.
							params.addBodyParameter("", setAES_Login);
							http.send(HttpRequest.HttpMethod.POST,
									"https://api.service.example/ChatRoomDelete", params,
									new RequestCallBack<String>() {

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
										}

										@Override
										public void onFailure(
												HttpException exception,
												String message) {
											// Puts the entry back at the index it was removed
											// from, undoing the removal already shown.
											listChatRooms.add(position, removed);
											mProvideAdapter.notifyDataSetChanged();
										}
									});
						}
						return true;
					}
				});
		/**
		 * 为listview添加条目点击事件
		 */
		lv_provide.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// 第一条是自己的帖吧
				mHXGroupID = listChatRooms.get(position - 1).getHuanXin_GroupID();
				if (position == 1) {
					Intent mIntent = new Intent(mContext, SecondViewIneed.class);
					mIntent.putExtra("fromProvidPager", true);
					// Opened for a result with request code 0; onActivityResult refreshes the list
					// when the result code is 0 or 1.
					ProviderFragment.this.startActivityForResult(mIntent, 0);
				} else {
					new Thread() {
						@Override
						public void run() {
							// 进入群聊界面
							Intent intent = new Intent(getActivity(),
									ChatActivity.class);
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", mHXGroupID);
							SharedPreferenceUtil.getInstance().save("isNeed", false);
							startActivity(intent);
						}
					}.start();
				}
			}
		});
		lv_provide.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// The clear button shows only while the box holds text; INVISIBLE keeps its layout
				// space when it is hidden.
				if (s.length() > 0) {
					search_clear.setVisibility(View.VISIBLE);
				} else {
					search_clear.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty input does nothing; otherwise the keyboard is hidden and the text goes to
				// the search screen under the extra key serchContent, with fromProvider set.
				if (!TextUtils.isEmpty(et_search.getText())) {
					hideSoftKeyBoard();
					Intent intent = new Intent(getActivity(),
							SearchResultActivity.class);
					intent.putExtra("fromProvider", true);
					intent.putExtra("serchContent", et_search.getText()
							.toString());
					startActivity(intent);
				}
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returns true only when a search was launched, so other editor actions and empty
				// searches fall through to default handling.
				boolean flag = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!TextUtils.isEmpty(et_search.getText())) {
						hideSoftKeyBoard();
						Intent intent = new Intent(getActivity(),
								SearchResultActivity.class);
						intent.putExtra("fromProvider", true);
						intent.putExtra("serchContent", et_search.getText()
								.toString());
						startActivity(intent);
						flag = true;
					}
				}
				return flag;
			}
		});

		search_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires onTextChanged with length 0, which hides this
				// button.
				et_search.getText().clear();
				hideSoftKeyBoard();
			}
		});
	}

	/**
	 * Attaches the adapter on the first reply and only notifies it afterwards; the progress dialog
	 * is closed only on that first attachment.
	 */
	private void initProvideView() {
		if (listChatRooms != null) {
			if (mProvideAdapter != null) {
				mProvideAdapter.notifyDataSetChanged();
			} else {
				mProvideAdapter = new MyProvideAdapter(
						mContext, listChatRooms);
				lv_provide.setAdapter(mProvideAdapter);
				ProgressDialogUtils.closeDialog(getActivity());
			}
			/**
			 * 延时结束刷新状态
			 */
			handler.sendEmptyMessageDelayed(666, 800);
		}
	}

	/**
	 * Created without a looper argument, so it is bound to the looper of the thread that creates
	 * the fragment; all list changes from network replies pass through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 200:// 刷新获取数据
					// Decrypted, trimmed reply from the MyChatRoom request sent by onRefresh.
					String mListJson = (String) msg.obj;
					try {
						JSONObject jj = new JSONObject(mListJson);
						String statusCode = jj.getString("StatusCode");
						// With StatusCode 1, the fields come from the first ChatRooms entry only;
						// any other code builds an entry that holds just the user's name as
						// UserID, so index 0 of the list is still filled.
						if ("1".equals(statusCode)) {
							JSONArray jjAr = jj.getJSONArray("ChatRooms");
							JSONObject jsonObject = jjAr.getJSONObject(0);
							String chatRoomMsg = jsonObject.getString("ChatRoomMsg");
							String createTime = jsonObject.getString("CreateTime");
							String imageUrl = jsonObject.getString("ImageUrl");
							String userID = jsonObject.getString("UserID");
							String RealName = jsonObject.getString("RealName");
							myChatRoomsData = new ChatRoomListJsonData.ChatRoomsData();
							myChatRoomsData.setUserID(userID);
							myChatRoomsData.setChatRoomMsg(chatRoomMsg);
							// A name of length 2 gets a full-width space before the suffix, so 2
							// characters become 4, while a name of length 3 becomes 4 with no
							// space.
							if (RealName.length() == 2) {
								myChatRoomsData.setRealName(RealName + "　印");
							} else {
								myChatRoomsData.setRealName(RealName + "印");
							}
							myChatRoomsData.setCreateTime(createTime);
							myChatRoomsData.setImageUrl(imageUrl);
							// Both branches continue to case 201, so the list request runs only
							// after myChatRoomsData is set.
							handler.sendEmptyMessage(201);
						} else {
							myChatRoomsData = new ChatRoomListJsonData.ChatRoomsData();
							myChatRoomsData.setUserID(DemoApplication.getInstance().getUserName());
							handler.sendEmptyMessage(201);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON, a missing field or an empty ChatRooms array throws here
						// and ends the chain at 404 without requesting the list.
						handler.sendEmptyMessage(404);
					}
					break;
				case 201:
					// Requests page pageIndex of the list, with coordinates taken from
					// DemoApplication.
					String parameter = "{\"Token\":\""
							+ SharedPreferenceUtil.getInstance().getString("token")
							+ "\",\"AppSystem\":\"Android\",\"UserID\":\""
							+ DemoApplication.getInstance().getUserName()
							+ "\",\"PageIndex\":\"" + pageIndex
							+ "\",\"MessageType\":\"2\",\"Lng\":"
							+ DemoApplication.getLongitude()
							+ ",\"Lat\":"
							+ DemoApplication.getLatitude() + "}";
					String setAES_Login2 = BaseAESOperrator
							.setAESOperator(parameter);
					RequestParams params = new RequestParams();
					params.addBodyParameter("", setAES_Login2);
					http.send(HttpRequest.HttpMethod.POST,
							"https://api.service.example/ChatRoomList",
							params, new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									System.out.println("解密前"
											+ responseInfo.result);
									String getAES_Login = BaseAESOperrator
											.getAESOperator(responseInfo.result);
									Message msg = Message
											.obtain();
									// A null decryption is handled like a network failure.
									msg.what = getAES_Login == null ? 404 : 202;
									msg.obj = getAES_Login;
									handler.sendMessage(msg);
								}

								@Override
								public void onFailure(
										HttpException arg0, String arg1) {
									System.out.println("");
									handler.sendEmptyMessage(404);
								}
							});
					break;
				case 202:// 刷新加载数据
					String chatListJson = ((String) msg.obj)
							.trim();
					Gson gson = new Gson();
					ChatRoomListJsonData chatRommData = gson
							.fromJson(chatListJson,
									ChatRoomListJsonData.class);
					// The list is rebuilt with the own post first, then the returned rooms; a
					// reply without ChatRooms leaves only the own post.
					if (chatRommData.getChatRooms() != null) {
						listChatRooms.clear();
						if (listChatRooms != null) {
							listChatRooms.add(myChatRoomsData);
							listChatRooms.addAll(chatRommData
									.getChatRooms());
						}
					} else {
						listChatRooms.clear();
						listChatRooms.add(myChatRoomsData);
					}
					initProvideView();
					break;
				case 203:// 加载更多数据
					String chatListJson2 = ((String) msg.obj)
							.trim();
					Gson moreGson = new Gson();
					ChatRoomListJsonData chatMoreRommData = moreGson
							.fromJson(chatListJson2,
									ChatRoomListJsonData.class);
					// Load-more appends the page after the existing rows, so the own post stays at
					// index 0.
					if (chatMoreRommData.getChatRooms() != null) {
						listChatRooms.addAll(chatMoreRommData.getChatRooms());
					}
					// Without an adapter yet, the appended rows are kept but not shown, and the
					// indicators are not stopped here.
					if (listChatRooms != null
							&& mProvideAdapter != null) {
						mProvideAdapter.notifyDataSetChanged();
						handler.sendEmptyMessageDelayed(666, 1000);
					}
					break;
				// Stops the indicators and closes the dialog, leaving the current list unchanged.
				case 404:
					onLoad();
					ProgressDialogUtils.closeDialog(getActivity());
					break;
				// Delayed message from initProvideView or case 203; both send it only once the
				// adapter exists.
				case 666:
					onLoad();
					mProvideAdapter.notifyDataSetChanged();
					break;

				default:
					break;
			}
		}

		;
	};

	/**
	 * Rows shown by the adapter; after a refresh, index 0 holds the user's own post, followed by
	 * the server pages.
	 */
	List<ChatRoomListJsonData.ChatRoomsData> listChatRooms = new ArrayList<ChatRoomListJsonData.ChatRoomsData>();

	@Override
	public void initEvents() {
	}

	/**
	 * Own-post entry built in case 200 and inserted at index 0 by case 202.
	 */
	private ChatRoomListJsonData.ChatRoomsData myChatRoomsData;

	/**
	 * step 1. create a MenuCreator
	 */
	private SwipeMenuCreator creator = new SwipeMenuCreator() {

		// Each row gets one gray delete item 110 dp wide; its click is handled by the menu
		// listener set in initViews.
		@Override
		public void create(SwipeMenu menu) {
			// create "delete" item
			SwipeMenuItem deleteItem = new SwipeMenuItem(
					mContext);
			// set item background
			deleteItem.setBackground(new ColorDrawable(Color.rgb(0xC9,
					0xC9, 0xCE)));
			// set item width
			deleteItem.setWidth(dp2px(110));
			// set item title
			deleteItem.setTitle("删除");
			// set item title fontsize
			deleteItem.setTitleSize(18);
			// set item title font color
			deleteItem.setTitleColor(Color.WHITE);
			menu.addMenuItem(deleteItem);
		}
	};

	/**
	 * Converts dp to pixels with the screen density, so 110 dp at density 2.0 gives 220 px; the
	 * result is truncated to int.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	// 刷新事件
	@Override
	public void onRefresh() {
		// Resets load-more paging, so the next load-more asks for page 2.
		pageMoreIndex = 1;
		// Asks for the user's own post with MessageType 2; no page or coordinates are sent.
		String mMyListParam = "{\"Token\":\""
				+ SharedPreferenceUtil.getInstance().getString("token")
				+ "\",\"AppSystem\":\"Android\",\"UserID\":\""
				+ DemoApplication.getInstance().getUserName()
				+ "\",\"MessageType\":\"2\"}";
		mMyListParam = BaseAESOperrator.setAESOperator(mMyListParam);
		RequestParams params = new RequestParams();
		params.addBodyParameter("", mMyListParam);
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.service.example/MyChatRoom",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String getAES_Login = BaseAESOperrator
								.getAESOperator(responseInfo.result);
						Message msg = Message.obtain();
						msg.what = getAES_Login == null ? 404 : 200;
						// Trimmed here before case 200 parses it as JSON.
						msg.obj = getAES_Login == null ? null : getAES_Login.trim();
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(404);
					}
				});
		ls_locationName.clear();
	}

	private void loadMore() {
		// Increments by one; right after a refresh it goes from 1 to 2.
		pageMoreIndex = ++pageMoreIndex;
		String parameter = "{\"Token\":\""
				+ SharedPreferenceUtil.getInstance().getString("token")
				+ "\",\"AppSystem\":\"Android\",\"UserID\":\""
				+ DemoApplication.getInstance().getUserName()
				+ "\",\"PageIndex\":\"" + pageMoreIndex
				+ "\",\"MessageType\":\"2\",\"Lng\":" + DemoApplication.getLongitude() + ",\"Lat\":" + DemoApplication.getLatitude() + "}";
		String setAES_Login = BaseAESOperrator.setAESOperator(parameter);
		RequestParams params = new RequestParams();
		params.addBodyParameter("", setAES_Login);
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.service.example/ChatRoomList",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						System.out.println("解密前" + responseInfo.result);
						String getAES_Login = BaseAESOperrator
								.getAESOperator(responseInfo.result);
						Message msg = Message.obtain();
						// Success appends through case 203; failure or a null decryption goes to
						// 404, and pageMoreIndex stays advanced in both cases.
						msg.what = getAES_Login == null ? 404 : 203;
						msg.obj = getAES_Login;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						handler.sendEmptyMessage(404);
					}
				});
	}

	// 加载更多事件
	@Override
	public void onLoadMore() {
		// Adds the strings 0a to 4a to ls_locationName before each load-more request.
		for (int i = 0; i < 5; i++) {
			ls_locationName.add(i + "a");
		}
		loadMore();
	}

	/**
	 * Resets the header and stops both pull indicators; cases 404 and 666 call it.
	 */
	private void onLoad() {
		lv_provide.resetHeaderHeight();
		lv_provide.stopRefresh();
		lv_provide.stopLoadMore();
	}

	/**
	 * Parses CreateTime in the pattern below and returns FriendTimeUtils' text for it; it returns
	 * null when the value is empty or does not parse.
	 */
	private String getUploadTime(String createTime) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");// 设置日期格式
		try {
			if (!TextUtils.isEmpty(createTime)) {
				Date date = df.parse(createTime);
				return FriendTimeUtils.getTimeFormatText(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 从发布界面返回后刷新列表
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked: RESULT_CANCELED (0) and 1 both reload the list, and any
		// other code leaves it as it is.
		switch (resultCode) {
			case Activity.RESULT_CANCELED:
				onRefresh();
				break;
			case 1:
				onRefresh();
				break;
			default:
				break;
		}
	}
}
