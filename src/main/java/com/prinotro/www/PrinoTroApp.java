/*
 * Process-wide application state: onCreate publishes the singleton, loads settings from a
 * SharedPreferences file into SetupInfo, and starts the database helper, image loader, map SDK,
 * push service and location service. The login result and the default watch are cached in memory,
 * loaded lazily from SerializableUtils storage and written through on every set. Activities
 * register in a list so they can be finished together. getInstance and every preference method
 * only work after onCreate has run.
 */
package com.prinotro.www;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.fedorvlasov.lazylist.ImageLoader;
import com.galverex.mytools.db.SQLiteTools;
import com.galverex.mytools.utils.NetworkManager;
import com.galverex.mytools.utils.SerializableUtils;
import com.galverex.mytools.utils.SetupInfo;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.bean.LoginEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.service.ShareLocationService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.math.NumberUtils;

public class PrinoTroApp extends MultiDexApplication {
	///廣播接收器所定義的action
	public static final String REFRESH_ALARM_LIST_ACTION = "action.refreshAlarmList";
	private final String tag = PrinoTroApp.class.getSimpleName();
	private static final String[] LIBS = new String[] {"gnustl_shared", "LTCClient"};
	public ImageLoader imageLoader;

	// 登入成功返回的结果
	private LoginEntity loginResult;

	/**
	 * Kept in the order added; returnLogin depends on index 0 being the first activity registered.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	/**PrinoTroApp单例引用*/
	private static PrinoTroApp mInstance = null;

	/**
	 * Rebuilt by getSetupParam and written back by setSetupParam or setSetupParamForLogin.
	 */
	private SetupInfo setupInfo;
	private SharedPreferences mShareSystemSetup;

	private WatchListEntity mDefaultWatchsStorage;
	private SQLiteTools sqliteTools = null;
	/**操作系统给该应用分配的内存*/
	private int perApplicationMemory = 0;
	/**网络是否可用*/
	private boolean netStatus = false;
	private boolean switchFromFrontStage; 
	private int ldevice;
	
	public int getLdevice() {
		return ldevice;
	}

	public void setLdevice(int ldevice) {
		this.ldevice = ldevice;
	}

	public LoginEntity getLoginResult() {
		// If nothing was stored the field stays null, so each later call tries storage again.
		if (loginResult == null) {
			// 从缓存读取登录以后的帐号信息
			loginResult = (LoginEntity) SerializableUtils.getObject(
					getApplicationContext(), "SERIALIZABLE_LOGIN_INFO");
		}
		return loginResult;
	}

	public void setLoginResult(LoginEntity loginResult) {
		// Memory and storage are updated together, so a later process reads the same value through
		// the getter.
		this.loginResult = loginResult;
		// 将帐号信息以可序列化的方式保存
		SerializableUtils.saveObject(getApplicationContext(),
				"SERIALIZABLE_LOGIN_INFO", loginResult);
	}

	// 添加一个Activity页面到集合中
	public void addActivity(Activity act) {
		activityList.add(act);
		TcLog.d(tag, "addActivity() : " + act.getPackageName());
	}

	// 从集合中删除一个Activity页面
	public void delActivity(Activity act) {
		for (int i = 0; i < activityList.size(); i++) {
			Activity temp = activityList.get(i);
			// Compared by reference, not by equals.
			if (temp == act) {
				activityList.remove(i);
				TcLog.d(tag, "delActivity() : " + act.getPackageName());
			}
		}
	}

	// 结束所有的Activity
	public void finishAllActivity() {
		TcLog.d(tag,
				"==========================finishAllActivity()==========================");
		// Finishes every activity still running, empties the list, clears the singleton and ends
		// the process, so nothing after System.exit runs.
		for (int i = 0; i < activityList.size(); i++) {
			Activity act = activityList.get(i);
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
		}
		activityList.clear();

		// 将这个引用置空，避免内存泄露
		mInstance = null;

		// 直接关闭整个应用
		System.exit(0);
	}
	
