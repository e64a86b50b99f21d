/*
 * Gathers the app's string constants: chat list item and message attribute keys, a local storage
 * folder, and two sets of server endpoint URLs. Every endpoint is built by appending a path to one
 * of two base addresses. The first set uses flat resource names, and the second uses versioned /v2
 * paths grouped by area. Changing a base address therefore moves every endpoint built on it. The
 * trailing Chinese comments give each endpoint's purpose.
 */
package com.peltetec.facemoney;

import android.os.Environment;

public class Constant {
	// 环信接入 
	//----------------------------------------------------------------------------------------------------------------------------
	public static final String CHAT_ROBOT = "item_robots";
	/**
	 * Attribute keys on a message that mark it as a video call or a voice call.
	 */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	/** 账号在别处登录 */
	public static final String ACCOUNT_REMOVED = "account_removed";

	/**
	 * Key naming the chat room entry, kept beside the robot key above.
	 */
	public static final String CHAT_ROOM = "item_chatroom";

	/** 消息类型 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
	//----------------------------------------------------------------------------------------------------------------------------
	public static final String GROUP_USERNAME = "item_groups";
	/**
	 * Key naming the new friends entry, alongside the groups key above.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	
    /**
     * Not final, and evaluated once when the class is first initialized from the external storage
     * root. The trailing slash lets file names be appended directly.
     */
    public static String filePath = Environment.getExternalStorageDirectory()+"/facemoney/";
	
	//----------------------------------------------------------------------------------------------------------------------------
	public static final String SERVER_URL = "https://api.appservice.example";// 服务器
	/**
	 * Each endpoint here is the first base address plus one path segment with no version prefix.
	 * For example, SERVER_UserLogin is that address followed by /UserLogin.
	 */
	public static final String SERVER_ADImage = SERVER_URL + "/ADImage";// 发现轮播图
	public static final String SERVER_ImageUpload = SERVER_URL + "/ImageUpload";// 上传图片
	public static final String SERVER_UserLogin = SERVER_URL + "/UserLogin";// 用户登录
	public static final String SERVER_UserReg = SERVER_URL + "/UserReg";// 用户注册
	public static final String SERVER_CrowdList = SERVER_URL + "/CrowdList";// 求职信息列表
	public static final String SERVER_UserUpdate = SERVER_URL + "/UserUpdate";// 注册信息更改
	public static final String SERVER_HXToken = SERVER_URL + "/HXToken";// 环信用户token
	public static final String SERVER_MyChatRoom = SERVER_URL + "/MyChatRoom";// 环信用户聊天室
	public static final String SERVER_GetAuthID = SERVER_URL + "/GetAuthID";// 环信用户列表
	public static final String SERVER_RealNameByHXID = SERVER_URL + "/RealNameByHXID";// 获取真实姓名
	public static final String SERVER_InviteFMCount = SERVER_URL + "/InviteFMCount";// 邀请额外奖励的FM数
	public static final String SERVER_FMCount = SERVER_URL + "/FMCount";// 获取FM值
	public static final String SERVER_FMLog = SERVER_URL + "/FMLog";// 用户FM流水
	public static final String SERVER_ChatRoomList = SERVER_URL + "/ChatRoomList";// 聊天室列表
	public static final String SERVER_ChatRoomSearch = SERVER_URL + "/ChatRoomSearch";// 搜索聊天室
	public static final String SERVER_ChatRoomTopSet = SERVER_URL + "/ChatRoomTopSet";// 聊天室topic设置
	public static final String SERVER_FMExchange = SERVER_URL + "/FMExchange";// FM转RMB
	public static final String SERVER_RepresentCreate = SERVER_URL + "/RepresentCreate";// 生成代言
	/**
	 * Although its comment matches the user login one, it has a separate path of its own,
	 * /ReLogin.
	 */
	public static final String SERVER_ReLogin = SERVER_URL + "/ReLogin";// 登录
	public static final String SERVER_CommentsCreate = SERVER_URL + "/CommentsCreate";// 给信息打差评
	public static final String SERVER_FeedbackCreate = SERVER_URL + "/FeedbackCreate";// 反馈内容
	public static final String SERVER_ChatRoomCreate = SERVER_URL + "/ChatRoomCreate";// 创建房间
	public static final String SERVER_ChatRoomDelete = SERVER_URL + "/ChatRoomDelete";// 删除房间


