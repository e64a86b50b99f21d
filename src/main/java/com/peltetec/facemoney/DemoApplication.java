/*
 * Application subclass that runs once per process. It initializes the shared preference store, the
 * chat SDK helper and the map SDK, then starts periodic location updates whose latest coordinates
 * are held in static fields. Most instance methods only forward account fields to the static
 * helper. User objects are serialized to JSON in shared preferences. Other code reaches the
 * application through getInstance, which returns null until onCreate has run.
 */
package com.peltetec.facemoney;

import android.app.Application;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.eyekeysdk.utils.SharedPreferenceUtil;
import com.easemob.utils.PrefUtils;
import com.peltetec.facemoney.domain.MUser;
import com.peltetec.facemoney.domain.UserInfo;

public class DemoApplication extends Application {
	public final String PREF_USERNAME = "username";
	public static String FLAG_TRADE = "peltetec.trade.money.count-flag";
	public static Context applicationContext;
	private static DemoApplication instance;
	public static String currentUserNick = "";
	/**
	 * Created when the class loads, before onCreate, but handed a context only by the onInit call
	 * there.
	 */
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
	public static long lastMessageUpdateTime;
	public static long lastProviderUpdateTime;
	public static long lastCommandUpdateTime;
	private LocationClient mLocClient;
	/**
	 * Narrowed from double to float, which at these magnitudes keeps roughly five decimal places.
	 */
	private  static float mLatitude;
	private  static float mLongitude;
	private UserInfo mUserInfo;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// The preference store is set up before any other step, so it is ready for the user
		// getters and setters below.
		SharedPreferenceUtil.getInstance().init(getApplicationContext());
		applicationContext = this;
		instance = this;
		// 环信初始化
		hxSDKHelper.onInit(applicationContext);
		SDKInitializer.initialize(this);
		
		/**
		 * 初始化BDLocationClient实例
		 */
		mLocClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setCoorType("all"); // 设置坐标类型
		option.setScanSpan(30000); // 发起定位请求的间隔时间为30000ms
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setPriority(LocationClientOption.GpsFirst);
		mLocClient.setLocOption(option);
		mLocClient.start();
		MyLocationListenner myListener = new MyLocationListenner();
		// Once registered, each fix overwrites the static latitude and longitude, so the getters
		// always return the most recent one.
		mLocClient.registerLocationListener(myListener);
	}
	
	public static DemoApplication getInstance(){
		return instance;
	}
	
	public String getUserName(){
		return hxSDKHelper.getHXId();
	}
	
	public String getPassword(){
		 return hxSDKHelper.getPassword();
	}
	
	public void setUserName(String username){
		hxSDKHelper.setHXId(username);
	}
	
	public void setPassword(String pwd){
		hxSDKHelper.setPassword(pwd);
	}
	 
	public void saveRealName(String name){
		 hxSDKHelper.setRealName(name);
	 }
	
	public String getRealName(){
		 return hxSDKHelper.getRealName();
	 }
	
	public void saveMobile(String mobile){
		 hxSDKHelper.saveMobile(mobile);
	 }
	
	public String getMobile(){
		 return hxSDKHelper.getMobile();
	 }
	
	 
	 public void saveHomeAddress(String homeAddress){
		 hxSDKHelper.saveHomeAddress(homeAddress);
	 }
	
	public String getHomeAddress(){
		 return hxSDKHelper.getHomeAddress();
	 }
	
	public void saveHXNickName(String nickName){
		 hxSDKHelper.saveHXNickName(nickName);
	 }
	
	public String getHXNickName(){
		 return hxSDKHelper.getHXNickName();
	 }

	public void saveTotalFM(int total){
		 hxSDKHelper.saveTotalFM(total);
	 }
	
	public int getTotalFM(){
		 return hxSDKHelper.getTotalFM();
	 }
	
	/**
	 * Clears the saved values under keys u and p, then replaces the cached and persisted user info
	 * with an empty object. Finally it logs out through the chat helper, which reports back
	 * through the callback.
	 */
	public void logout(boolean isGCM,EMCallBack emCallBack) {
		PrefUtils.setString(this, "u", "");
		PrefUtils.setString(this, "p", "");
		setUserInfo(new UserInfo());
        hxSDKHelper.logout(isGCM,emCallBack);
    }
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the previous coordinates stay in place.
			if (location == null)
				return;
			mLatitude = (float) location.getLatitude();
			mLongitude = (float) location.getLongitude();
		}
		
		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}
	 public static float getLongitude() {
		 // Returns zero until the first fix arrives, because the static field defaults to zero.
		 if (mLongitude!=0) {
			return mLongitude;
		} 
		return 0;
	}
	 
	 public static float getLatitude() {
		 if (mLatitude!=0) {
			return mLatitude;
		} 
		return 0;
	}	
		
	 public void setUser(MUser user){
		 SharedPreferenceUtil.getInstance().saveString("user", JSON.toJSONString(user));
	 }
	
	 public MUser getMUser(){
		 // Parses the saved JSON on every call and returns a new object. The result for a key that
		 // was never saved depends on what getString returns for it.
		 MUser user = JSON.parseObject(SharedPreferenceUtil.getInstance().getString("user"), MUser.class);
		 return user;
	 }
	 /**
	  * Updates the in-memory copy and the saved JSON together, so getUserInfo agrees with the
	  * store.
	  */
	 public void setUserInfo(UserInfo userInfo){
		 mUserInfo = userInfo;
		 SharedPreferenceUtil.getInstance().saveString("userInfo", JSON.toJSONString(userInfo));
	 }
	public  UserInfo getUserInfo(){
		 // Reads from preferences only when nothing is cached in this process, for example after a
		 // restart. The parsed result is not cached, so each such call parses again until
		 // setUserInfo runs, logout's empty object included.
		 return mUserInfo== null ? JSON.parseObject(SharedPreferenceUtil.getInstance().getString("userInfo"), UserInfo.class) : mUserInfo;
	 }
}
