/*
 * Wraps calls to a remote face-recognition HTTP service: face detection, comparison and
 * verification, plus managing face collections, people and crowds. Most methods build a GET query
 * string and pass it to requestNet, which sends it asynchronously and returns at once. The reply
 * reaches the handler, which parses it into jsonObject for MatchFaceJson to read, so those methods
 * return null. checkingImageData instead posts image data, and for a detected face
 * saveDataToSharedPreferences stores its face_id and, when action is "采集", registers a person with
 * it through peopleCreate. matchCompare is the only method that returns a response body directly.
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
import com.easemob.thirdview.ThirdViewRegister;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      人脸检测、人脸比对以及人物、人群、人脸集合的接口调用
 *
 */

public class CheckAPIRegister {
    /**
     * Preference key for the face_id of the latest collected face; saveDataToSharedPreferences
     * writes it and then reads it back.
     */
    private static final String FACE_COLLECT="face_collect";


    private static final String TAG = "CheckAPI";
    /**
     * Latest reply that the handler parsed. It stays null until a requestNet reply parses, and
     * each later reply replaces it, so with several requests in flight it holds whichever arrived
     * last.
     */
    private JSONObject jsonObject;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs this object. Construction must happen on a thread with a Looper, such as the UI
     * thread, and handleMessage then runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String matchFaceJson = null;