	//-------------------------------------------------------------------------------------------------------------
	public static final String BASE_URL = "https://apiv2.appservice.example";// 服务器
	/**
	 * Endpoints under the second base address all start with /v2 and are grouped by area: user,
	 * service, gongqiu, account, setting, search, image and represent. For example, Login is that
	 * address followed by /v2/user/login.
	 */
	public static final String Login = BASE_URL + "/v2/user/login";//新版本登录
	public static final String ADD_INFO = BASE_URL + "/v2/user/register";//新版本登录个人信息
	public static final String isOLD  = BASE_URL + "/v2/user/exist"; //判断是否是老用户
	public static final String LUNBOTU = BASE_URL + "/v2/service/ad"; //轮播图
	/**
	 * RELEASEMSG and SINGLE_NEED hold the identical URL string, so any difference between them
	 * lies in how each caller sends its request.
	 */
	public static final String RELEASEMSG = BASE_URL + "/v2/gongqiu/information"; //发求供信息
	/**
	 * Differs from RELEASEMSG only by the plural informations segment.
	 */
	public static final String NEED = BASE_URL + "/v2/gongqiu/informations"; //需求列表
	public static final String GET_USERINFO = BASE_URL + "/v2/user/detail"; //获取个人信息
	public static final String SET_PSD = BASE_URL + "/v2/user/password"; //设置新密码
	public static final String CHANGE_MOBILE = BASE_URL + "/v2/user/mobile"; //修改手机号
	public static final String SINGLE_NEED = BASE_URL + "/v2/gongqiu/information"; //需求详情
	public static final String COUNT = BASE_URL + "/v2/account/detail"; //账户明细（总额，已结算，冻结）
	public static final String SIGN = BASE_URL + "/v2/account/sign"; //签到
	public static final String TRADDETAIL = BASE_URL + "/v2/account/history";//交易详情
	public static final String LOCATION = BASE_URL + "/v2/user/location";//位置
	public static final String JOIN_IN = BASE_URL + "/v2/setting/member";//上报推荐人
	public static final String SEARCH_CONTENT = BASE_URL + "/v2/search/information";//搜内容
	public static final String SEARCH_NAME = BASE_URL + "/v2/search/user";//搜名字，电话号
	public static final String FEEDBACK = BASE_URL + "/v2/setting/feedback";//反馈
	public static final String HISTORY = BASE_URL + "/v2/gongqiu/history";//我发布的信息
	/**
	 * Face recognition and single image upload both sit under the /v2/image area.
	 */
	public static final String FACE = BASE_URL + "/v2/image/face";//人脸识别
	public static final String SINGLEPIC = BASE_URL + "/v2/image/upload";//单张图片上传
	public static final String DAIYAN_LIST = BASE_URL + "/v2/represent/representatives";//代言列表
	public static final String DAIYAN_DETAIL = BASE_URL + "/v2/represent/detail";//代言详情
	public static final String RELWASEDAIYAN = BASE_URL + "/v2/represent/apply";//发布代言
	public static final String DELETENEED = BASE_URL + "/v2/gongqiu/delete";//删除需求
	public static final String HXUSERINFO = BASE_URL + "/v2/user/info";//环信用户信息
	public static final String CREATE_TRADE = BASE_URL + "/v2/account/trade";//结算
	public static final String GET_VERIFY = BASE_URL + "/v2/user/verify";//获验证码
	public static final String HOME_ADDRESS = BASE_URL + "/v2/setting/address";//家庭地址
}
