/*
 * Shows the supply-and-demand (供求) list. Entries are fetched through AppRequest.getNeedInfo,
 * parsed with fastjson into Information objects and fed to a MyCommandAdapter behind a
 * pull-to-refresh, pull-to-load-more list. onRefresh restarts from offset 0 and replaces the
 * adapter's data, while onLoadMore uses the adapter's current count as the next offset and
 * appends, so the item count acts as the paging cursor. The "+发布" text toggles a menu whose need
 * and provide choices open the publishing screen for a result; a cancel or result code 1 coming
 * back triggers a refresh. A Handler also runs a chat-room request chain keyed by message codes
 * 200, 201, 666 and 404, with a location fallback kept in SharedPreferenceUtil.
 */
package com.easemob.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.activity.SecondViewIneed;
import com.easemob.adapter.MyCommandAdapter;
import com.easemob.chat.EMGroup;
import com.easemob.domain.ChatRoomListJsonData;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.listview.SwipeMenuListView;
import com.easemob.utils.BaseAESOperrator;
import com.easemob.utils.FriendTimeUtils;
import com.easemob.utils.ProgressDialogUtils;
import com.peltetec.facemoney.DemoApplication;
import com.peltetec.facemoney.R;
import com.peltetec.facemoney.activity.GoodDetailActivity;
import com.peltetec.facemoney.activity.SearchActivity;
import com.peltetec.facemoney.domain.Information;
import com.peltetec.facemoney.http.AppRequest;
import com.peltetec.facemoney.http.SimpleCallBack;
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
 * 需求页面
 */

public class NeedFragment extends BaseFragment implements SwipeMenuListView.IXListViewListener, View.OnClickListener {
    private SwipeMenuListView lv_command;
    private HttpUtils http;
    private MyCommandAdapter mCommandAdapter;

    /**
     * The field is static, so every instance shares one value, and the instance setter writes that
     * shared field. onRefresh puts it back to 1.
     */
    public static int pageMoreIndex = 1;
    /**
     * Sent as PageIndex in the chat-room request body built under message 201.
     */
    private int pageIndex = 1;
    private LocationManager locationManager;
    //顶部需求提供布局
    private LinearLayout topbar;
    private ImageView leftImage;
    private LinearLayout rightDia;
	private TextView middleText;
	private TextView need;
	private TextView provide;
	private TextView rightText;
	
    public int getPageMoreIndex() {
        return pageMoreIndex;
    }

    public void setPageMoreIndex(int pageMoreIndex) {
        NeedFragment.pageMoreIndex = pageMoreIndex;
    }

