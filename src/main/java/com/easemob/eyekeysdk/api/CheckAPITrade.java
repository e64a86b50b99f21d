/*
 * Wraps a remote face-recognition HTTP API: each endpoint method builds a GET query URL and hands
 * it to requestNet, which sends it on a background callback and routes the reply body to the
 * handler. The handler parses that body and stores its "face" array in jsonArray, which
 * MatchFaceJson reads later, so results reach callers through that shared field rather than
 * through return values. checkingImageData is the one POST path; its parsed reply goes to
 * saveDataToSharedPreferences, which depends on setAction having been called first and may chain
 * into matchIdentify. matchCompare alone reads a reply directly and shows it in a toast, and two
 * static Gson helpers turn JSON text into entity objects.
 */
package com.easemob.eyekeysdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.easemob.eyekeybeans.entity.Face;
import com.easemob.eyekeybeans.entity.FaceAttrs;
import com.easemob.eyekeysdk.asynchandler.LoadDataHandler;
import com.easemob.eyekeysdk.utils.AsyncHttpUtil;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.eyekeysdk.utils.StringUtils;
import com.easemob.eyekeysdk.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps its own state: the last parsed face array, the current action string, the
 * collected face id and the Activity used for toasts and UI-thread work.
 */
public class CheckAPITrade {

	/**
	 * 
	 * /face/Check/checking /face/Check/check_mark /face/Match/match_verify
	 * /face/Match/match_compare /face/Match/match_identify
	 * /face/Match/match_search /FaceGather/facegather_create
	 * /FaceGather/facegather_delete /FaceGather/facegather_addface
	 * /FaceGather/facegather_removeface /FaceGather/facegather_set
	 * /FaceGather/facegather_get /People/people_create
	 * /People/people_delete /People/people_add /People/people_remove
	 * /People/people_set /People/people_get /Crowd/crowd_create
	 * /Crowd/crowd_delete /Crowd/crowd_add /Crowd/crowd_get /Info/get_appinfo
	 * 
	 */
	
	private static final String TAG = "CheckAPI";

	FaceAttrs faceAttrs;
	 /**
	  * Face id read back from shared preferences after a collect action; it is later sent as the
	  * face_id of matchIdentify.
	  */
	 protected String face_collect;
	 protected String face_verify;
	/**
	 * Preference key under which the collected face id is saved and then read back.
	 */
	private static final String FACE_COLLECT="face_collect";
	/**
	 * Must be set through setAction before a checkingImageData success arrives, because
	 * saveDataToSharedPreferences calls action.equals and a null action throws
	 * NullPointerException there.
	 */
	private String action;
	/**
	 * Written only by the handler when a GET reply arrives; stays null until the first parsed
	 * reply and is replaced by each later one. If a body has no "face" key, getJSONArray throws
	 * before the assignment, so the previous array is kept.
	 */
	private JSONArray jsonArray;

    public void setAction(String action) {
		this.action = action;
	}

	/**
	 * The Activity is kept for toasts, runOnUiThread and the AsyncHttpUtil.post call; the handler
	 * field is also created during construction, on this thread.
	 */
	public CheckAPITrade(Activity con) {
		this.context = con;
		faceAttrs = new FaceAttrs();
	}

