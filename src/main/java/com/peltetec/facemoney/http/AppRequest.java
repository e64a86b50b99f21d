/*
 * Static helpers that each build one API call. A Params object supplies the session headers, the
 * method adds its own values as form body fields or query-string fields, and
 * BaseRequest.startRequest sends the request to a fixed endpoint. getVerify and Login take the URL
 * from the caller, and search picks one of two endpoints. Each method returns at once, and the
 * outcome reaches the SimpleCallBack hooks. Only releaseMsg sends a JSON body instead of form
 * fields. The context passed in must be an Activity because Params casts it.
 */
package com.peltetec.facemoney.http;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.peltetec.facemoney.Constant;
import com.peltetec.facemoney.domain.PicPargram;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class AppRequest extends BaseRequest {

    /**
     * 获取验证码
     */
    public static void getVerify(Context context, String url, String type, String mobile, SimpleCallBack callBack) {

        // Both values are posted as form fields to a URL the caller supplies.
        RequestParams params = new Params(context);
        params.addBodyParameter("type", type);
        params.addBodyParameter("mobile", mobile);
        startRequest(context, HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * 登录
     */
    public static void Login(Context context, String url, String type, String mobile, String code, String password, SimpleCallBack callBack) {

        // All four fields are posted on every call, whatever the type, to a caller-supplied URL as
        // in getVerify.
        RequestParams params = new Params(context);
        params.addBodyParameter("type", type);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", password);
        startRequest(context, HttpRequest.HttpMethod.POST, url, params, callBack);
    }

    /**
     * 注册
     */
    public static void addInfor(Context context, String mobile, String code, String names, String inviterMobiles, SimpleCallBack callBack) {

        // The parameter names differ from the posted names: names is sent as name and
        // inviterMobiles as inviterMobile.
        RequestParams params = new Params(context);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        params.addBodyParameter("name", names);
        params.addBodyParameter("inviterMobile", inviterMobiles);
        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/user/register", params, callBack);
    }

    /**
     * 图片上传
     */
    public static void updatePic(Context context, String userId, String pathName, String Index, SimpleCallBack callBack) {

        // pathName is a file name inside Constant.filePath, not a full path; for example "a.png"
        // becomes Constant.filePath, the separator, then "a.png".
        File file = new File(Constant.filePath + File.separator + pathName);
        RequestParams params = new Params(context);
        // Concatenating with "" turns a null Index into the text "null" instead of leaving the
        // field null.
        params.addBodyParameter("index", Index + "");
        params.addBodyParameter("userId", userId);
        // The file is attached as the multipart field face1 and declared as image/png, whatever
        // its actual format.
        params.addBodyParameter("face1", file, "image/png");

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/image/face", params, callBack);
    }

    /**
     * 个人信息修改，新密码设置
     */
    public static void setNewPsd(Context context, String mobile, String code, String resPsd, SimpleCallBack callBack) {

        // The mobile and code are posted together with the new password, and resPsd goes out under
        // the name password.
        RequestParams params = new Params(context);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("code", code);
        params.addBodyParameter("password", resPsd);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/user/password", params, callBack);
    }

    /**
     * 个人信息修改，更改手机号
     */
    public static void changeMobile(Context context, String step, String mobile, String newMobile, String code, SimpleCallBack callBack) {

        // The same endpoint and the same four fields are used for every value of step.
        RequestParams params = new Params(context);
        params.addBodyParameter("step", step);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("newMobile", newMobile);
        params.addBodyParameter("code", code);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/user/mobile", params, callBack);
    }

    /**
     * 搜索用户或者搜索信息
     */
    public static void search(Context context, int Type, String keyWord, String star, String limit, SimpleCallBack callBack) {

        // The keyword and paging values go in the query string of a GET.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("keyword", keyWord);
        params.addQueryStringParameter("start", star);
        params.addQueryStringParameter("limit", limit);

        String Url;

        // Type 1 searches information; any other value, such as 0 or 2, searches users.
        if (Type == 1) {
            Url = "https://api.facecoin.example/v2/search/information";
        } else {
            Url = "https://api.facecoin.example/v2/search/user";
        }
        startRequest(context, HttpRequest.HttpMethod.GET, Url, params, callBack);
    }


    /**
     * 获取发布者信息
     */
    public static void getUserInfo(Context context, String userid, SimpleCallBack callBack) {

        // It only reads details, yet it posts userId as a form field rather than sending it as a
        // query parameter.
        RequestParams params = new Params(context);
        params.addBodyParameter("userId", userid);
        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/user/detail", params, callBack);
    }

    /**
     * 获取所有信息的列表
     */
    public static void getNeedInfo(Context context, String start, String limit, SimpleCallBack callBack) {

        // start and limit are forwarded as query strings without any check.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("start", start);
        params.addQueryStringParameter("limit", limit);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/gongqiu/informations", params, callBack);
    }

    /**
     * 获取其中的一个信息
     */
    public static void getSingleObj(Context context, String inforId, SimpleCallBack callBack) {

        // A GET with only informationId in the query; deleteNeed posts the same id as a form field
        // instead.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("informationId", inforId);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/gongqiu/information", params, callBack);
    }

    /**
     * 获取代言列表
     */
    public static void getDaiYanList(Context context, String startStr, String limit, SimpleCallBack callBack) {

        // A paged GET, with start and limit forwarded unchanged as query values.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("start", startStr);
        params.addQueryStringParameter("limit", limit);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/represent/representatives", params, callBack);
    }

    /**
     * 获取代言详情
     */
    public static void getDaiYanDetail(Context context, String representIdStr, SimpleCallBack callBack) {

        // representIdStr goes out under the query name representId.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("representId", representIdStr);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/represent/detail", params, callBack);
    }

    /**
     * 发送位置坐标
     */
    public static void sendLoaction(Context context, String lng, String lat, String userId, SimpleCallBack callBack) {

        // lng comes before lat in the method's arguments; both are posted unchanged as strings, so
        // any number formatting is up to the caller.
        RequestParams params = new Params(context);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("lat", lat);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/user/location", params, callBack);
    }

    /**
     * 获取我发布的和我响应接单的历史列表
     */
    public static void getHist(Context context, String startStr, String limit, String userId, SimpleCallBack callBack) {

        // A paged GET filtered by userId, with all three values in the query string.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("start", startStr);
        params.addQueryStringParameter("limit", limit);
        params.addQueryStringParameter("userId", userId);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/gongqiu/history", params, callBack);
    }

    /**
     * 获取用户的当前总脸币
     */
    public static void getUserCount(Context context, String userId, SimpleCallBack callBack) {

        // Only userId is sent, as a query parameter of a GET.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("userId", userId);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/account/detail", params, callBack);
    }

    /**
     * 签到接口
     */
    public static void sign(Context context, SimpleCallBack callBack) {

        // No parameters are added, so the user is identified only by the Token header, which
        // Params adds only when user info exists.
        RequestParams params = new Params(context);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/account/sign", params, callBack);
    }

    /**
     * 获取用户资金历史记录
     */
    public static void getTradList(Context context, String userId, String start, String limit, String type, SimpleCallBack callBack) {

        // Four query values go on a GET; start and limit page the records, and type is passed
        // through as given.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("start", start);
        params.addQueryStringParameter("limit", limit);
        params.addQueryStringParameter("userId", userId);
        params.addQueryStringParameter("type", type);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/account/history", params, callBack);
    }

    /**
     * 发布需求信息
     */
    public static void releaseMsg(Context context, String userId, String title, String desc, String lng,
                                  String lat, String price, String type, String[] pictures, SimpleCallBack callBack) {

        // The arguments are copied into a PicPargram, which is serialized with fastjson into one
        // JSON object string that becomes the whole request body.
        RequestParams params = new Params(context);
        PicPargram picParam = new PicPargram();
        picParam.userId = userId;
        picParam.title = title;
        picParam.desc = desc;
        picParam.lat = lat;
        picParam.lng = lng;
        picParam.type = type;
        picParam.price = price;
        picParam.pictures = pictures;

        try {
            // The explicit utf-8 charset keeps non-ASCII titles and descriptions intact. On
            // UnsupportedEncodingException the stack trace is printed and the request is still
            // sent, without this body.
            params.setBodyEntity(new StringEntity(JSONArray.toJSONString(picParam), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // This header tells the server to read the body as JSON rather than as form fields.
        params.addHeader("Content-Type", "application/json");

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/gongqiu/information", params, callBack);
    }

    /**
     * 上传单张图片（返回图片地址，进行更新）
     */

    public static void sendSinglePhoto(Context context, String filePath, SimpleCallBack callBack) {

        // Unlike updatePic, filePath is used as a full path and is not joined to
        // Constant.filePath.
        RequestParams params = new Params(context);
        File file = new File(filePath);

        // Logs the size in bytes; File.length() returns 0 for a missing file, so a zero here
        // points to a wrong path.
        Log.i("tag", "file--->" + file.length());

        // The file goes out as the multipart field photo1, declared as image/png.
        params.addBodyParameter("photo1", file, "image/png", "");

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/image/upload", params, callBack);
    }

    /**
     * 创建交易接口
     */
    public static void createTrade(Context context, String fromUserId, String toUserId, String count, String type, String comment, SimpleCallBack callBack) {

        // All five values, including count, are posted as strings, so the amount's format is
        // whatever the caller passes.
        RequestParams params = new Params(context);
        params.addBodyParameter("fromUserId", fromUserId);
        params.addBodyParameter("toUserId", toUserId);
        params.addBodyParameter("count", count);
        params.addBodyParameter("type", type);
        params.addBodyParameter("comment", comment);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/account/trade", params, callBack);
    }

    /**
     * 申请代言
     */
    public static void releaseDaiYan(Context context, String userId, String content, SimpleCallBack callBack) {

        // content and userId are posted as form fields of a single POST.
        RequestParams params = new Params(context);
        params.addBodyParameter("content", content);
        params.addBodyParameter("userId", userId);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/represent/apply", params, callBack);
    }

    /**
     * 招商加盟
     */
    public static void joinIn(Context context, String mobile, String brand, String cardID, String legal, String taxNum, SimpleCallBack callBack) {

        // Each argument is posted as a form field under its own name, with no validation here.
        RequestParams params = new Params(context);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("brand", brand);
        params.addBodyParameter("cardID", cardID);
        params.addBodyParameter("legal", legal);
        params.addBodyParameter("taxNum", taxNum);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/setting/member", params, callBack);
    }

    /**
     * 绑定某个地址为常住地
     */
    public static void homeAdress(Context context, String adress, SimpleCallBack callBack) {

        // The parameter is spelled adress, but the field is posted under the name address.
        RequestParams params = new Params(context);
        params.addBodyParameter("address", adress);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/setting/address", params, callBack);
    }


    /**
     * 反馈界面
     *
     * @param mobile  手机号
     * @param content 反馈信息
     */
    public static void feedback(Context context, String mobile, String content, SimpleCallBack callBack) {

        // mobile and content are posted as form fields.
        RequestParams params = new Params(context);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("content", content);

        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/setting/feedback", params, callBack);
    }


    /**
     * 获取广告轮播图接口
     */
    public static void getPic(Context context, SimpleCallBack callBack) {

        // A GET with no query values; only the headers from Params are sent.
        RequestParams params = new Params(context);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/service/ad", params, callBack);
    }

    /**
     * 判断是否是老用户
     */

    public static void isOld(Context context, String mobile, SimpleCallBack callBack) {

        // mobile is sent as a GET query parameter, and the answer comes back in the data string
        // passed to ok.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("mobile", mobile);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/user/exist", params, callBack);
    }

    /**
     * 根据环信ID获取用户信息
     */

    public static void getUserFromHX(Context context, String userName, SimpleCallBack callBack) {

        // userName goes out under the query name huanxinId.
        RequestParams params = new Params(context);
        params.addQueryStringParameter("huanxinId", userName);

        startRequest(context, HttpRequest.HttpMethod.GET, "https://api.facecoin.example/v2/user/info", params, callBack);
    }

    /**
     * 删除自己发布的热点信息
     */
    public static void deleteNeed(Context context, String informationId, SimpleCallBack callBack) {

        RequestParams params = new Params(context);
        // Deletion is a POST with informationId as a form field, not an HTTP DELETE.
        params.addBodyParameter("informationId", informationId);
        startRequest(context, HttpRequest.HttpMethod.POST, "https://api.facecoin.example/v2/gongqiu/delete", params, callBack);
    }
}
