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
 * 眼睛钥匙云 API接口封装
 *
 */
public class CheckAPIRegisterMach {
	private String action;
	private static final String FACE_COLLECT = "face_collect";
	private static final String FACE_VERIFY = "face_verify";
	private EyekeyJsonData personSecond;
	private JSONArray jsonArray;
	private static final String TAG = "CheckAPI";
	protected String face_collect, face_verify;
	Activity context;
	FaceAttrs faceAttrs;

	private OnNewJsonArray onNewJsonArray;
	public void setOnNewJsonArray(OnNewJsonArray onNewJsonArray ){
		this.onNewJsonArray=onNewJsonArray;
	}


	/**
	 * 人脸检测，人脸属性，静默活体结果
	 * @param context 进行人脸检健，人脸属性，静默活体的容器
	 */
	public CheckAPIRegisterMach(Activity context) {
		this.context = context;
		faceAttrs = new FaceAttrs();
	}

	/**
	 * 人脸匹配指令
	 *
	 * @param s 采集：采集图、比对时采集生物匹配 验证：验证图、比对时验证生物匹配
	 */
	public void setAction(String s) {
		action = s;
	}


	/**
	 * 接受返回的数据
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case 10:
					String jsonStr = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(jsonStr);
						jsonArray = jsonObject.getJSONArray("face");
						onNewJsonArray.newJsonArray(true);
					} catch (JSONException e) {
						e.printStackTrace();
						onNewJsonArray.newJsonArray(false);
					}
					break;
			}
		}
	};


	public JSONObject MatchFaceJson() {

		JSONObject jsonObject = null;
		try {
			JSONObject faceJO= jsonArray.getJSONObject(0);
			System.out.println("刷脸数据！！！"+faceJO);

			JSONArray result = faceJO.getJSONArray("result");
			System.out.println("刷脸数据！！！"+result);

			jsonObject = result.getJSONObject(0);
			System.out.println("刷脸数据！！！"+jsonObject);

			jsonObject.getString("person_id");
			jsonObject.getString("person_name");
			String similarity= jsonObject.getString("similarity");
			System.out.println("刷脸数据！！！"+similarity);


		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		return jsonObject;
	}


	/**
	 * 将返回的图像信息保存到本地
	 *
	 * @param data 返回的图像信息
	 */
	protected void saveDataToSharedPreferences(FaceAttrs data) {
		Face face = null;
		if (data.getFace() != null && !data.getFace().isEmpty()) {
			face = data.getFace().get(0);
			if (face.getAttribute() != null) {
				if (action.equals("采集")) {
					SharedPreferenceUtil.getInstance().saveString(FACE_COLLECT, face.getFace_id());
					face_collect = SharedPreferenceUtil.getInstance().getString(FACE_COLLECT);
					face_collect = face.getFace_id();
					System.out.println(face_collect);
					if (!StringUtils.isBlank(face_collect)) {
						matchIdentify("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_CROWD_NAME", face_collect);

					} else if (StringUtils.isBlank(face_collect)) {
						ToastUtils.show(context, "尚未采集照片");
					} else {
						ToastUtils.show(context, "联网检测失败，请重新采集，再比对");
					}
				}
				ToastUtils.show(context, "");
			}
		}
	}

	/**
	 * 人脸检测，人脸属性，静默活体：通过图片的URL或BASE64数据，对图片的人脸进行人脸检测，以及人脸属性，静默活体结果
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param urlImage 图片的URL地址 例如: http://xxx.jpg
	 * @param mode 人脸属性返回的层级数 当值为simple时,仅返回checking.face层级当值为complete时,会返回
	 * @param tip 是否返回人脸在图片的坐标否 当值为 true 时，会返回 当值为 false 时，不返回
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String checkingImageUrl(String app_id, String app_key, String urlImage, String mode, String tip) {
		String result = null;

		String VerificationUrl = "https://api.eyekey.com//face/Check/checking?app_id=" + app_id + "&app_key=" + app_key + "&url=" + urlImage + "&mode=" + mode + "&tip=" + tip;
		if (mode == null || tip == null) {
			VerificationUrl = "https://api.eyekey.com//face/Check/checking?app_id=" + app_id + "&app_key=" + app_key + "&url=" + urlImage;
		}
		result = requestNet(VerificationUrl);
		if (result == null) {
			result = null;
		}
		return result;

	}
	/**
	 * 人脸检测，人脸属性，静默活体：通过图片的BASE64数据，对图片的人脸进行人脸检测，结果保存到本地
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识（未使用）
	 * @param app_key 注册开发者后得到的加密标识（未使用）
	 * @param dataImage dataImage base64图像的每个像素点的rgb值,顺序为像素点排列顺序逆序(例如:图片左上角为(0，0)，右下角为(width,height)),每个点为rgb格式顺序
	 * @param mode 人脸属性返回的层级数（未使用）
	 * @param tip 是否返回人脸在图片的坐标（未使用）
	 */