	/**
	 * Walks jsonArray[0].result[0] and returns that inner object. For a stored array
	 * [{"result":[{"person_id":"p","person_name":"n","similarity":"0.9"}]}] it returns the object
	 * holding p, n and 0.9. Returns null when no reply has been stored yet, or when any array is
	 * empty or a key is missing, since each case raises JSONException.
	 */
	public JSONObject MatchFaceJson() {

		if (jsonArray != null) {
			JSONObject jsonObject;
			JSONArray result;
			try {
				jsonObject = jsonArray.getJSONObject(0);
				System.out.println("刷脸数据！！！" + jsonObject);
				result = jsonObject.getJSONArray("result");
				System.out.println("刷脸数据！！！" + result);
				jsonObject = result.getJSONObject(0);
				System.out.println("刷脸数据！！！" + jsonObject);

				// The values are discarded; these calls only make a missing person_id or
				// person_name throw, so null is returned instead of an incomplete object.
				jsonObject.getString("person_id");
				jsonObject.getString("person_name");
				String similarity = jsonObject.getString("similarity");
				System.out.println("刷脸数据！！！" + similarity);
				return jsonObject;

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Posts the image as form fields and lets LoadDataHandler parse the reply into FaceAttrs. Only
	 * dataImage from the arguments goes into the request; mode and tip are not sent.
	 */
	public void checkingImageData(String app_id, String app_key,
			String dataImage, String mode, String tip) {
		String url="https://api.eyekey.com//face/Check/checking";
		RequestParams params=new RequestParams();
		params.add("app_id", "YOUR_APP_ID");
		params.add("app_key", "YOUR_APP_KEY");
		params.add("img", dataImage);
		AsyncHttpUtil.post(url,params,new LoadDataHandler<FaceAttrs>() {
			
			@Override
			public void onSuccess(FaceAttrs data) {
				Log.i(TAG, "data="+data.toString());
				// The success path is the only route into saveDataToSharedPreferences.
				saveDataToSharedPreferences(data);
			}
			
			@Override
			public void onFailure(String error, String msg) {
				
			}
		}, context);
	}

	/**
	 * Uses only the first detected face, and returns early when there is no face or that face has
	 * no attribute. For the collect action it saves the face id, reads it back and starts an
	 * identify request against a fixed crowd name.
	 */
	protected void saveDataToSharedPreferences(FaceAttrs data) {
		
		Face face;
		if(data.getFace()==null || data.getFace().isEmpty())
			return;
		
		face = data.getFace().get(0);
		if (face.getAttribute()==null)
			return;
		
		// Any other action skips saving and identification.
		if(action.equals("采集")){
			// 采集照片 抽取ID
			SharedPreferenceUtil.getInstance().saveString(FACE_COLLECT, face.getFace_id());
			// Reading the value back means face_collect holds what the preferences store returned,
			// not simply the id just detected.
			face_collect=SharedPreferenceUtil.getInstance().getString(FACE_COLLECT);
					
			System.out.println(face_collect);
			// A non-blank id starts matchIdentify; a blank one shows the "not yet collected"
			// toast.
			if(!StringUtils.isBlank(face_collect))
				matchIdentify("YOUR_APP_ID",
							"YOUR_APP_KEY",
							"155f4cb2edcb4bd7974d48b3da14e2bf",
							face_collect);
			else if(StringUtils.isBlank(face_collect))
				ToastUtils.show(context, "尚未采集照片");
			else
			ToastUtils.show(context, "联网检测失败，请重新采集，再比对");
		}

		// The results are unused; these calls only require getPosition() to be non-null, otherwise
		// a NullPointerException is thrown.
		face.getPosition().getEye_left();
		face.getPosition().getEye_right();
		face.getAttribute();
	}

	/**
	 * 图像检测
	 */
	public String checkingImageUrl(String app_id, String app_key,
			String urlImage, String mode, String tip) {
		// urlImage, app_id and app_key go into the query unencoded, so callers must pass URL-safe
		// values. mode and tip are appended only when both are non-null; if either is null, both
		// are left out.
		String uriGetVideo = "https://api.eyekey.com//face/Check/checking?app_id="
				+ app_id + "&app_key=" + app_key + "&url=" + urlImage;
		if (mode != null && tip != null) {
			uriGetVideo = uriGetVideo + "&mode=" + mode + "&tip=" + tip;
		}
		// requestNet returns null straight away, so this method returns null and the reply appears
		// later in jsonArray.
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs this object, and handleMessage runs on that thread. Only what == 10, the code
	 * requestNet uses for a reply body, is handled; other codes are ignored. A body that fails to
	 * parse leaves jsonArray unchanged.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 10:
				String jsonString = (String) msg.obj;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					jsonArray = jsonObject.getJSONArray("face");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Creates a new HttpUtils for each call and sends an asynchronous GET. The method returns null
	 * before any reply arrives; the body is delivered only through the handler.
	 */
	private String requestNet(String uriGet) {
		HttpUtils httpUtils = new HttpUtils();
		// 1000 * 10 sets the GET cache expiry to 10,000 ms.
		httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
		httpUtils.send(HttpRequest.HttpMethod.GET, uriGet,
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
					public void onFailure(HttpException error, String msg) {
						// Failures are only logged, so jsonArray keeps its previous value and
						// MatchFaceJson may then return data from an earlier reply.
						LogUtils.d(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Message.obtain reuses a pooled Message. what = 10 must match the case in
						// the handler, or the body is ignored.
						Message message = Message.obtain();
						message.what = 10;
						message.obj = responseInfo.result;
						handler.sendMessage(message);
						LogUtils.d(responseInfo.result);
					}
				});
		return null;
	}

	/**
	 * 使用Gson将Json数据转换成单个的已存在的实体
	 */
	public static <T> T getPerson(String json, Class<T> cls) {
		// Every parse exception is swallowed, so null means either bad JSON or a null result from
		// Gson; callers cannot tell the two apart.
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(json, cls);
		} catch (Exception e) {
		}
		return t;
	}

	/**
	 * 使用Gson将Json数据转换成cls的列表，数据有误时为null
	 */
	public static <T> List<T> getPersons(String json, Class<T> cls) {
		// TypeToken.getParameterized builds the List<cls> type, so Gson creates cls elements
		// instead of generic maps. On any error the result is null, not the empty list created
		// first.
		List<T> list = new ArrayList<T>();
		try {
			Gson gson = new Gson();
			list = gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
		} catch (Exception e) {
			list = null;
		}
		return list;
	}

	/**
	 * 图片打点 ：/face/Check/check_mark
	 */
	public String checkMark(String app_id, String app_key, String face_id,
			String type) {
		// face_id is appended unencoded; type is added only when non-null.
		String uriGetVideo = "https://api.eyekey.com//face/Check/check_mark?app_id="
				+ app_id + "&app_key=" + app_key + "&face_id=" + face_id;
		if (type != null) {
			uriGetVideo = uriGetVideo + "&type=" + type;
		}
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 人脸对比：/face/Match/match_compare
	 */
	public String matchCompare(String app_id, String app_key, String face_id1,
			String face_id2) {
		// Unlike the other endpoints, this one reads the body returned by AsyncHttpUtil.getSync
		// and returns it, or null when that call gives null. Both face ids are appended unencoded.
		String uriGetVideo = "https://api.eyekey.com//face/Match/match_compare?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&face_id1="
				+ face_id1
				+ "&face_id2="
				+ face_id2;
		System.out.println("地址：" + uriGetVideo);
		String jsonStr = AsyncHttpUtil.getSync(uriGetVideo);
		if (jsonStr != null) {
			try {
				JSONObject j_object = new JSONObject(jsonStr);
				// If "credibility" is missing, JSONException is printed, no toast is shown, and
				// the raw body is still returned.
				final String str = j_object.getString("credibility");
				// The toast is posted through runOnUiThread because it must be shown on the UI
				// thread, and str is final so the Runnable can capture it.
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(context, "相似度：" + str, Toast.LENGTH_SHORT)
								.show();
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 人脸确认：/face/Match/match_confirm
	 */

	public String matchConfirm(String app_id, String app_key, String dynamicode,
			String people_name) {
		// dynamicode and people_name are URL-encoded; app_id and app_key are not.
		String uriGetVideo = "https://api.eyekey.com//face/Match/match_confirm?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&dynamicode="
				+ StringUtils.urlEncode(dynamicode)
				+ "&people_name=" + StringUtils.urlEncode(people_name);
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 人脸验证：/face/Match/match_verify
	 */

	public String matchVerify(String app_id, String app_key, String face_id,
			String people_id) {
		// The face id goes out under the key face_id1, next to people_id, both unencoded.
		String uriGetVideo = "https://api.eyekey.com//face/Match/match_verify?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&face_id1="
				+ face_id
				+ "&people_id=" + people_id;
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 人脸搜索：/face/Match/match_search
	 */

	public String matchSearch(String app_id, String app_key, String face_id,
			String facegather_name, String count) {
		// count is optional and appended raw; only facegather_name is encoded.
		String uriGetVideo = "https://api.eyekey.com//face/Match/match_search?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&face_id="
				+ face_id
				+ "&facegather_name=" + StringUtils.urlEncode(facegather_name);
		if (count != null) {
			uriGetVideo = uriGetVideo + "&count=" + count;

		}
		System.out.println("@@@url=" + uriGetVideo);
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 人脸识别：/face/Match/match_identify
	 */

	public String matchIdentify(String app_id, String app_key, String crowd_name,
			String face_id) {
		// Only crowd_name is encoded; face_id is sent as given. saveDataToSharedPreferences calls
		// this with the collected face id.
		String uriGetVideo = "https://api.eyekey.com//face/Match/match_identify?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&crowd_name="
				+ StringUtils.urlEncode(crowd_name)
				+ "&face_id=" + face_id;
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 创建人脸库：/FaceGather/facegather_create
	 */

	public String facegatherCreate(String app_id, String app_key,
			String facegather_name, String face_id, String tip) {
		// tip is optional. If facegather_name or face_id is null, the whole URL is replaced by one
		// carrying only the credentials. For example, facegatherCreate(id, key, "g", null, "t")
		// sends only app_id and app_key.
		String uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_create?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name="
				+ StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip));
		if (facegather_name == null || face_id == null) {
			uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_create?app_id="
					+ app_id + "&app_key=" + app_key;
		}
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 删除人脸库：/FaceGather/facegather_delete
	 */

	public String facegatherDelete(String app_id, String app_key,
			String facegather_name) {
		// Single-parameter request; facegather_name is encoded.
		String uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_delete?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name="
				+ StringUtils.urlEncode(facegather_name);
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 添加人脸：/FaceGather/facegather_addface
	 */

	public String facegatherAddface(String app_id, String app_key,
			String facegather_name, String face_id) {
		// The gather name is encoded; face_id is appended raw.
		String uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_addface?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name="
				+ StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 删除人脸：/FaceGather/facegather_removeface
	 */

	public String facegatherRemoveface(String app_id, String app_key,
			String facegather_name, String face_id) {
		// Same parameters as facegatherAddface, sent to the remove endpoint.
		String uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_removeface?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name="
				+ StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 设置人脸库参数：/FaceGather/facegather_set
	 */

	public String facegatherSet(String app_id, String app_key,
			String facegather_name, String name, String tip) {
		// name and tip are sent only when both are non-null; otherwise only facegather_name is
		// kept. The method returns null itself rather than the requestNet value.
		String uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_set?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name="
				+ StringUtils.urlEncode(facegather_name) + "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tip);
		if (name == null || tip == null) {
			uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_set?app_id="
					+ app_id
					+ "&app_key="
					+ app_key
					+ "&facegather_name="
					+ StringUtils.urlEncode(facegather_name);
		}
		requestNet(uriGetVideo);
		return null;

	}

	/**
	 * 获取人脸库参数：/FaceGather/facegather_get
	 */

	public String facegatherGet(String app_id, String app_key,
			String facegather_name) {
		// The reply reaches jsonArray only through the handler.
		String uriGetVideo = "https://api.eyekey.com//FaceGather/facegather_get?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&facegather_name="
				+ StringUtils.urlEncode(facegather_name);

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 创建用户：/People/people_create
	 */

	public String peopleCreate(String app_id, String app_key,
			String people_name, String face_id, String tip, String crowd_name) {
		// tip is optional. If people_name, face_id or crowd_name is null, the query drops back to
		// credentials only.
		String uriGetVideo = "https://api.eyekey.com//People/people_create?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&people_name="
				+ StringUtils.urlEncode(people_name)
				+ "&face_id="
				+ face_id + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip)) + "&crowd_name=" + StringUtils.urlEncode(crowd_name);

		if (people_name == null || face_id == null
				|| crowd_name == null) {
			uriGetVideo = "https://api.eyekey.com//People/people_create?app_id="
					+ app_id + "&app_key=" + app_key;
		}
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 删除用户：/People/people_delete
	 */

	public String peopleDelete(String app_id, String app_key, String people_name) {
		// Only people_name is sent, encoded.
		String uriGetVideo = "https://api.eyekey.com//People/people_delete?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&people_name="
				+ StringUtils.urlEncode(people_name);

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 添加用户人脸：/People/people_add
	 */

	public String peopleAdd(String app_id, String app_key, String people_name,
			String face_id) {
		// people_name is encoded; face_id is raw.
		String uriGetVideo = "https://api.eyekey.com//People/people_add?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&people_name="
				+ StringUtils.urlEncode(people_name) + "&face_id=" + face_id;

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 删除用户人脸：/People/people_remove
	 */

	public String peopleRemove(String app_id, String app_key,
			String people_name, String face_id) {
		// Mirrors peopleAdd against the remove endpoint.
		String uriGetVideo = "https://api.eyekey.com//People/people_remove?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&people_name="
				+ StringUtils.urlEncode(people_name)
				+ "&face_id=" + face_id;

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 设置用户参数：/People/people_set
	 */

	public String peopleSet(String app_id, String app_key, String people_name,
			String name, String tip) {
		// name and tip are kept only when both are non-null; otherwise only people_name follows
		// the credentials.
		String uriGetVideo = "https://api.eyekey.com//People/people_set?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&people_name="
				+ StringUtils.urlEncode(people_name) + "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tip);
		if (name == null || tip == null) {
			uriGetVideo = "https://api.eyekey.com//People/people_set?app_id="
					+ app_id
					+ "&app_key="
					+ app_key
					+ "&people_name="
					+ StringUtils.urlEncode(people_name);
		}
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 获取用户参数：/People/people_get
	 */

	public String peopleGet(String app_id, String app_key, String people_name) {
		// Single encoded people_name lookup; the reply goes through the handler.
		String uriGetVideo = "https://api.eyekey.com//People/people_get?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&people_name="
				+ StringUtils.urlEncode(people_name);
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 创建人群：/Crowd/crowd_create
	 */

	public String crowdCreate(String app_id, String app_key, String crowd_name,
			String tip, String people_name) {
		// tip is optional. If crowd_name or people_name is null, only the credentials are sent.
		String uriGetVideo = "https://api.eyekey.com//Crowd/crowd_create?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&crowd_name="
				+ StringUtils.urlEncode(crowd_name)
				+ (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip)) + "&people_name=" + StringUtils.urlEncode(people_name);

		if (crowd_name == null || people_name == null) {
			uriGetVideo = "https://api.eyekey.com//Crowd/crowd_create?app_id="
					+ app_id + "&app_key=" + app_key;
		}
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 删除人群：/Crowd/crowd_delete
	 */

	public String crowdDelete(String app_id, String app_key, String crowd_name) {
		// Only crowd_name is sent, encoded.
		String uriGetVideo = "https://api.eyekey.com//Crowd/crowd_delete?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&crowd_name="
				+ StringUtils.urlEncode(crowd_name);
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 从人群移除用户：/Crowd/crowd_remove
	 */

	public String crowdRemove(String app_id, String app_key, String crowd_name,
			String people_name) {
		// Both names are encoded before being appended.
		String uriGetVideo = "https://api.eyekey.com//Crowd/crowd_remove?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&crowd_name="
				+ StringUtils.urlEncode(crowd_name)
				+ "&people_name=" + StringUtils.urlEncode(people_name);
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 添加用户：/Crowd/crowd_add
	 */

	public String crowdAdd(String app_id, String app_key, String crowd_name,
			String people_name) {
		// Same parameters as crowdRemove, sent to the add endpoint.
		String uriGetVideo = "https://api.eyekey.com//Crowd/crowd_add?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&crowd_name="
				+ StringUtils.urlEncode(crowd_name) + "&people_name=" + StringUtils.urlEncode(people_name);

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 获取人群参数：/Crowd/crowd_get
	 */

	public String crowdGet(String app_id, String app_key, String crowd_name) {
		// Lookup by encoded crowd_name; the returned value is null, as with the other requestNet
		// callers.
		String uriGetVideo = "https://api.eyekey.com//Crowd/crowd_get?app_id="
				+ app_id
				+ "&app_key="
				+ app_key
				+ "&crowd_name="
				+ StringUtils.urlEncode(crowd_name);

		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * 获取应用信息：/Info/get_appinfo
	 */

	public String getAppinfo(String app_id, String app_key) {
		// Credentials only; no other parameters.
		String uriGetVideo = "https://api.eyekey.com//Info/get_appinfo?app_id="
				+ app_id + "&app_key=" + app_key;
		String jsonStr = requestNet(uriGetVideo);
		if (jsonStr == null) {
			jsonStr = null;
		}
		return jsonStr;
	}
	    /**
	     * Set only by the constructor and used for toasts, runOnUiThread and the asynchronous
	     * POST.
	     */
	    Activity context;
}
