/*
 * Wraps a face recognition REST service as a client bound to an Activity. Most public methods
 * build a GET URL from the app credentials and query parameters and pass it to requestNet. Its
 * xUtils callback forwards the reply body to a Handler, which keeps the body's "face" array in
 * jsonArray and reports success or failure through OnNewJsonArray. After a success, MatchFaceJson
 * can read the first match from that array. Image checking takes another path: checkingImageData
 * posts an image through AsyncHttpUtil and, for the collect action, stores the first face id and
 * starts a crowd search. matchCompare alone waits for its reply and returns it.
 */
package com.easemob.eyekeysdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.easemob.domain.EyekeyJsonData;
import com.easemob.eyekeybeans.entity.Face;
import com.easemob.eyekeybeans.entity.FaceAttrs;
import com.easemob.eyekeysdk.asynchandler.LoadDataHandler;
import com.easemob.eyekeysdk.utils.AsyncHttpUtil;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.eyekeysdk.utils.StringUtils;
import com.easemob.eyekeysdk.utils.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An instance holds a single jsonArray, so when several requests overlap, each handled reply
 * replaces the previous one and the last one handled wins.
 */
public class CheckAPISecond {

	private static final String TAG = "CheckAPI";
	Activity mContext;
	FaceAttrs faceAttrs;
	/**
	 * Null until the first reply is parsed by the handler; MatchFaceJson reads it.
	 */
	private JSONArray jsonArray;
	private EyekeyJsonData personSecond;
	/**
	 * Face id of the last collected image, set in saveDataToSharedPreferences and passed on to
	 * matchIdentify.
	 */
	protected String face_collect;
	protected String face_verify;
	/**
	 * Key under which SharedPreferenceUtil stores the collected face id.
	 */
	private static final String FACE_COLLECT = "face_collect";
	private static final String FACE_VERIFY = "face_verify";
	/**
	 * Compared with "采集" in saveDataToSharedPreferences without a null check, so set it with
	 * setAction before a checkingImageData reply arrives.
	 */
	private String action;

	/**
	 * Set this before any reply to a requestNet-based call arrives, because both the failure
	 * callback and the handler call the listener without a null check.
	 */
	public void setOnNewJsonArray(OnNewJsonArray onNewJsonArray) {
		this.onNewJsonArray = onNewJsonArray;
	}

	private OnNewJsonArray onNewJsonArray;

	public interface OnNewJsonArray {
		/**
		 * true when a reply was parsed and jsonArray replaced; false on HTTP failure or when the
		 * body is not JSON with a "face" array, in which case jsonArray keeps its previous value.
		 */
		public void newJsonArray(boolean update);
	}

	public CheckAPISecond(Activity context) {
		mContext = context;
		faceAttrs = new FaceAttrs();
	}

	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * Walks face[0].result[0] of the last parsed reply and returns that object, e.g.
	 * {"face":[{"result":[{"person_id":…,"person_name":…,"similarity":…}]}]} yields the inner
	 * object. An empty array or a missing key throws JSONException and gives null.
	 */
	public JSONObject MatchFaceJson() {
		JSONObject obj = null;
		try {

			// jsonArray must be non-null here, so call this only after newJsonArray(true).
			JSONObject face = jsonArray.getJSONObject(0);

			System.out.println("刷脸数据！！！" + face);
			JSONArray array = face.getJSONArray("result");
			System.out.println("刷脸数据！！！" + array);

			obj = array.getJSONObject(0);
			System.out.println("刷脸数据！！！" + obj);

			// The returned values are discarded; these calls only make a reply without person_id
			// or person_name fail into the null result.
			obj.getString("person_id");
			obj.getString("person_name");

			String similarity = obj.getString("similarity");
			System.out.println("刷脸数据！！！" + similarity);

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}
		return obj;

	}