            // Only what == 10, the code that requestNet's success callback sets, is handled; any
            // other message is dropped.
            switch (msg.what) {
                case 10:
                    matchFaceJson = (String) msg.obj;
                    JSONObject jsonObject = null;
                    try {
                        // A body that is not valid JSON only prints a stack trace, and the
                        // previous jsonObject stays in place.
                        jsonObject = new JSONObject(matchFaceJson);
                        // Qualified with CheckAPIRegister.this because the local jsonObject
                        // shadows the field.
                        CheckAPIRegister.this.jsonObject = jsonObject;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
    /**
     * Activity used for toasts, for the async POST in checkingImageData and for runOnUiThread in
     * matchCompare.
     */
    Activity context;
    FaceAttrs faceAttrs;
    /**
     * Set through setAction. saveDataToSharedPreferences calls equals on it, so it has to be set
     * before a detection reaches that method.
     */
    private String action;
    /**
     * face_id as read back from preferences after a collection, not the value taken from the
     * response.
     */
    protected String face_collect;
    protected String face_verify;

    public CheckAPIRegister(Activity context) {
        this.context=context;
        faceAttrs=new FaceAttrs();
    }

    public void setAction(String action){
        this.action=action;
    }

    /**
     * 上传图片数据进行人脸检测
     *
     * @param app_id    工程代号名称
     * @param app_key   登录秘钥
     * @param dataImage 图片数据
     * @param mode
     * @param tip
     */
    public void checkingImageData(final String app_id, final String app_key, final String dataImage, String mode, String tip) {
        String url = "https://api.eyekey.com//face/Check/checking";
        RequestParams requestParams=new RequestParams();
        requestParams.add("app_id", "YOUR_APP_ID");
        requestParams.add("app_key", "YOUR_APP_KEY");
        requestParams.add("img",dataImage);

        // The POST reply reaches the LoadDataHandler callbacks as parsed FaceAttrs; the failure
        // callback does nothing.
        AsyncHttpUtil.post(url, requestParams, new LoadDataHandler<FaceAttrs>() {

            @Override
            public void onFailure(String s, String message) {

            }

            @Override
            public void onSuccess(FaceAttrs data) {
                Log.i(TAG, "data=" + data.toString());

                // Only a non-null, non-empty face list moves on to saving. Otherwise no face was
                // found, so the user is asked to face the camera and the ThirdViewRegister screen
                // is closed.
                if(data.getFace()!=null && !data.getFace().isEmpty()) {
                    saveDataToSharedPreferences(data);
                }else {
                    ToastUtils.show(context,"扫脸失败，请将脸部对准相机！");
                    ThirdViewRegister.instance.finish();
                }
            }
        },context);
    }

    /**
     * Uses only the first face in the list. If that face has attributes and action is "采集", it
     * stores the face_id, reads it back, and when the value is not blank it registers a person
     * with an empty people_name and tip. The toast asking for a real name and phone number appears
     * for every face that has attributes, whatever the action.
     */
    protected void saveDataToSharedPreferences(FaceAttrs data) {
        if(data.getFace()!=null) {
            Face face;
            face = data.getFace().get(0);
            if(face.getAttribute()!=null) {
                if(action.equals("采集")) {
                    // Writes the key and then reads it straight back, so face_collect holds what
                    // the preference store returns.
                    SharedPreferenceUtil.getInstance().saveString(CheckAPIRegister.FACE_COLLECT, face.getFace_id());
                    face_collect = SharedPreferenceUtil.getInstance().getString(FACE_COLLECT);

                    System.out.println(face_collect);
                    // When the read-back is blank, the user sees "尚未采集照片" and no person is
                    // created.
                    if (!StringUtils.isBlank(face_collect)) {
                        // peopleCreate runs through requestNet, so its reply ends up in jsonObject
                        // through the handler and not here.
                        peopleCreate("YOUR_APP_ID", "YOUR_APP_KEY", "", face_collect, "", "15b43e25cd8ae4c1792777350ae43e4b");
                    } else if (StringUtils.isBlank(face_collect)) {
                        ToastUtils.show(context, "尚未采集照片");
                    } else {
                        ToastUtils.show(context, "联网检测失败，请重新采集，再比对");
                    }
                }

                ToastUtils.show(context,"请输入真实的姓名和手机号！");
            }
        }else {
            // Reached when getFace() returns null.
            ToastUtils.show(context,"脸部数据获取失败,请重新注册");
        }
    }

    //根据图片url进行人脸检测
    public String checkingImageUrl(String app_id, String app_key, String urlImage, String mode, String tip) {
        // If either mode or tip is null, both are dropped. For example, mode "m" with tip null
        // gives a URL that ends in "&url=" followed by urlImage. All values are joined as given,
        // without URL encoding.
        String url = "https://api.eyekey.com//face/Check/checking?app_id=" + app_id + "&app_key=" + app_key + "&url=" + urlImage + "&mode=" + mode + "&tip=" + tip;
        if (mode == null || tip == null) {
            url = "https://api.eyekey.com//face/Check/checking?app_id=" + app_id + "&app_key=" + app_key + "&url=" + urlImage;
        }
        // requestNet returns before the reply arrives, so this is null; the detection result has
        // to be read later through MatchFaceJson.
        String matchUrl = requestNet(url);
        if (matchUrl == null) {
            matchUrl = null;
        }
        return matchUrl;
    }

    // 异步请求，结果通过handler写入jsonObject，本方法始终返回null
    private String requestNet(String uriGet) {
        // A new HttpUtils is made for each call; no client is shared between requests.
        HttpUtils http = new HttpUtils();

        // 请求网络
        http.configCurrentHttpCacheExpiry(1000 * 10);
        http.send(HttpRequest.HttpMethod.GET, uriGet, new RequestCallBack<String>() {

            // 请求开始
            @Override
            public void onStart() {

                LogUtils.d("开始");
            }

            // 正在请求
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading) {
                    // 上传
                    LogUtils.d("upload");
                } else {
                    // 响应
                    LogUtils.d("reply");
                }

            }

            // 请求失败
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // A failed request is only logged. jsonObject keeps its older value, so a reader
                // of MatchFaceJson cannot tell a failure from a reply that has not arrived yet.
                LogUtils.d(arg1);
            }

            // 请求成功
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // Message.obtain takes a pooled message. what = 10 matches the handler's only
                // case, and obj carries the body to the handler's thread.
                Message message = Message.obtain();
                message.what = 10;
                message.obj = arg0.result;
                handler.sendMessage(message);
                LogUtils.d(arg0.result);

            }
        });
        // Returned as soon as the request is queued, before any callback runs.
        return null;


    }

    /**
     * 人脸图片属性：根据face_id对人脸图片进行属性判断
     *
     * @param app_id   工程代号名称
     * @param app_key  登录秘钥
     * @param face_id  图片对应的face_id
     * @param type     标记方法，为null时不传
     */
    public String checkMark(String app_id, String app_key, String face_id, String type) {
        // type is optional: a null type leaves out the "&type=" part entirely instead of sending
        // the text "null".
        String url = "https://api.eyekey.com//face/Check/check_mark?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id + "&type=" + type;
        if (type == null) {
            url = "https://api.eyekey.com//face/Check/check_mark?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id;
        }
        String faceMark = requestNet(url);
        if (faceMark == null) {
            faceMark = null;
        }
        return faceMark;
    }

    /**
     * 人脸比较：比较两张人脸的相似程度
     *
     * @param app_id   工程代号名称
     * @param app_key  登录秘钥
     * @param face_id1 需要比较的标识
     * @param face_id2 需要比较的标识
     */
    public String matchCompare(final String app_id, final String app_key, final String face_id1, final String face_id2) {
        // Unlike the requestNet-based methods, this one gets the body from AsyncHttpUtil.getSync
        // and returns it to the caller.
        String url = "https://api.eyekey.com//face/Match/match_compare?app_id=" + app_id + "&app_key=" + app_key + "&face_id1=" + face_id1 + "&face_id2=" + face_id2;
        System.out.println("地址：" + url);
        String faceCompare = AsyncHttpUtil.getSync(url);
        if (faceCompare != null) {
            String credibility = null;
            try {
                // Only the "credibility" field is read. If the body lacks that field or is not
                // JSON, the exception is printed and no toast is shown, but the raw body is still
                // returned.
                credibility = new JSONObject(faceCompare).getString("credibility");

                final String finalCredibility = credibility;
                // The toast is posted with runOnUiThread, so it reaches the UI thread whatever
                // thread called matchCompare.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context,"相似度："+finalCredibility,Toast.LENGTH_SHORT).show();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * 人证匹配:通过动态验证码和姓名进行确认
     *
     * @param app_id       工程代号名称
     * @param app_key      登录秘钥
     * @param dynamicode   动态验证码
     * @param people_name  人物名称
     */
    public String matchConfirm(String app_id, String app_key, String dynamicode, String people_name) {
        // dynamicode and people_name go through StringUtils.urlEncode, while app_id and app_key
        // are inserted as they are.
        String url = "https://api.eyekey.com//face/Match/match_confirm?app_id=" + app_id + "&app_key=" + app_key + "&dynamicode=" + StringUtils.urlEncode(dynamicode) + "&people_name=" + StringUtils.urlEncode(people_name);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;
    }

    /**
     * 人证核验:判定人脸是否属于指定人物
     *
     * @param app_id   工程代号名称
     * @param app_key  登录秘钥
     * @param face_id  人脸ID标识
     * @param people_id  人物标识
     */
    public String matchVerify(String app_id, String app_key, String face_id, String people_id) {
        // The face id is sent under the parameter name face_id1, and people_id is not encoded.
        String url = "https://api.eyekey.com//face/Match/match_verify?app_id=" + app_id + "&app_key=" + app_key + "&face_id1=" + face_id + "&people_id=" + people_id;
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * 人脸搜索:在人脸集合中检索出与检索图最相似的结果
     *
     * @param app_id   工程代号名称
     * @param app_key  登录秘钥
     * @param face_id  检索所依赖的人脸face_id标识
     * @param facegather_name  人脸集合名称
     * @param count 返回结果的个数，为null时不传
     */

    public String matchSearch(String app_id, String app_key, String face_id, String facegather_name, String count) {
        // count is optional. With count null, the URL ends after the encoded facegather_name;
        // otherwise "&count=" and the value are appended.
        String url = "https://api.eyekey.com//face/Match/match_search?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&count=" + count;
        if (count == null) {
            url = "https://api.eyekey.com//face/Match/match_search?app_id=" + app_id + "&app_key=" + app_key + "&face_id=" + face_id + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
        }
        System.out.println("@@@url=" + url);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * 人脸识别:在人群中找出与被检索人脸相似的人物
     *
     * @param app_id   工程代号名称
     * @param app_key  登录秘钥
     * @param crowd_name  人群名称
     * @param face_id  检索所依赖的人脸face_id标识
     */
    public String matchIdentify(String app_id, String app_key, String crowd_name, String face_id) {
        // crowd_name is URL-encoded and face_id is joined as given.
        String url = "https://api.eyekey.com//face/Match/match_identify?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + "&face_id=" + face_id;
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * 人脸集合:人脸集合创建
     *
     * @param app_id   工程代号名称
     * @param app_key  登录秘钥
     * @param facegather_name  创建人脸集合的名称
     * @param face_id  人脸face_id标识
     * @param tip  备注
     */
    public String facegatherCreate(String app_id, String app_key, String facegather_name, String face_id, String tip) {
        // tip is optional and is left out when null. If facegather_name or face_id is null, the
        // whole URL falls back to the credentials only; for example, name "g" with face_id null
        // sends just app_id and app_key.
        String url = "https://api.eyekey.com//FaceGather/facegather_create?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip));
        if (facegather_name == null || face_id == null) {
            url = "https://api.eyekey.com//FaceGather/facegather_create?app_id=" + app_id + "&app_key=" + app_key;
        }
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Deletes the named face collection; the reply arrives through the handler.
     */
    public String facegatherDelete(String app_id, String app_key, String facegather_name) {
        String url = "https://api.eyekey.com//FaceGather/facegather_delete?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
        String faceCompare = requestNet(url);

        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;
    }

    /**
     * Adds face_id to the named collection; only the collection name is encoded.
     */
    public String facegatherAddface(String app_id, String app_key, String facegather_name, String face_id) {
        String url = "https://api.eyekey.com//FaceGather/facegather_addface?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;
        String faceCompare = requestNet(url);

        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;
    }

    /**
     * Removes face_id from the named collection; the reply goes to jsonObject.
     */
    public String facegatherRemoveface(String app_id, String app_key, String facegather_name, String face_id) {
        String url = "https://api.eyekey.com//FaceGather/facegather_removeface?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&face_id=" + face_id;
        String faceCompare = requestNet(url);

        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;
    }

    /**
     * The new name and tip are sent only when both are non-null; if either is null, only the
     * collection name is sent. The result of requestNet is discarded and null is returned.
     */
    public String facegatherSet(String app_id, String app_key, String facegather_name, String name, String tip) {
        String url = "https://api.eyekey.com//FaceGather/facegather_set?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name) + "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tip);
        if (name == null || tip == null) {
            url = "https://api.eyekey.com//FaceGather/facegather_set?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
        }
        requestNet(url);
        return null;
    }

    /**
     * Fetches the named collection's details; read them later through MatchFaceJson.
     */
    public String facegatherGet(String app_id, String app_key, String facegather_name) {
        String url = "https://api.eyekey.com//FaceGather/facegather_get?app_id=" + app_id + "&app_key=" + app_key + "&facegather_name=" + StringUtils.urlEncode(facegather_name);
        String faceCompare = requestNet(url);

        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;
    }

    /**
     * tip is optional. A null people_name, face_id or crowd_name makes the URL fall back to the
     * credentials only. An empty people_name is not null, so it does not trigger that fallback,
     * which is how saveDataToSharedPreferences keeps the full URL.
     */
    public String peopleCreate(String app_id, String app_key, String people_name, String face_id, String tip, String crowd_name) {
        String url = "https://api.eyekey.com//People/people_create?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&face_id=" + face_id + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip)) + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
        if (people_name == null || face_id == null || crowd_name == null) {
            url = "https://api.eyekey.com//People/people_create?app_id=" + app_id + "&app_key=" + app_key;
        }
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Deletes the named person; the reply is parsed into jsonObject by the handler.
     */
    public String peopleDelete(String app_id, String app_key, String people_name) {
        String url = "https://api.eyekey.com//People/people_delete?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Adds face_id to the named person; people_name is encoded and face_id is not.
     */
    public String peopleAdd(String app_id, String app_key, String people_name, String face_id) {
        String url = "https://api.eyekey.com//People/people_add?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&face_id=" + face_id;
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Removes face_id from the named person.
     */
    public String peopleRemove(String app_id, String app_key, String people_name, String face_id) {
        String url = "https://api.eyekey.com//People/people_remove?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&face_id=" + face_id;
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * As in facegatherSet, both name and tip must be non-null to be sent; otherwise only
     * people_name goes out.
     */
    public String peopleSet(String app_id, String app_key, String people_name, String name, String tip) {
        String url = "https://api.eyekey.com//People/people_set?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name) + "&name=" + StringUtils.urlEncode(name) + "&tip=" + StringUtils.urlEncode(tip);
        if (name == null || tip == null) {
            url = "https://api.eyekey.com//People/people_set?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
        }
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Fetches the named person's details; this returns null, and the data lands in jsonObject.
     */
    public String peopleGet(String app_id, String app_key, String people_name) {
        String url = "https://api.eyekey.com//People/people_get?app_id=" + app_id + "&app_key=" + app_key + "&people_name=" + StringUtils.urlEncode(people_name);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * tip is optional. A null crowd_name or people_name falls back to a URL with only the
     * credentials.
     */
    public String crowdCreate(String app_id, String app_key, String crowd_name, String tip, String people_name) {
        String url = "https://api.eyekey.com//Crowd/crowd_create?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + (tip == null ? "" : "&tip=" + StringUtils.urlEncode(tip)) + "&people_name=" + StringUtils.urlEncode(people_name);
        if (crowd_name == null || people_name == null) {
            url = "https://api.eyekey.com//Crowd/crowd_create?app_id=" + app_id + "&app_key=" + app_key;
        }
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Deletes the named crowd.
     */
    public String crowdDelete(String app_id, String app_key, String crowd_name) {
        String url = "https://api.eyekey.com//Crowd/crowd_delete?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Removes the named person from the named crowd; both names are encoded.
     */
    public String crowdRemove(String app_id, String app_key, String crowd_name, String people_name) {
        String url = "https://api.eyekey.com//Crowd/crowd_remove?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + "&people_name=" + StringUtils.urlEncode(people_name);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Adds the named person to the named crowd.
     */
    public String crowdAdd(String app_id, String app_key, String crowd_name, String people_name) {
        String url = "https://api.eyekey.com//Crowd/crowd_add?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name) + "&people_name=" + StringUtils.urlEncode(people_name);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Fetches the named crowd's details.
     */
    public String crowdGet(String app_id, String app_key, String crowd_name) {
        String url = "https://api.eyekey.com//Crowd/crowd_get?app_id=" + app_id + "&app_key=" + app_key + "&crowd_name=" + StringUtils.urlEncode(crowd_name);
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Requests account information with only the credentials; the reply arrives through the
     * handler.
     */
    public String getAppinfo(String app_id, String app_key) {
        String url = "https://api.eyekey.com//Info/get_appinfo?app_id=" + app_id + "&app_key=" + app_key;
        String faceCompare = requestNet(url);
        if (faceCompare == null) {
            faceCompare = null;
        }
        return faceCompare;

    }

    /**
     * Returns the latest reply parsed by the handler, or null if none has parsed yet. Call it
     * after the reply has had time to arrive, because the request methods do not wait for it.
     */
    public JSONObject MatchFaceJson() {
        return jsonObject;
    }

}