    private Date mDefaultDate;
    @Override
    public View initLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_commandpager, null);
    }
    private EditText et_search;
    private TextView tvSearch;
    private ImageButton search_clear;

    @Override
    public void initViews() {


        // The adapter wraps listChatRooms, which its field initializer has already created when
        // initViews runs, so the list starts empty rather than null.
        mCommandAdapter = new MyCommandAdapter(mContext,listChatRooms);
        // The dialog opened here is closed in the handler's 404 case.
        ProgressDialogUtils.showDialog(getActivity(), "正在加载...");
        lv_command = (SwipeMenuListView)view.findViewById(R.id.lv_commandpager);
        http = new HttpUtils();
        et_search = (EditText)view.findViewById(R.id.text_write);
        tvSearch = (TextView)view.findViewById(R.id.text_search);
        search_clear = (ImageButton)view.findViewById(R.id.ib_clear);
        topbar = (LinearLayout)view.findViewById(R.id.top_bar);
        // The top bar is hidden, yet its children are still configured and wired to onClick below.
        topbar.setVisibility(View.GONE);
        middleText = (TextView)view.findViewById(R.id.middl_text);
        leftImage = (ImageView)view.findViewById(R.id.left_image);
		rightText = (TextView)view.findViewById(R.id.right_text);
		rightDia = (LinearLayout)view.findViewById(R.id.right_dia);
		need = (TextView)view.findViewById(R.id.need);
		provide = (TextView)view.findViewById(R.id.provide);
		leftImage.setImageResource(R.drawable.img_search);
		lv_command.setAdapter(mCommandAdapter);
		
		leftImage.setVisibility(View.VISIBLE);
		middleText.setText("供求");
		rightText.setText("+发布");

		rightText.setOnClickListener(this);
		need.setOnClickListener(this);
		provide.setOnClickListener(this);
		leftImage.setOnClickListener(this);
        lv_command.setXListViewListener(this);
        // The listener is attached first and the first page is requested straight away, so the
        // list fills without the user pulling.
        onRefresh();
        lv_command.setPullLoadEnable(true);
        lv_command.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, GoodDetailActivity.class);
                // the list has a header view, so item positions are offset by one
                intent.putExtra("informationId", mCommandAdapter.getItem(position - 1).informationId);
                mContext.startActivity(intent);
            }
        });
    }
    
    /**
     * Reuses the existing adapter and only notifies it, or creates and attaches one if there is
     * none. Either way it posts 666 after 800 ms, which stops the refresh and load-more indicators
     * and notifies the adapter again.
     */
    private void initCommandView() {
        if (listChatRooms != null) {
            if (mCommandAdapter != null) {
                mCommandAdapter.notifyDataSetChanged();
            } else {
                mCommandAdapter = new MyCommandAdapter(mContext, listChatRooms);
                lv_command.setAdapter(mCommandAdapter);
            }
            handler.sendEmptyMessageDelayed(666, 800);
        }
    }
	/**
	 * Multiplies dp by the screen density and truncates. At density 2.0, dp2px(10) returns 20; at
	 * 1.5, dp2px(3) gives 4.5, truncated to 4.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

    int start = 0;
    /**
     * Page size: each request asks for 20 entries beginning at start.
     */
    int limit = 20;


    @Override
	public void onRefresh() {
		// Resets both cursors, so a refresh always reloads from the first entry no matter how much
		// was loaded before.
		pageMoreIndex = 1;
		start = 0;
		AppRequest.getNeedInfo(getActivity(), start + "", limit + "", new SimpleCallBack(
				getActivity()) {

			@Override
			public void ok(String json) {
				super.ok(json);
				// The indicator is stopped before parsing, so it also stops when the reply has no
				// informations list. In that case the adapter keeps its old data.
				lv_command.stopRefresh();
				Information information = JSON.parseObject(json, Information.class);
				if (information.informations == null) {
					return;
				}
				// refresh swaps the adapter contents for this first page.
				mCommandAdapter.refresh(information.informations);
			}
		});
	}

	List<Information> listChatRooms = new ArrayList<Information>();

    @Override
    public void initEvents() {
    }

    @Override
	public void onLoadMore() {
		// The number of entries already shown is the offset of the next page. After a first page
		// of 20, start becomes 20 and entries 20 to 39 are requested.
		start = mCommandAdapter.getCount();
		AppRequest.getNeedInfo(getActivity(), start + "", limit + "", new SimpleCallBack(
				getActivity()) {

			@Override
			public void ok(String json) {
				super.ok(json);
				lv_command.stopLoadMore();
				Information information = JSON.parseObject(json, Information.class);
				if (information.informations == null) {
					return;
				}
				// add appends, so the adapter count grows and the next onLoadMore advances by that
				// many.
				mCommandAdapter.add(information.informations);
			}
		});
	}

	/**
	 * Stops both indicators and resets the header, since message 666 does not record whether a
	 * refresh or a load-more preceded it.
	 */
	private void onLoad() {
		lv_command.resetHeaderHeight();
		lv_command.stopRefresh();
		lv_command.stopLoadMore();
	}

    private EMGroup group;
    private String mHXGroupID;

    private ChatRoomListJsonData.ChatRoomsData myChatRoomsData;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    String mListJson = (String)msg.obj;
                    try {
						JSONObject jj = new JSONObject(mListJson);
						String statusCode = jj.getString("StatusCode");
						// StatusCode "1" means a list came back, and only the first chat room, at
						// index 0, is read. An empty ChatRooms array makes getJSONObject(0) throw
						// JSONException, which is routed to 404.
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
							// Two-character names get an ideographic space (U+3000) before the
							// trailing 印, so a two-character name ends up four characters long,
							// the same as a three-character name plus 印.
							if (RealName.length() == 2) {
								myChatRoomsData.setRealName(RealName + "\u3000印");
							} else {
								myChatRoomsData.setRealName(RealName + "印");
							}
							myChatRoomsData.setChatRoomMsg(chatRoomMsg);
							// getUploadTime returns null for an empty or unparsable time, so
							// CreateTime can be null.
							myChatRoomsData.setCreateTime(getUploadTime(createTime));
							myChatRoomsData.setImageUrl(imageUrl);
							handler.sendEmptyMessage(201);
						} else { // 非典型环境或异常的下场
							// Any other status still continues to 201, with an entry that carries
							// only the current user name as UserID.
							myChatRoomsData = new ChatRoomListJsonData.ChatRoomsData();
							myChatRoomsData.setUserID(DemoApplication.getInstance().getUserName());
							handler.sendEmptyMessage(201);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON ends the chain by closing the loading dialog via 404.
						handler.sendEmptyMessage(404);
					}

					break;
                case 201:
                    // 获取经纬度，并改变类型保存
                    System.out.println("第一次登陆的经纬度" + DemoApplication.getLongitude());
                    float latitude = DemoApplication.getLatitude();
                    float longitude = DemoApplication.getLongitude();
                    // A zero coordinate is treated as having no fix. Nonzero live values are saved
                    // as strings, and zero ones are replaced by the last saved value; for example,
                    // a live latitude of 0 with "31.2" stored becomes 31.2f.
                    if (latitude != 0) {
                        SharedPreferenceUtil.getInstance().saveString("latitude",
                                latitude + "");
                    }
                    if (longitude != 0) {
                        SharedPreferenceUtil.getInstance().saveString("longitude",
                                longitude + "");
                    }
                    if (latitude == 0) {
                        String strLatitude = SharedPreferenceUtil.getInstance().getString(
                                "latitude");
                        if (!TextUtils.isEmpty(strLatitude)) {
                            latitude = Float.parseFloat(strLatitude);
                        }
                    }
                    if (longitude == 0) {
                        String strLongitude = SharedPreferenceUtil.getInstance().getString(
                                "longitude");
                        if (!TextUtils.isEmpty(strLongitude)) {
                            longitude = Float.parseFloat(strLongitude);
                        }
                    }
                    // If longitude is still zero after the fallback, the case breaks and no
                    // request is sent.
                    if (longitude == 0) {
                        longitude = DemoApplication.getInstance().getLongitude();
                        longitude = DemoApplication.getInstance().getLatitude();
                        break;
                    }
                    // 经纬度拼接
                    String s = "{\"Token\":\"YOUR_API_TOKEN\",\"AppSystem\":\"Android\",\"UserID\":\"" +
                            DemoApplication.getInstance().getUserName() + "\",\"PageIndex\":\""+ pageIndex +
                            "\",\"MessageType\":\"1\",\"Lng\":"+longitude+",\"Lat\":"+latitude+"}";
                    System.out.println("第一次登陆的经纬度" + DemoApplication.getLongitude());
                    // The whole JSON body is AES-encrypted and sent as a single body parameter
                    // with an empty name.
                    String setAES_Login = BaseAESOperrator.setAESOperator(s);
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("", setAES_Login);
                    http.send(HttpRequest.HttpMethod.POST, "https://api.chatrooms.example/ChatRoomList", params,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException exception, String errorMessage) {
									// A network failure closes the loading dialog through message
									// 404.
									handler.sendEmptyMessage(404);
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									System.out.println("解密前" + responseInfo.result);
									// The decrypted reply is posted back as message 202, so it is
									// handled on the handler's thread rather than inside the
									// callback.
									String getAES_Login = BaseAESOperrator
											.getAESOperator(responseInfo.result);
									System.out.println("解密前" + getAES_Login);
									Message msg = Message.obtain();
									msg.what = 202;
									msg.obj = getAES_Login;
									handler.sendMessage(msg);
								}
							});
                    break;
                case 666:
					// 异步刷新
					onLoad();
					mCommandAdapter.notifyDataSetChanged();
					break;
                case 404:
                    ProgressDialogUtils.closeDialog(getActivity());
                    break;
            }
        }
    };

    /**
     * 转换时间类型
     *
     * @param time
     * @return
     */
    private String getUploadTime(String time) {
        // Parses times shaped like yyyy-MM-ddTHH:mm:ss in the device's default time zone and hands
        // the Date to FriendTimeUtils for display text. An empty time or a ParseException both
        // yield null.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            if (!TextUtils.isEmpty(time)) {
                Date date = df.parse(time);
                return FriendTimeUtils.getTimeFormatText(date);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

	@Override
	public void onActivityResult(int requestCode, final int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code matters. RESULT_CANCELED (0), which an activity returns when it
		// finishes without setting a result, and code 1 both reload the list from the start, while
		// RESULT_OK (-1) leaves it unchanged.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//需求
		case R.id.need:
			// Need and provide open the same screen, told apart by the type extra. The menu is
			// hidden first, and request code 0 brings the reply back to onActivityResult.
			Intent needIntent = new Intent(getActivity(),SecondViewIneed.class);
			needIntent.putExtra("type", SecondViewIneed.NEED);
			rightDia.setVisibility(View.GONE);
			startActivityForResult(needIntent, 0);
			break;
			//提供
		case R.id.provide:
			Intent provideIntent = new Intent(getActivity(),SecondViewIneed.class);
			provideIntent.putExtra("type", SecondViewIneed.PROVIDE);
			rightDia.setVisibility(View.GONE);
			startActivityForResult(provideIntent, 0);
			break;
		case R.id.left_image:
			//点击搜索按钮跳转至搜索界面
			startActivity(new Intent(getActivity(), SearchActivity.class));
			break;
		case R.id.right_text:
			// "+发布" toggles the need/provide menu between shown and hidden.
			if (rightDia.getVisibility()==View.VISIBLE) {
				rightDia.setVisibility(View.GONE);
			}else {
				rightDia.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

}