	// 结束除第一个以外的所有Activity
	public void returnLogin(){
		// Starting at 1 leaves the first activity open; the finished ones stay in the list until
		// delActivity removes them.
		for (int i = 1; i < activityList.size(); i++) {
			Activity act = activityList.get(i);
			if (act != null && !act.isFinishing()) {
				act.finish();
			}
		}	
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		TcLog.d(tag,
				"==========================onConfigurationChanged()==========================");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		TcLog.d(tag,
				"==========================onCreate()==========================");
		super.onCreate();
		// Set first, so that code run later in onCreate and any adapter built afterwards can reach
		// the application.
		mInstance = this;

		//系统配置参数信息
		mShareSystemSetup = getSharedPreferences("perference_setup", Context.MODE_PRIVATE);
		// Needs mShareSystemSetup, which the line before assigns.
		getSetupParam();

		//获取判定给该APP分配的内存空间
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class is in megabytes.
		perApplicationMemory = activityManager.getMemoryClass();
		TcLog.d(tag, "针对本机器系统允许APK使用的最大内存为:" + perApplicationMemory + " M");
		sqliteTools = new SQLiteTools(this);
		imageLoader = new ImageLoader(getApplicationContext());

		//百度地图的SDK
		SDKInitializer.initialize(this);

		JPushInterface.setDebugMode(true);//开启JPush调试模式
		JPushInterface.init(this);
		// The location service is started on every start of the process.
		Intent i = new Intent(this, ShareLocationService.class);
		startService(i);
	}

	public SQLiteTools getSqliteTools() {
		return sqliteTools;
	}

	/**
	 * 获取WatchPhoneApp引用
	 * @return PrinoTroApp引用
	 */
	public static PrinoTroApp getInstance(){
		return mInstance;
	}

	/**
	 * 初始化配置参数
	 */
	public void getSetupParam(){
		setupInfo = new SetupInfo();
		setupInfo.setFirstRun(mShareSystemSetup.getBoolean("firstRun", true));
		setupInfo.setUserName(mShareSystemSetup.getString("userName", ""));
		setupInfo.setPassword(mShareSystemSetup.getString("password", ""));
		setupInfo.setRemberPassword(mShareSystemSetup.getBoolean("remberPassword", false));
		setupInfo.setAutoLogin(mShareSystemSetup.getBoolean("autoLogin", false));
		// The per-user keys are the stored user name plus a suffix, e.g. user "u1" gives
		// "u1_notificationmsg" and "u1audio"; with no saved name the keys are just
		// "_notificationmsg", "audio" and so on. Notifications default to on, the rest to off.
		setupInfo.setNotificationmsg(mShareSystemSetup.getBoolean(
				setupInfo.getUserName() + "_notificationmsg", true));
		setupInfo.setAudio(
				mShareSystemSetup.getBoolean(setupInfo.getUserName() + "audio", false));
		setupInfo.setVibration(
				mShareSystemSetup.getBoolean(setupInfo.getUserName() + "vibration", false));
		setupInfo.setMap_type(
				mShareSystemSetup.getBoolean(setupInfo.getUserName() + "map_type", false));
	}

	/**
	 * 保存配置参数及账号信息
	 */
	public void setSetupParam(){
		SharedPreferences.Editor editor =  mShareSystemSetup.edit();
		editor.putBoolean("firstRun", setupInfo.isFirstRun());
		editor.putString("userName", setupInfo.getUserName());
		editor.putString("password", setupInfo.getPassword());
		editor.putBoolean("remberPassword", setupInfo.isRemberPassword());
		editor.putBoolean("autoLogin", setupInfo.isAutoLogin());
		editor.putBoolean(
				setupInfo.getUserName() + "_notificationmsg", setupInfo.isNotificationmsg());
		editor.putBoolean(setupInfo.getUserName() + "audio", setupInfo.isAudio());
		editor.putBoolean(setupInfo.getUserName() + "vibration", setupInfo.isVibration());
		editor.putBoolean(setupInfo.getUserName() + "map_type", setupInfo.isMap_type());
		// commit writes synchronously and returns only when it has finished.
		editor.commit();
	}