	public void checkingImageData(String app_id, String app_key, String dataImage, String mode, String tip) {
		String url="https://api.eyekey.com//face/Check/checking";
		RequestParams params=new RequestParams();
		params.add("app_id","YOUR_APP_ID");
		params.add("app_key","YOUR_APP_KEY");
		params.add("img",dataImage);
		AsyncHttpUtil.post(url, params, new LoadDataHandler<FaceAttrs>() {


			@Override
			public void onFailure(String error_code, String msg) {
			}

			@Override
			public void onSuccess(FaceAttrs data) {
				Log.i(TAG,"data="+data.toString());
				saveDataToSharedPreferences(data);
			}
		},context);
	}


	/**
	 * 人脸检测，人脸属性，静默活体结果的调用标记：主要用于调用者统计不同业务的api调用
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param face_id 上传人脸图像，图像的标识码, 首选是MD5录音生成的MD5唯一标识码，也适用其他标识符的准备方法，比如流程ID等
	 * @param type 人脸图像的调用类型，例如身份识别业务等，当值为1时，返回人脸静默活体结果，当值为2时， 返回人脸属性结果
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String checkMark(String app_id, String app_key, String face_id, String type) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//face/Check/check_mark?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id + "&type=" + type;
		if (type == null) {
			markCheckUrl = "https://api.eyekey.com//face/Check/check_mark?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id;
		}
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 两张脸ID比对
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param face_id1 第一张用于比对的脸的ID
	 * @param face_id2 第二张用于比对的脸的ID
	 * @return 比对结果的json，失败时为null（同步请求：在后台线程调用）
	 */
	public String matchCompare(String app_id, String app_key, String face_id1, String face_id2) {

		String result = null;
		final String markCheckUrl = "https://api.eyekey.com//face/Match/match_compare?app_id=" + app_id + "&app_key=" + app_key + "&face_id1=" + face_id1 + "&face_id2=" + face_id2;

		System.out.println("地址："+markCheckUrl.replace("app_key=" + app_key, "app_key=***"));
		result = AsyncHttpUtil.getSync(markCheckUrl);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				final String credibility = jsonObject.getString("credibility");
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(context, "相似度：" + credibility, Toast.LENGTH_SHORT).show();
					}
				});

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			result = null;
		}
		return result;

	}

	/**
	 * 确定对比得分: 针对某一特定用户直接进行确认某一人或多人的比分情况.可用于核实一致人的比分情况
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param dynamicode 用户自定义的流水号，返回的时候会将原样返回
	 * @param people_name 人员ID，多个用户以 | 分割
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String matchConfirm(String app_id, String app_key, String dynamicode, String people_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//face/Match/match_confirm?app_id=" + app_id + "&app_key=" + app_key + "&dynamicode=" + StringUtils.urlEncode(dynamicode) + "&people_name=" + StringUtils.urlEncode(people_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人脸与人员比对验证
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param face_id 用于比对的脸的ID
	 * @param people_id 账号ID
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */

	public String matchVerify(String app_id, String app_key, String face_id, String people_id) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//face/Match/match_verify?app_id=" + app_id + "&app_key=" + app_key + "&face_id1=" + face_id + "&people_id=" + people_id;
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 实时搜索: 对采集的人脸图与给定脸族中的所有的脸进行比对
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param face_id 需要搜索比对的人脸ID
	 * @param facegather_name 脸族名称，多个脸族之间以 | 分割开
	 * @param count 接口返回搜索比对最大的限制结果数量，为null时不传
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String matchSearch(String app_id, String app_key, String face_id, String facegather_name, String count) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//face/Match/match_search?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&count=" + count;
		if (count == null) {
			markCheckUrl = "https://api.eyekey.com//face/Match/match_search?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
		}
		System.out.println("@@@url=" + markCheckUrl.replace("app_key=" + app_key, "app_key=***"));

		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 多脸识别: 针对给定的crowd_name(人群)为单位的备选集进行单一人脸识别
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param crowd_name 人群名称，多给人群名称之间 | 隔开
	 * @param face_id 需要比对识别的人脸ID
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String matchIdentify(String app_id, String app_key, String crowd_name, String face_id) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//face/Match/match_identify?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + "&face_id=" + face_id;
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;

	}


	/**
	 * 脸族创建: 创建一个脸库：专门用于比对识别使用的数据集合
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param facegather_name   初始脸族名称
	 * @param face_id        初次创建脸族新建的人脸ID
	 * @param tip            是否返回人脸在图片上的区域坐标和角度/ 当值为true，返回区域坐标和角度
	 *                       当值为false，不返回
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String facegatherCreate(String app_id, String app_key, String facegather_name, String face_id, String tip) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_create?app_id=" + app_id + "&app_key="
				+ app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip));
		if (facegather_name == null || face_id == null) {
			markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_create?app_id=" + app_id + "&app_key=" + app_key;
		}
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 脸族删除：根据脸族名称删除脸族，不可逆
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param facegather_name   脸族名称
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String facegatherDelete(String app_id, String app_key, String facegather_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_delete?app_id=" + app_id + "&app_key="
				+ app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 脸族添加脸: 向一个脸族中添加人脸
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param facegather_name   脸族名称
	 * @param face_id        需要添加到脸族的人脸ID。以 | 分割
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String facegatherAddface(String app_id, String app_key, String facegather_name, String face_id) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_addface?app_id=" + app_id + "&app_key="
				+ app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 脸族减少脸: 向一个脸族中删除人脸（成功不可逆）
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param facegather_name   脸族名称
	 * @param face_id        需要删除人员人脸ID，以 | 分割
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String facegatherRemoveface(String app_id, String app_key, String facegather_name, String face_id) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_removeface?app_id=" + app_id + "&app_key="
				+ app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 脸族信息设置: 设定脸族的名称和其他相关信息
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param facegather_name   脸族名称
	 * @param name           需要更改的脸族名称
	 * @param tip            提示性消息，可以包含的内容有：人脸相关属性说明，创建时间
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String facegatherSet(String app_id, String app_key, String facegather_name, String name, String tip) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_set?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tip);
		if (name == null || tip == null) {
			markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_set?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
		}
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 读取/获取脸族信息：获取一个已经有的脸族中的人脸ID列表
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param facegather_name   脸族名称
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String facegatherGet(String app_id, String app_key, String facegather_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//FaceGather/facegather_get?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人员创建: 创建一个新的人员，同时添加人脸和人员进相应的人群
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param people_name       人员姓名
	 * @param face_id        人脸的ID， 多个用 | 分开
	 * @param tip            提示性消息，可以包含的内容有：性别、住址等
	 * @param crowd_name        人群名称。多个用 | 分开
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String peopleCreate(String app_id, String app_key, String people_name, String face_id, String tip, String crowd_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//People/people_create?app_id=" + app_id + "&app_key="
				+ app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&face_id=" + face_id + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip)) + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
		if (people_name == null || face_id == null || crowd_name == null) {
			markCheckUrl = "https://api.eyekey.com//People/people_create?app_id=" + app_id + "&app_key=" + app_key;
		}
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人员删除: 从所有人群中删除该人员
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param people_name       人员姓名
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String peopleDelete(String app_id, String app_key, String people_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//People/people_delete?app_id=" + app_id + "&app_key="
				+ app_key + "&people_name=" + StringUtils.urlEncode(people_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人员添加脸: 向一个人员中添加人脸
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param people_name       人员名称
	 * @param face_id        需要添加的人脸ID，多个以 | 分开
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String peopleAdd(String app_id, String app_key, String people_name, String face_id) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//People/people_add?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&face_id=" + face_id;
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人员减少脸: 向一个人员中删除人脸
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param people_name       人员姓名
	 * @param face_id        需要删除的人脸ID，多个以 | 分开
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String peopleRemove(String app_id, String app_key, String people_name, String face_id) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//People/people_remove?app_id=" + app_id + "&app_key="
				+ app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&face_id=" + face_id;
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人员信息设置: 设定并更改人员的名称和相关信息
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param people_name       人员姓名
	 * @param name           需要更改后的人员姓名
	 * @param tip            提示性消息，可以包含的内容有：性别、住址等
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String peopleSet(String app_id, String app_key, String people_name, String name, String tip) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//People/people_set?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tip);
		if (name == null || tip == null) {
			markCheckUrl = "https://api.eyekey.com//People/people_set?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
		}
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 读取/获取人员信息: 获取一个人员中的识别ID
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param people_name       人员姓名
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String peopleGet(String app_id, String app_key, String people_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//People/people_get?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人群创建：用来创建一个新的人群
	 *
	 * @param app_id  注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @param crowd_name 新人群名称
	 * @param tip 提示性消息，可以包含的内容有：性别、住址等
	 * @param people_name 人员名字，多个以 | 分开
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String crowdCreate(String app_id, String app_key, String crowd_name, String tip, String people_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//Crowd/crowd_create?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip)) + "&people_name=" + StringUtils.urlEncode(people_name);
		if (crowd_name == null || people_name == null) {
			markCheckUrl = "https://api.eyekey.com//Crowd/crowd_create?app_id=" + app_id + "&app_key=" + app_key;
		}
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人群删除: 删除人群
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param crowd_name        人群名称
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String crowdDelete(String app_id, String app_key, String crowd_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//Crowd/crowd_delete?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人群减少人员: 从人群中删除某些人员
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param crowd_name        人群名称
	 * @param people_name       人员名字，多个以 | 分开
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String crowdRemove(String app_id, String app_key, String crowd_name, String people_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//Crowd/crowd_remove?app_id=" + app_id + "&app_key="
				+ app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + "&people_name=" + StringUtils.urlEncode(people_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}

	/**
	 * 人群添加人员: 在一个人群中添加新增人员
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param crowd_name        人群名称
	 * @param people_name       人员名字，多个以 | 分开
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String crowdAdd(String app_id, String app_key, String crowd_name, String people_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//Crowd/crowd_add?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + "&people_name=" + StringUtils.urlEncode(people_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}


	/**
	 * 人群获取人员: 获得一个人群中的人员ID列表
	 *
	 * @param app_id         注册开发者后得到的API接口调用标识
	 * @param app_key        注册开发者后得到的加密标识
	 * @param crowd_name        人群名称
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String crowdGet(String app_id, String app_key, String crowd_name) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//Crowd/crowd_get?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;

	}

	/**
	 * 获取开发者帐号剩余额度
	 *
	 * @param app_id 注册开发者后得到的API接口调用标识
	 * @param app_key 注册开发者后得到的加密标识
	 * @return 始终为null，结果通过OnNewJsonArray异步回调
	 */
	public String getAppinfo(String app_id, String app_key) {
		String result = null;
		String markCheckUrl = "https://api.eyekey.com//Info/get_appinfo?app_id=" + app_id + "&app_key=" + app_key;
		result = requestNet(markCheckUrl);
		if (result == null) {
			result = null;
		}
		return result;
	}


	/**
	 * 异步GET请求，成功后将返回的json通过handler交给OnNewJsonArray处理
	 *
	 * @param url 请求地址
	 * @return 始终为null
	 */
	private String requestNet(String url) {
		HttpUtils http=new HttpUtils();
		http.configCurrentHttpCacheExpiry(1000*10);

		http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				LogUtils.d("开始");
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if(isUploading){
					LogUtils.d("upload");
				}else{
					LogUtils.d("reply");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				LogUtils.d(msg);
				onNewJsonArray.newJsonArray(false);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Message message =Message.obtain();
				message.what = 10;
				message.obj = responseInfo.result;
				handler.sendMessage(message);
				LogUtils.d(responseInfo.result);

			}

		});
		return null;
	}

	public interface OnNewJsonArray {
		public void newJsonArray(boolean isSuccess);
	}
}
