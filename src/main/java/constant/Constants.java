/*
 * Holds shared settings for talking to a watch server: a port, a timeout, base URLs and the
 * relative paths of its device, user, schedule and fence endpoints, with language-ID and watch
 * lookup tables. Everything is static, so all readers see one copy. The fields that lack final can
 * be reassigned while running, and any later reader then sees the new value.
 */
package constant;

public class Constants {
	
	/**
	 * A compile-time constant, so code that uses it gets the value copied in when it is compiled,
	 * and must be recompiled if it changes.
	 */
	public static final int PORT = 9000;
	/**
	 * Both operands are int literals, so this folds to 8000 at compile time.
	 */
	public static final int TIME_OUT = 8 * 1000;
		
											 
	/**
	 * Not final, so the server address can be switched at runtime.
	 */
	public static String SERVER_ADDRESS = "https://europe2.watchcloud.example";
	
	/**
	 * The plain http address of the Google Maps geocoding endpoint, which returns JSON.
	 */
	public static String googleapis = "http://maps.googleapis.com/maps/api/geocode/json";
	
	/**
	 * Each endpoint below is a path that starts with a slash and ends in .gz, not a full URL.
	 */
	public static final String device_info ="/device/info.gz";
	public static final String device_getWifiHotspot ="/device/getWifiHotspot.gz";
	public static final String device_getBtAddress ="/device/getBtAddress.gz";

	public static final String device_getDevicePassword ="/device/getDevicePassword.gz";
	public static final String device_getVersion ="/device/getVersion.gz";
	
	/**
	 * The user paths use a /user prefix, and the device paths above use a /device prefix.
	 */
	public static final String user_findpwd ="/user/findpwd.gz";
	public static final String user_getverfycode ="/user/getverfycode.gz";
	public static final String user_unreadmsg ="/user/unreadmsg.gz";

	public static final String device_editpwd ="/device/editpwd.gz";

	public static final String user_getLoginPassword ="/user/getLoginPassword.gz";
	
	public static final String device_getAlertMode ="/device/getAlertMode.gz";
	public static final String device_setAlertMode ="/device/setAlertMode.gz";

	public static final String device_getWifiMark ="/device/getWifiMark.gz";
	public static final String device_setWifiMark ="/device/setWifiMark.gz";
	public static final String device_setCallToMonitorMode ="/device/setCallToMonitorMode.gz";
	
	public static final String user_login ="/user/login.gz";
	public static final String user_regist ="/user/regist.gz";
	// 通过Device ID获取监控手机列表
	public static final String getwatchlist ="/user/getwatchlist.gz";

	/**
	 * Removing a watch has its own path here, while checkwatch and addwatch below cover lookup and
	 * binding.
	 */
	public static final String user_delwatch ="/user/delwatch.gz";
	// 查询Device ID是否在当前登录的服务器上
	public static final String checkwatch = "/user/checkwatch.gz";
	// 把Device ID绑定的App ID保存到服务器
	public static final String addwatch = "/user/addwatch.gz";

	public static final String device_getGpsData ="/device/getGpsData.gz";
	public static final String device_getGsmLevel ="/device/getGsmLevel.gz";
	
	public static final String setdevidentity ="/user/setdevidentity.gz";
	public static final String editmywatch ="/user/editmywatch.gz";
	/**
	 * Holds the same path as editmywatch, but it is a separate constant, so changing one leaves
	 * the other unchanged.
	 */
	public static final String user_editmywatch ="/user/editmywatch.gz";
	public static final String user_edit ="/user/edit.gz";
	public static final String user_resetpwd ="/user/resetpwd.gz";
	public static final String user_logout ="/user/logout.gz";
	public static final String user_share_wifi_with_server = "/user/share_wifi_with_server.gz";
	public static final String user_share_multiwifi_with_server = "/user/share_multiwifi_with_server.gz";
	
	/**
	 * The schedule endpoints sit under /device even though their names share one prefix.
	 */
	public static final String iflytek_device_addchedule ="/device/addchedule.gz";
	public static final String iflytek_device_getschedule ="/device/getschedule.gz";
	public static final String iflytek_device_operatechedule ="/device/operatechedule.gz";
	public static final String iflytek_device_editchedule ="/device/editchedule.gz";
	public static final String iflytek_device_delschedule ="/device/delschedule.gz";
	public static final String iflytek_user_sharelocationtoserver = "/user/share_location_to_server.gz";
	
	public static final String device_generalcmd = "/device/generalcmd.gz";
	public static final String device_pollPositionToServer = "/device/pollPositionToServer.gz";
	public static final String device_settimer = "/device/settimer.gz";
	
	//  softupdate
	public static String devtype = "74";
	/**
	 * A full https URL with its own host, unlike the relative paths in this class.
	 */
	public static final String softupdate_url = "https://www.watchcloud.example/apk/RAPPEL/update.js";
	
	// Languages
	// direct current language and id to api translation
	public static final String [][] lcID = {
		{ "zh", "2052" },
		{ "en", "1033" },
		{ "fr", "1036" },
		{ "de", "1031" },		
		{ "es", "1034" },
		{ "nl", "1043" },
	};
	
	/**
	 * Each row is a two-string pair, and every entry is empty here. The array is not final and its
	 * rows can be overwritten.
	 */
	public static String[][] watch_Version = {
			{"",""},
			{"",""},
			{"",""},
			{"",""},
			{"",""},	
			{"",""},	
			{"",""},
			{"",""},	
			{"",""},	
			{"",""},	
			{"",""},	
			{"",""},
			{"",""},	
			{"",""},	
			{"",""},	
			{"",""},	
			{"",""},	
			{"",""},	
			{"",""},	
			{"",""},	
			};
	
	/**
	 * Built the same way as watch_Version, as two-string rows that are all empty and stay mutable.
	 */
	public static String[][] watch_AlertType = {
		{"",""},
		{"",""},
		{"",""},
		{"",""},
		{"",""},		
		{"",""},		
		{"",""},	
		{"",""},		
		{"",""},		
		{"",""},		
		{"",""},		
		{"",""},	
		{"",""},		
		{"",""},		
		{"",""},		
		{"",""},		
		{"",""},		
		{"",""},		
		{"",""},		
		{"",""},	
		};

	// fence
	public static final String add_fence = "/user/add_fence.gz";
	/**
	 * The fence paths sit under /user, but setModeToEmergency below uses /device.
	 */
	public static final String delete_fence = "/user/delete_fence.gz";
	public static final String get_fence = "/user/get_fence.gz";
	
	public static final String setModeToEmergency = "/device/setModeToEmergency.gz";
}
