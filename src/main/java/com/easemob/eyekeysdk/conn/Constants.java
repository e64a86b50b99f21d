/*
 * Static settings for the face API: app credentials, the server root, a public group id, and
 * endpoint URLs.
 */
package com.easemob.eyekeysdk.conn;

public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String APP_KEY = "YOUR_APP_KEY";

    public static final String API_SERVER = "https://api.eyekey.com";          //服务器地址
    public static final String CROWD_LIST = "155f4cb2edcb4bd7974d48b3da14e2bf";  //公开分组ID

    /**
     * Each endpoint is API_SERVER joined with a path when the class loads, so changing API_SERVER
     * moves every endpoint. For example, Check becomes API_SERVER followed by "/face/Check".
     */
    public static final String People = API_SERVER + "/People";      //人员管理
    public static final String Info = API_SERVER + "/Info";           //图片信息
    public static final String Check = API_SERVER +  "/face/Check";   //人脸检测
    public static final String Match = API_SERVER + "/face/Match";    //人脸比对
    public static final String Crowd = API_SERVER + "/Crowd";         //人员分组
    public static final String FaceGather = API_SERVER +"/FaceGather";//人脸收集
}
