/*
 * Collects the server endpoint addresses as compile-time string constants. Each endpoint is
 * SERVER_URL followed by a slash and the operation name, so SERVER_FMCount is SERVER_URL +
 * "/FMCount", and changing SERVER_URL moves every endpoint at once. These static final String
 * fields are built only from literals, so the compiler inlines them into classes that use them,
 * such as the static import of SERVER_FMCount in the coin screen. Those classes must be recompiled
 * after a value changes.
 */
package com.easemob.server;

/**
 * Never instantiated in the shown code; each member is a static constant read by name.
 */
public class Constant {
	/** 服务器服务地址总接口 */
	public static final String SERVER_URL = "https://api.coinapp.example";

	/** 登录接口 */
	public static final String SERVER_UserLogin = SERVER_URL + "/UserLogin";
	/** 注册接口 */
	public static final String SERVER_UserReg = SERVER_URL + "/UserReg";
	/** 查询用户个人信息接口 */
	public static final String SERVER_ReLogin = SERVER_URL + "/ReLogin";
	/** 查看或修改用户个人信息接口 */
	public static final String SERVER_UserUpdate = SERVER_URL + "/UserUpdate";
	/** 广告轮播图 */
	public static final String SERVER_ADImage = SERVER_URL + "/ADImage";
	/** 环信token号 */
	public static final String SERVER_HXToken = SERVER_URL + "/HXToken";
	/** 聊天室列表 */
	public static final String SERVER_ChatRoomList = SERVER_URL + "/ChatRoomList";
	/** 我加入的聊天列表 */
	public static final String SERVER_MyChatRoom = SERVER_URL + "/MyChatRoom";
	/** 环信群组创建 */
	public static final String SERVER_ChatRoomCreate = SERVER_URL + "/ChatRoomCreate";
	/** 环信群组删除 */
	public static final String SERVER_ChatRoomDelete = SERVER_URL + "/ChatRoomDelete";
	/** 添加意见反馈 */
	public static final String SERVER_FeedbackCreate = SERVER_URL + "/FeedbackCreate";	
	/** 换脸创建接口 */
	public static final String SERVER_RepresentCreate = SERVER_URL + "/RepresentCreate";
	/** 关注来源列表查询接口 */
	public static final String SERVER_CrowdList = SERVER_URL + "/CrowdList";
	/** 查询我的脸币（按照类型显示）接口 */
	public static final String SERVER_FMCount = SERVER_URL + "/FMCount";
	/** 查询邀请脸币接口 */
	public static final String SERVER_InviteFMCount = SERVER_URL + "/InviteFMCount";
	/** 查询脸币变动记录 */
	public static final String SERVER_FMLog = SERVER_URL + "/FMLog";
	/** 创建图片上传接口 */
	public static final String SERVER_ImageUpload = SERVER_URL + "/ImageUpload";
	/** 上传评论接口 */
	public static final String SERVER_CommentsCreate = SERVER_URL + "/CommentsCreate";
	/** 获取身份ID接口 */
	public static final String SERVER_GetAuthID = SERVER_URL + "/GetAuthID";
	/** 查询随便看看 */
	public static final String SERVER_ChatRoomSearch = SERVER_URL + "/ChatRoomSearch";
	/** 脸币兑换 */
	public static final String SERVER_FMExchange = SERVER_URL + "/FMExchange";
}