	// 自动检测图片API
	public void checkingImageData(String app_id, String app_key, String img,
			String mode, String tips) {

		// Posts img as a form field. On success the reply is decoded into FaceAttrs and handed to
		// saveDataToSharedPreferences. The failure callback does nothing, so OnNewJsonArray is not
		// told.
		String url = "https://api.eyekey.com//face/Check/checking";
		RequestParams params = new RequestParams();
		params.add("app_id", "YOUR_APP_ID");
		params.add("app_key", "YOUR_APP_KEY");
		params.add("img", img);
		AsyncHttpUtil.post(url, params, new LoadDataHandler<FaceAttrs>() {

			@Override
			public void onSuccess(FaceAttrs data) {
				Log.i(TAG, "data=" + data.toString());
				saveDataToSharedPreferences(data);
			}

			@Override
			public void onFailure(String error, String msg) {
			}
		}, mContext);
	}

	/**
	 * 对结果进行解析
	 */
	protected void saveDataToSharedPreferences(FaceAttrs data) {
		// Only the first face is used; a null or empty face list, or a first face without
		// attributes, ends here without any message.
		if (data.getFace() != null && !data.getFace().isEmpty()) {
			Face face = data.getFace().get(0);
			if (null != face.getAttribute()) {
				if (action.equals("采集")) {

					// Stores the id, then reads it back into the field. The next line overwrites
					// the field with the id from the reply, so the stored value does not decide
					// what follows.
					SharedPreferenceUtil.getInstance().saveString(FACE_COLLECT,
							 face.getFace_id());
					face_collect = SharedPreferenceUtil.getInstance().getString(
							FACE_COLLECT);									
					face_collect= face.getFace_id();
					System.out.println(face_collect);
					
					if (!StringUtils.isBlank(face_collect)) {
						// Crowd search on a fixed crowd name; its reply comes back through the
						// handler like every other requestNet call.
						this.matchIdentify("YOUR_APP_ID", "YOUR_APP_KEY",
								"155f4cb2edcb4bd7974d48b3da14e2bf", face_collect);// 人群搜索，知道crowd_id和face_id后为人脸在人群中搜索身份信息	
					} else if(StringUtils.isBlank(face_collect)){
						// A blank face id only shows a toast and no search is made.
						ToastUtils.show(mContext, ("尚未采集照片"));
					}else {
						ToastUtils.show(mContext, ("联网检测失败，请重新采集，再比对"));
					}
				}
			}

		}
	}