	/**
	 * 保存账号信息，并读取该账号已保存的通知、响铃等设定
	 */
	public void setSetupParamForLogin(){
		SharedPreferences.Editor editor =  mShareSystemSetup.edit();
		editor.putBoolean("firstRun", setupInfo.isFirstRun());
		editor.putString("userName", setupInfo.getUserName());
		editor.putString("password", setupInfo.getPassword());
		editor.putBoolean("remberPassword", setupInfo.isRemberPassword());
		editor.putBoolean("autoLogin", setupInfo.isAutoLogin());
		// These reads see what is already stored, not the puts still pending in the editor, so the
		// settings saved under this user name replace the ones held in memory before they are
		// written back.
		setupInfo.setNotificationmsg(
				mShareSystemSetup.getBoolean(
						setupInfo.getUserName() + "_notificationmsg", true));
		setupInfo.setAudio(
				mShareSystemSetup.getBoolean(setupInfo.getUserName() + "audio", false));
		setupInfo.setVibration(
				mShareSystemSetup.getBoolean(setupInfo.getUserName() + "vibration", false));
		setupInfo.setMap_type(
				mShareSystemSetup.getBoolean(setupInfo.getUserName() + "map_type", false));
		editor.putBoolean(
				setupInfo.getUserName() + "_notificationmsg",
				setupInfo.isNotificationmsg());
		editor.putBoolean(setupInfo.getUserName() + "audio", setupInfo.isAudio());
		editor.putBoolean(setupInfo.getUserName() + "vibration", setupInfo.isVibration());
		editor.putBoolean(setupInfo.getUserName() + "map_type", setupInfo.isMap_type());

		editor.commit();
	}

	/**
	 * 清除保存的账号信息
	 */
	public void clearSetupParam(){
		// Only the account keys are removed; firstRun and the per-user settings remain.
		SharedPreferences.Editor editor =  mShareSystemSetup.edit();
		editor.remove("userName");
		editor.remove("password");
		editor.remove("remberPassword");
		editor.remove("autoLogin");
		editor.commit();
	}

	public SetupInfo getSetupInfo() {
		return setupInfo;
	}

	public WatchListEntity getDefaultWatch() {
		// Same lazy load as getLoginResult, under its own storage key.
		if (mDefaultWatchsStorage == null) {
			// 从缓存读取保存的手表信息
			mDefaultWatchsStorage = (WatchListEntity) SerializableUtils
					.getObject(getApplicationContext(), "WatchListEntity");
		}
		return mDefaultWatchsStorage;
	}

	public void setDefaultWatch(WatchListEntity defaultWatch) {
		this.mDefaultWatchsStorage = defaultWatch;
		// 将手表信息以可序列化的方式保存
		SerializableUtils.saveObject(getApplicationContext(),
				"WatchListEntity", defaultWatch);
	}

	@Override
	public void onLowMemory() {
		TcLog.d(tag,
				"==========================onLowMemory()==========================");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		TcLog.d(tag,
				"==========================onTerminate()==========================");
		// Clears the singleton, so getInstance returns null from here on.
		mInstance = null;
	}

	/**
	 * 获取操作系统给APP分配的内存空间
	 * @return 操作系统给APP分配的内存空间
	 */
	public int getPerApplicationMemory() {
		return perApplicationMemory;
	}

	/**
	 * 获取网络连接状态是否可用
	 * @return 网络连接状态是否可用
	 */
	public boolean getNetStatus(){
		// Checked again on every call; the field only holds the latest answer.
		netStatus = NetworkManager.isNetworkAvailable(this);
		return netStatus;
	}


	/**
	 * imageLoader is only assigned in onCreate.
	 */
	public void DisplayImage(String url, ImageView imageView, int stubID, int roundPixels){
		//get Bitmap source
		imageLoader.DisplayImage(url, imageView, stubID, roundPixels);
	}

	public boolean switchFromFrontStage() {
		return switchFromFrontStage;
	}

	public void setSwitchFromFrontStage(boolean switchFromFrontStage) {
		this.switchFromFrontStage = switchFromFrontStage;
	}

	public void savePreLocation(Double latitude, Double longitude){//保存之前的坐标点
		SharedPreferences.Editor editor =  mShareSystemSetup.edit();
		// Stored as strings; a null Double is stored as the text "null".
		editor.putString("preLatitude", String.valueOf(latitude));
		editor.putString("preLongitude", String.valueOf(longitude));
		editor.commit();
		Log.d("tag", "save  "+latitude+"  " + longitude );
	}
	
	public Double getPreLatitude(){//获取之前保存的坐标点
		String preLatitude = mShareSystemSetup.getString("preLatitude", null);  
		Log.d("tag", "getla  "+preLatitude );
		return NumberUtils.toDouble(preLatitude, 0);
	}
	
	public Double getPreLongitude(){//获取之前保存的坐标点
		String preLongitude = mShareSystemSetup.getString("preLongitude", null);  
		Log.d("tag", "getlo  "+preLongitude );
		return NumberUtils.toDouble(preLongitude, 0);
	}
}