	// 自动检测图片API
	public String checkingImageUrl(String app_id, String app_key, String url,
			String mode, String tips) {
		// mode and tip are appended only when both are given; with mode "x" and tips null, the
		// plain URL is sent and mode is dropped.
		String APIurl = "https://api.eyekey.com//face/Check/checking?app_id="
				+ app_id + "&app_key=" + app_key + "&url=" + url;
		if (mode != null && tips != null) {
			APIurl = "https://api.eyekey.com//face/Check/checking?app_id="
					+ app_id + "&app_key=" + app_key + "&url=" + url + "&mode="
					+ mode + "&tip=" + tips;
		}
		// requestNet returns null, so this method returns null; the reply reaches the caller
		// through OnNewJsonArray.
		String result = requestNet(APIurl);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 请求结果通过handler异步返回，此方法总是返回null
	private String requestNet(String url) {
		// 创建客户端
		String result = null;
		// A new client is made for each request, so the cache setting below applies only to this
		// call.
		HttpUtils httpUtils = new HttpUtils();
		// Sets this client's cache expiry to 10 * 1000 = 10 000 ms.
		httpUtils.configCurrentHttpCacheExpiry(10 * 1000);

		httpUtils
				.send(HttpRequest.HttpMethod.GET,
						url,
						new RequestCallBack<String>() {

							@Override
							public void onStart() {
								LogUtils.d("开始");

							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								if (isUploading) {
									LogUtils.d("upload");
								} else {
									LogUtils.d("reply");
								}
							}

							@Override
							public void onFailure(HttpException arg0,
									String message) {
								LogUtils.d(message);
								// Failure skips the Handler and reports false straight to the
								// listener.
								onNewJsonArray.newJsonArray(false);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								Message message = Message.obtain();
								// 10 is the only code the handler acts on; a message with any
								// other value is ignored.
								message.what = 10;
								message.obj = responseInfo.result;
								handler.sendMessage(message);
								LogUtils.d(responseInfo.result);
							}

						});
		return result;

	}

	/**
	 * Handler() binds to the Looper of the thread that constructs this object, because field
	 * initializers run during construction, so handleMessage runs on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				String updata = (String) msg.obj;
				// 将数据解析为json数组
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(updata);
					// Replaces the array that MatchFaceJson reads, before the listener is told.
					jsonArray = jsonObject.getJSONArray("face");
					onNewJsonArray.newJsonArray(true);
				} catch (JSONException e) {
					e.printStackTrace();
					onNewJsonArray.newJsonArray(false);
				}

				break;
			}
		};
	};

	// 检查人脸API
	public String checkMark(String app_id, String app_key, String face_id, String type) {

		// type is appended only when non-null; face_id and the credentials go into the URL
		// unencoded.
		String url = "https://api.eyekey.com//face/Check/check_mark?app_id="
				+ app_id + "&app_key=" + app_key + "&face_id=" + face_id;
		if (type != null) {
			url = "https://api.eyekey.com//face/Check/check_mark?app_id="
					+ app_id + "&app_key=" + app_key + "&face_id=" + face_id + "&type="
					+ type;
		}
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;

	}

	// 人脸对比验证相似性
	public String matchCompare(final String app_id, final String app_key,
			final String face_id1, final String face_id2) {
		String url = "https://api.eyekey.com//face/Match/match_compare?app_id="
				+ app_id + "&app_key=" + app_key + "&face_id1=" + face_id1
				+ "&face_id2=" + face_id2;
		// Logs the URL with each "&app_key=<key>" occurrence masked as "***".
		System.out.println("地址：" + url.replace("&app_key=" + app_key, "&app_key=***"));
		// getSync blocks the calling thread until the reply comes, unlike the other methods.
		String json = AsyncHttpUtil.getSync(url);
		if (json != null) {
			// 返回json值
			try {
				JSONObject obj = new JSONObject(json);
				String credibility = obj.getString("credibility");
				// The toast is posted with runOnUiThread, so it shows on the UI thread whichever
				// thread called this method.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "相似度：" + credibility,
								Toast.LENGTH_SHORT).show();
					}

				});
			} catch (JSONException e) {
				// A reply without "credibility" only prints the exception; the raw JSON is still
				// returned.
				e.printStackTrace();
			}
		} else {
			json = null;
		}
		return json;
	}

	// 匿名确认人脸登陆
	public String matchConfirm(String app_id, String app_key,
			String dynamicode, String people_name) {

		// dynamicode and people_name are URL-encoded; the credentials are not.
		String url = "https://api.eyekey.com//face/Match/match_confirm?app_id="
				+ app_id + "&app_key=" + app_key + "&dynamicode=" + StringUtils.urlEncode(dynamicode)
				+ "&people_name=" + StringUtils.urlEncode(people_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 人脸验证（人脸登陆）
	public String matchVerify(String app_id, String app_key, String face_id,
			String people_id) {
		// face_id is sent under the parameter name face_id1.
		String url = "https://api.eyekey.com//face/Match/match_verify?app_id="
				+ app_id + "&app_key=" + app_key + "&face_id1=" + face_id
				+ "&people_id=" + people_id;
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 在人脸组中搜索人脸
	public String matchSearch(String app_id, String app_key, String face_id,
			String facegather_name, String count) {
		String url = "https://api.eyekey.com//face/Match/match_search?app_id="
				+ app_id + "&app_key=" + app_key + "&face_id=" + face_id
				+ "&facegather_name=" + StringUtils.urlEncode(facegather_name);
		// count is appended only when non-null; without it the service picks the count.
		if (count != null) {
			url = "https://api.eyekey.com//face/Match/match_search?app_id="
					+ app_id + "&app_key=" + app_key + "&face_id=" + face_id
					+ "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&count=" + count;
		}
		// Logs the URL with the app key masked, as matchCompare does.
		System.out.println("@@@url=" + url.replace("&app_key=" + app_key, "&app_key=***"));
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;

	}

	// 人群搜索，知道人群crowd_id和对应的face_id，为人脸在人群中搜索身份信息
	public String matchIdentify(String app_id, String app_key,
			String crowd_name, String face_id) {
		// crowd_name is URL-encoded and face_id is sent as is. saveDataToSharedPreferences calls
		// this method after a collect.
		String url = "https://api.eyekey.com//face/Match/match_identify?app_id="
				+ app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name)
				+ "&face_id=" + face_id;

		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 创建人脸组
	public String facegatherCreate(String app_id, String app_key,
			String facegather_name, String face_id, String tips) {
		String url = "https://api.eyekey.com//FaceGather/facegather_create?app_id="
				+ app_id + "&app_key=" + app_key;
		// facegather_name and face_id must both be given, or only the credentials are sent. tips
		// adds "&tip=…" only when non-null, e.g. name "g", id "f", tips null gives
		// "…&facegather_name=g&face_id=f".
		if (facegather_name != null && face_id != null) {
			url = "https://api.eyekey.com//FaceGather/facegather_create?app_id="
					+ app_id + "&app_key=" + app_key + "&facegather_name="
					+ StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id + (tips == null ? "" : "&tip=" + StringUtils.urlEncode(tips));
		}
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 删除人脸组
	public String facegatherDelete(String app_id, String app_key,
			String facegather_name) {
		// The returned value is the null from requestNet; the reply arrives through
		// OnNewJsonArray.
		String url = "https://api.eyekey.com//FaceGather/facegather_delete?app_id="
				+ app_id + "&app_key=" + app_key + "&facegather_name="
				+ StringUtils.urlEncode(facegather_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 增加人脸组成员
	public String facegatherAddface(String app_id, String app_key,
			String facegather_name, String face_id) {
		// Both the group name and face_id are sent; only the name is URL-encoded.
		String url = "https://api.eyekey.com//FaceGather/facegather_addface?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 移除人脸组成员
	public String facegatherRemoveface(String app_id, String app_key,
			String facegather_name, String face_id) {
		// Same parameters as facegatherAddface; only the endpoint differs.
		String url = "https://api.eyekey.com//FaceGather/facegather_removeface?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 修改人脸组
	public String facegatherSet(String app_id, String app_key,
			String facegather_name, String name, String tips) {
		// name and tip are appended only when both are non-null.
		String url = "https://api.eyekey.com//FaceGather/facegather_set?app_id="
				+ app_id + "&app_key=" + app_key + "&facegather_name="
				+ StringUtils.urlEncode(facegather_name);
		if (name != null && tips != null) {
			url = "https://api.eyekey.com//FaceGather/facegather_set?app_id="
					+ app_id + "&app_key=" + app_key + "&facegather_name="
					+ StringUtils.urlEncode(facegather_name) + "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tips);
		}
		requestNet(url);
		// Returns null directly without keeping requestNet's result.
		return null;
	}

	// 获取人脸组
	public String facegatherGet(String app_id, String app_key,
			String facegather_name) {
		// The reply arrives through the handler, as for the other requestNet calls.
		String url = "https://api.eyekey.com//FaceGather/facegather_get?app_id="
				+ app_id + "&app_key=" + app_key + "&facegather_name="
				+ StringUtils.urlEncode(facegather_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 创建人
	public String peopleCreate(String app_id, String app_key,
			String people_name, String face_id, String tips, String crowd_name) {
		String url = "https://api.eyekey.com//People/people_create?app_id="
				+ app_id + "&app_key=" + app_key;
		// people_name, face_id and crowd_name are all required or only the credentials are sent;
		// tips stays optional inside the full URL.
		if (people_name != null && face_id != null
				&& crowd_name != null) {
			url = "https://api.eyekey.com//People/people_create?app_id="
					+ app_id + "&app_key=" + app_key + "&people_name="
					+ StringUtils.urlEncode(people_name) + "&face_id=" + face_id + (tips == null ? "" : "&tip=" + StringUtils.urlEncode(tips))
					+ "&crowd_name=" + StringUtils.urlEncode(crowd_name);
		}
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 删除人
	public String peopleDelete(String app_id, String app_key, String people_name) {
		// Only people_name is sent besides the credentials, and it is URL-encoded.
		String url = "https://api.eyekey.com//People/people_delete?app_id="
				+ app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 增加人脸
	public String peopleAdd(String app_id, String app_key, String people_name,
			String face_id) {
		// people_name is URL-encoded; face_id is sent as is.
		String url = "https://api.eyekey.com//People/people_add?app_id="
				+ app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name)
				+ "&face_id=" + face_id;
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 移除人脸
	public String peopleRemove(String app_id, String app_key,
			String people_name, String face_id) {
		// Same parameters as peopleAdd against the remove endpoint.
		String url = "https://api.eyekey.com//People/people_remove?app_id="
				+ app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name)
				+ "&face_id=" + face_id;
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 修改人
	public String peopleSet(String app_id, String app_key, String people_name,
			String name, String tips) {
		String url = "https://api.eyekey.com//People/people_set?app_id="
				+ app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
		// name and tips are appended only as a pair; with either one null, just people_name is
		// sent.
		if (name != null && tips != null) {
			url = "https://api.eyekey.com//People/people_set?app_id=" + app_id
					+ "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name)
					+ "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tips);
		}
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 查询人
	public String peopleGet(String app_id, String app_key, String people_name) {
		// The reply comes through OnNewJsonArray; this call returns null.
		String url = "https://api.eyekey.com//People/people_get?app_id="
				+ app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 创建人群
	public String crowdCreate(String app_id, String app_key, String crowd_name,
			String tip, String people_name) {
		// crowd_name and people_name must both be given for the full URL; tip is added only when
		// non-null.
		String url = "https://api.eyekey.com//Crowd/crowd_create?app_id="
				+ app_id + "&app_key=" + app_key;
		if (crowd_name != null && people_name != null) {
			url = "https://api.eyekey.com//Crowd/crowd_create?app_id=" + app_id
					+ "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name)
					+ (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip)) + "&people_name=" + StringUtils.urlEncode(people_name);
		}
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 删除人群
	public String crowdDelete(String app_id, String app_key, String crowd_name) {
		// crowd_name is the only parameter besides the credentials.
		String url = "https://api.eyekey.com//Crowd/crowd_delete?app_id="
				+ app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 移除人群成员
	public String crowdRemove(String app_id, String app_key, String crowd_name,
			String people_name) {
		// Both names are URL-encoded before being appended.
		String url = "https://api.eyekey.com//Crowd/crowd_remove?app_id="
				+ app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name)
				+ "&people_name=" + StringUtils.urlEncode(people_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 增加人群成员
	public String crowdAdd(String app_id, String app_key, String crowd_name,
			String people_name) {
		// Same parameters as crowdRemove against the add endpoint.
		String url = "https://api.eyekey.com//Crowd/crowd_add?app_id=" + app_id
				+ "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name)
				+ "&people_name=" + StringUtils.urlEncode(people_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;

	}

	// 查询人群
	public String crowdGet(String app_id, String app_key, String crowd_name) {
		// The reply arrives through the handler like the other calls.
		String url = "https://api.eyekey.com//Crowd/crowd_get?app_id=" + app_id
				+ "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

	// 应用情况查询
	public String getAppinfo(String app_id, String app_key) {
		// Sends only the credentials; the reply comes back through OnNewJsonArray.
		String url = "https://api.eyekey.com//Info/get_appinfo?app_id=" + app_id
				+ "&app_key=" + app_key;
		String result = requestNet(url);
		if (result != null) {

		} else
			result = null;
		return result;
	}

}
