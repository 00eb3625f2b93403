/*
 * Shows and edits the settings of one watch: its name, SIM number, SOS, friend and listen numbers,
 * a distance bar, a timed event, Wi-Fi labels, the alert mode and its picture. onCreate takes the
 * watch from the "NORMAL_OBJ" extra and the binding level from "BIND_AUTHORITY", builds the views
 * in initView, then requests the device record whose reply fills the fields. For authority "1" it
 * may also start delayed requests for the version, the alert mode and the stored Wi-Fi labels.
 * Version and alert-mode answers are cached per watch in the shared Constants tables, and the
 * distance and labels are kept in the "SP" preferences under keys that begin with the watch id.
 * Saving posts the name first and then, for authority other than "0", the numbers in a second
 * request; picture changes pass through the camera or gallery, a UCrop crop and onActivityResult,
 * which also sends the label picked in the label editor.
 */
package com.prinotro.www.act;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.calnolix.BELIO.R;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.galverex.mytools.utils.AvatarUploadUtils;
import com.galverex.mytools.utils.MyTimer;
import com.galverex.mytools.utils.PathUtils;
import com.galverex.mytools.utils.StringUtils;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.ActivityBase;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.bean.DeviceInfoEntity;
import com.prinotro.www.bean.DeviceWifiHotspotEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.view.ClockPopupWindow;
import com.prinotro.www.view.EditNumberNamePopupWindow;
import com.prinotro.www.view.SelectPicPopupWindow;
import com.yalantis.ucrop.UCrop;

import constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

import org.json.JSONObject;

/**
 * Acts as the click listener for the title buttons, the clock button and the password button, and
 * as the callback target of the number popup and the clock popup, which report back through
 * onNumberNameEdited and onDateClick.
 */
public class DeviceInfoEditActivity  extends ActivityBase implements OnClickListener,
		EditNumberNamePopupWindow.OnEditNumberNamePopupWindowClickListener, ClockPopupWindow.OnDatePopupWindowClickListener {
	
	private Button button_left;
	private Button button_right;
	private ImageView imageview_photo;
	private EditText textview_devicenumber;
	private EditText edittext_name;
	private ImageView imageview_simphone_above;
	private LinearLayout linearlayout_simphone;
	private EditText edittext_phone;
	private LinearLayout linearlayout_phonecontainer;
	private LinearLayout linearlayout_phonecontainer2;
	private TextView edittext_sos_phone1;
	private TextView edittext_sos_phone2;
	private TextView edittext_sos_phone3;
	
	private LinearLayout linearlayout_friend_phone1;
	private LinearLayout linearlayout_friend_phone2;
	private LinearLayout linearlayout_friend_phone3;
	private LinearLayout linearlayout_friend_phone4;
	private LinearLayout linearlayout_friend_phone5;
	private TextView edittext_friend_phone1;
	private TextView edittext_friend_phone2;
	private TextView edittext_friend_phone3;
	private TextView edittext_friend_phone4;
	private TextView edittext_friend_phone5;
	private LinearLayout linearlayout_wifi_label1;
	private LinearLayout linearlayout_wifi_label2;
	private LinearLayout linearlayout_wifi_label3;
	private LinearLayout linearlayout_wifi_label4;
	private LinearLayout linearlayout_wifi_label5;
	private LinearLayout linearlayout_wifi_label6;
	private LinearLayout linearlayout_wifi_label7;
	private LinearLayout linearlayout_wifi_label8;
	private LinearLayout linearlayout_wifi_label9;
	private LinearLayout linearlayout_wifi_label10;
	private LinearLayout linearlayout_wifi_label11;
	private LinearLayout linearlayout_wifi_label12;
	private LinearLayout linearlayout_wifi_label13;
	private LinearLayout linearlayout_wifi_label14;
	private LinearLayout linearlayout_wifi_label15;
	private LinearLayout linearlayout_wifi_label16;
	private LinearLayout linearlayout_wifi_label17;
	private LinearLayout linearlayout_wifi_label18;
	private LinearLayout linearlayout_wifi_label19;
	private LinearLayout linearlayout_wifi_label20;
	
	
	private TextView edittext_listen_phone1;
	private TextView edittext_listen_phone2;
	/**
	 * Position of the number field last clicked within the ten-field array built in initView: 0 to
	 * 2 are the SOS fields, 3 to 7 the friend fields, and 8 and 9 the listen fields. Being public
	 * and static, it can be read without an activity instance.
	 */
	public static int currEditIndex = 0;
	/**
	 * Snapshot of the first eight fields of that array (the SOS and friend numbers, not the listen
	 * numbers), each cut before any "(", refreshed on every number-field click. The static
	 * checkListenNumberSameWithOthers compares a typed number against it, so it has to be static
	 * too.
	 */
	static String NumberListString[] = new String[8];
	private ImageView icon_set_motor;
	private TextView text_set_motor;
	private ImageView icon_set_motor_ring;
	private TextView text_set_motor_ring;
	private ImageView icon_set_motor_ring_silent;
	private TextView text_set_motor_ring_silent;
	private LinearLayout linearlayout_ringmotor_setup;
	private ImageView imageview_version_update;
	/**
	 * Version text put on the version row in initView; the row is hidden later in that method, and
	 * only a cached or fetched version makes it visible again.
	 */
	private String WATCHVERSION="v150209.wifi";
	/**
	 * Version string that marks an offline watch: a version equal to it is neither cached in
	 * Constants.watch_Version nor shown on the version row.
	 */
	private String WATCHPOWEROFF="watch is offline";
	private TextView version_update;
	private TextView textview_setupclock;
	private LinearLayout linearlayout_setupclock;
	private Button button_setupclock;
	private TextView textview_curdistance;
	private SeekBar seek;
	private LinearLayout linearlayout_modifypass;
	private Button button_modifypass;
	private TextView textview_friend;
	private TextView textview_wifi_lable_title;
	private ImageView imageview_wifilabel_line1, imageview_wifilabel_line2, imageview_wifilabel_line3, imageview_wifilabel_line4,
					imageview_wifilabel_line5, imageview_wifilabel_line6, imageview_wifilabel_line7, imageview_wifilabel_line8,
					imageview_wifilabel_line9, imageview_wifilabel_line10, imageview_wifilabel_line11, imageview_wifilabel_line12,
					imageview_wifilabel_line13, imageview_wifilabel_line14, imageview_wifilabel_line15, imageview_wifilabel_line16,
					imageview_wifilabel_line17, imageview_wifilabel_line18, imageview_wifilabel_line19, imageview_wifilabel_line20;
	
	private TextView wifi_label1, wifi_label2, wifi_label3, wifi_label4, wifi_label5, wifi_label6, wifi_label7, wifi_label8, wifi_label9, wifi_label10,
						wifi_label11, wifi_label12, wifi_label13, wifi_label14, wifi_label15, wifi_label16, wifi_label17, wifi_label18, wifi_label19, wifi_label20;
	/**
	 * Id of the watch on screen, kept static so the static checkListenNumberSameWithOthers can
	 * pass it to CDMA_checkISCDMA; onCreate sets it when the intent carries a watch.
	 */
	private static String watchId = "";
	/**
	 * Watch type taken from the device record; its trimmed length decides which clock screen the
	 * clock button opens, see onClick.
	 */
	private String watchtype;
	private WatchListEntity obj;
	private ProgressBar progressBar;
	private String tag = DeviceInfoEditActivity.class.getSimpleName();
	/**
	 * Device record from the last successful info request. The clock popup reads its time and
	 * content from it and opens nothing while it is null; a successful timer request writes the
	 * new time back into it.
	 */
	private DeviceInfoEntity deviceInfoEntity;
	
	/**
	 * Key suffixes for the "SP" preferences: a full key is the watch id followed by the suffix,
	 * and for the day flags also by the index 0 to 6.
	 */
	private final String FENCEDISTANCE="fencedistance";
	private int fence_distance = 0;
	private final String FENCETIME="fencetime";
	/**
	 * Seven flags loaded from preferences in onCreate, one per index 0 to 6; a flag that was never
	 * stored reads as true.
	 */
	private Boolean []fence_time = new Boolean[7];
	
	
	/**
	 * The layout holds twenty label rows. The three arrays below hold the row, its divider line
	 * and its text view at the same index, so a label index from the server names one position in
	 * all three.
	 */
	private final int WIFI_LABEL_TOTAL=20;
	private LinearLayout[] linearlayout_wifi_label=new LinearLayout[WIFI_LABEL_TOTAL];
	private ImageView[] imageview_wifilabel_line=new ImageView[WIFI_LABEL_TOTAL];
	private TextView [] wifi_label=new TextView[WIFI_LABEL_TOTAL];
	private int wifi_label_count = 1;
	/**
	 * Binding level from the "BIND_AUTHORITY" extra: "0" hides the clock, friend, phone, password
	 * and Wi-Fi label views and limits saving to the name, while "1" allows the version,
	 * alert-mode and label requests. It is compared with compareTo, so the extra has to be
	 * present.
	 */
	private String bindAuthority = "0";
	List<String> wifiLabelList = new ArrayList<String>();
	/**
	 * Hotspot names and MACs of the last hotspot dialog at matching positions; the dialog's
	 * positive button passes both arrays and the chosen index to the label editor. The MAC array
	 * has three slots, one per hotspot the reply can carry.
	 */
	private String []wifiLabelListString={"","",""};
	private String []wifiLabelListMAC={"","",""};
	private ButtonOnClick buttonOnClick =  new ButtonOnClick(1);
	
	/** The label editor hands its label back under this request code; onActivityResult sends it. */
	private static final int REQUEST_WIFI_LABEL = 5;
	/**
	 * Index and total from the last readable Wi-Fi label reply; DoRequestDeviceGetWifiMark reads
	 * them to decide whether to ask for the next label.
	 */
	private int wifiLabelCurrIndex=0;
	private int wifiLabelTotal=0;
	/**
	 * Becomes true once any fetched version contains ".pro". While true, the static check accepts
	 * duplicate listen numbers for watches that CDMA_checkISCDMA rejects, and DoRequestEditMywatch
	 * skips its duplicate check for every watch. Being static it lasts across screens in the
	 * process, and nothing in this class sets it back to false.
	 */
	private static boolean watch_version_all = false; 
	
	/**
	 * Timers for the delayed version, Wi-Fi label and alert-mode requests; each is null when not
	 * set, and onDestroy stops any that remain.
	 */
	private MyTimer getVersionTimer=null;
	private MyTimer getWifiMarkTimer=null;
	private MyTimer getAlertModeTimer=null;
	
	/**
	 * Loads per-watch preferences, builds the views and requests the device record, then fills the
	 * version row and the alert icons from the Constants caches, falling back to delayed requests
	 * when nothing is cached. It calls obj.getWatchId() throughout, so it relies on the
	 * "NORMAL_OBJ" extra.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_info_edit);
		obj = (WatchListEntity) getIntent().getSerializableExtra("NORMAL_OBJ");
		if (obj != null) {
			watchId = obj.getWatchId();
		}
		
		// The stored distance is read before initView; afterwards the seek bar listener rewrites
		// that key whenever the bar's progress changes, including when updateData sets it from the
		// server.
		SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
		fence_distance = sp.getInt(obj.getWatchId()+FENCEDISTANCE, 0);
		int i;
		for(i=0;i<7;i++) {
			fence_time[i] = sp.getBoolean(obj.getWatchId()+FENCETIME+i, true);
		}
		
		Log.d("devlog", "fence_distance:"+fence_distance);
		initView();
		// Must follow initView, because the reply fills the views that initView looks up.
		DoRequestDeviceInfo(obj.getWatchId());
		
		Log.d("devlog", "spwifi:"+sp.getBoolean(obj.getWatchId()+"wifilabelflag", false));
		// Read again after initView has read it for itself; initView runs first, so it cannot
		// depend on this assignment.
		bindAuthority = getIntent().getStringExtra("BIND_AUTHORITY");
		// The version row is offered only for authority "1" and watches that CDMA_checkISCDMA
		// rejects. initView has already hidden it, so this block is what can make it visible.
		if("1".compareTo(bindAuthority)== 0 && !CDMA_checkISCDMA(obj.getWatchId())) {	
			// Linear search for this watch's row; without a match, i ends equal to the table
			// length. Example: three rows and no match leave i at 3, and the else branch below
			// starts the version timer.
			for(i=0;i<Constants.watch_Version.length;i++) {
				if(Constants.watch_Version[i][0].equals(obj.getWatchId()))
					break;
			}
			Log.d("devlog", "watch_Version.length:"+Constants.watch_Version.length);
			Log.d("devlog", "i:"+i);
			// A cached empty version counts as not cached and starts the timer. A cached version
			// equal to WATCHPOWEROFF leaves the row hidden and starts no timer.
			if(i<Constants.watch_Version.length && !Constants.watch_Version[i][1].equals("")) {
				Log.d("devlog", "watch_Version:"+Constants.watch_Version[i][1]);
				if(!WATCHPOWEROFF.equals(Constants.watch_Version[i][1])) {
					imageview_version_update.setVisibility(View.VISIBLE);
					version_update.setVisibility(View.VISIBLE);
					version_update.setText(getString(R.string.str_version_update)+Constants.watch_Version[i][1]);
				}
			} else { 
				Log.d("devlog", "watch_Version is null!!!");
				startGetVersionTimer();
			}
		}
		
		
		// Same search on the alert-mode table; it runs for every authority, but i is only used for
		// authority "1".
		for(i=0;i<Constants.watch_AlertType.length;i++) {
			if(Constants.watch_AlertType[i][0].equals(obj.getWatchId()))
				break;
		}
		Log.d("devlog", "watch_AlertType.length:"+Constants.watch_AlertType.length);
		Log.d("devlog", "i:"+i);
		// Only authority "1" shows the alert section. A cached code sets the icons at once, giving
		// one icon a different drawable from the other two: "0" marks icon_set_motor_ring, "1"
		// icon_set_motor and "2" icon_set_motor_ring_silent, while CDMA_checkISCDMA watches get
		// one drawable on all three.
		if("1".compareTo(bindAuthority)== 0) {
			if(i<Constants.watch_AlertType.length && !Constants.watch_AlertType[i][1].equals("")) {
				linearlayout_ringmotor_setup.setVisibility(View.VISIBLE);
				if(CDMA_checkISCDMA(obj.getWatchId())) {
					icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
					icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
					icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
				} else if("0".equals(Constants.watch_AlertType[i][1])) {
					icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
					icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
					icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
				} else if("1".equals(Constants.watch_AlertType[i][1])) {
					icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
					icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
					icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
				} else if("2".equals(Constants.watch_AlertType[i][1])) {
					icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
					icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
					icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
				}
			} else {
				// Nothing cached: DoRequestGetAlertMode runs after a one second delay and fills
				// both the table row and the icons.
				startgetAlertModeTimer();
			}
		} else {
			linearlayout_ringmotor_setup.setVisibility(View.GONE);
		}
		
		// The second phone container is hidden whenever isInGermany holds, whatever the authority.
		if (isInGermany()) {
			linearlayout_phonecontainer2.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops any of the three request timers still set; their handlers call requests whose replies
	 * update this screen's views.
	 */
	protected void onDestroy() {
		super.onDestroy();
		stopGetVersionTimer();
		stopWifiMarkTimer();
		stopgetAlertModeTimer();
	}
	
	/**
	 * Finds every view, fills the index-aligned label arrays, wires the click handlers and sets
	 * section visibility from the binding authority and CDMA_checkISCDMA. It runs before the
	 * device record arrives, so the empty-text checks here see only the layout's own text.
	 */
	private void initView() {
		button_left = (Button) findViewById(R.id.button_left);
		button_right = (Button) findViewById(R.id.button_right);
		imageview_photo = (ImageView) findViewById(R.id.imageview_photo);
		textview_devicenumber = (EditText) findViewById(R.id.textview_devicenumber);
		edittext_name = (EditText) findViewById(R.id.edittext_name);
		
		imageview_simphone_above = (ImageView) findViewById(R.id.imageview_simphone_above);
		linearlayout_simphone = (LinearLayout) findViewById(R.id.linearlayout_simphone);
		edittext_phone = (EditText) findViewById(R.id.edittext_phone);
		
		linearlayout_phonecontainer = (LinearLayout) findViewById(R.id.linearlayout_phonecontainer);
		linearlayout_phonecontainer2 = (LinearLayout) findViewById(R.id.linearlayout_phonecontainer2);
		edittext_sos_phone1 = (TextView) findViewById(R.id.edittext_sos_phone1);
		edittext_sos_phone2 = (TextView) findViewById(R.id.edittext_sos_phone2);
		edittext_sos_phone3 = (TextView) findViewById(R.id.edittext_sos_phone3);
		edittext_listen_phone1 = (TextView) findViewById(R.id.edittext_listen_phone1);
		edittext_listen_phone2 = (TextView) findViewById(R.id.edittext_listen_phone2);
		textview_friend = (TextView) findViewById(R.id.textview_friend);
		linearlayout_friend_phone1 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone1);
		linearlayout_friend_phone2 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone2);
		linearlayout_friend_phone3 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone3);
		linearlayout_friend_phone4 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone4);
		linearlayout_friend_phone5 = (LinearLayout) findViewById(R.id.linearlayout_friend_phone5);
		linearlayout_wifi_label[0]=linearlayout_wifi_label1 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label1);
		linearlayout_wifi_label[1]=linearlayout_wifi_label2 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label2);
		linearlayout_wifi_label[2]=linearlayout_wifi_label3 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label3);
		linearlayout_wifi_label[3]=linearlayout_wifi_label4 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label4);
		linearlayout_wifi_label[4]=linearlayout_wifi_label5 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label5);
		linearlayout_wifi_label[5]=linearlayout_wifi_label6 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label6);
		linearlayout_wifi_label[6]=linearlayout_wifi_label7 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label7);
		linearlayout_wifi_label[7]=linearlayout_wifi_label8 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label8);
		linearlayout_wifi_label[8]=linearlayout_wifi_label9 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label9);
		linearlayout_wifi_label[9]=linearlayout_wifi_label10 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label10);
		linearlayout_wifi_label[10]=linearlayout_wifi_label11 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label11);	
		linearlayout_wifi_label[11]=linearlayout_wifi_label12 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label12);
		linearlayout_wifi_label[12]=linearlayout_wifi_label13 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label13);
		linearlayout_wifi_label[13]=linearlayout_wifi_label14 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label14);
		linearlayout_wifi_label[14]=linearlayout_wifi_label15 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label15);
		linearlayout_wifi_label[15]=linearlayout_wifi_label16 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label16);
		linearlayout_wifi_label[16]=linearlayout_wifi_label17 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label17);
		linearlayout_wifi_label[17]=linearlayout_wifi_label18 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label18);
		linearlayout_wifi_label[18]=linearlayout_wifi_label19 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label19);
		linearlayout_wifi_label[19]=linearlayout_wifi_label20 = (LinearLayout) findViewById(R.id.linearlayout_wifi_label20);
		
		edittext_friend_phone1 = (TextView) findViewById(R.id.edittext_friend_phone1);
		edittext_friend_phone2 = (TextView) findViewById(R.id.edittext_friend_phone2);
		edittext_friend_phone3 = (TextView) findViewById(R.id.edittext_friend_phone3);
		edittext_friend_phone4 = (TextView) findViewById(R.id.edittext_friend_phone4);
		edittext_friend_phone5 = (TextView) findViewById(R.id.edittext_friend_phone5);
		textview_wifi_lable_title = (TextView) findViewById(R.id.textview_wifi_label_title);
		imageview_wifilabel_line[0]=imageview_wifilabel_line1= (ImageView) findViewById(R.id.imageview_wifilabel_line1);
		imageview_wifilabel_line[1]=imageview_wifilabel_line2= (ImageView) findViewById(R.id.imageview_wifilabel_line2);
		imageview_wifilabel_line[2]=imageview_wifilabel_line3= (ImageView) findViewById(R.id.imageview_wifilabel_line3);
		imageview_wifilabel_line[3]=imageview_wifilabel_line4= (ImageView) findViewById(R.id.imageview_wifilabel_line4);
		imageview_wifilabel_line[4]=imageview_wifilabel_line5= (ImageView) findViewById(R.id.imageview_wifilabel_line5);
		imageview_wifilabel_line[5]=imageview_wifilabel_line6= (ImageView) findViewById(R.id.imageview_wifilabel_line6);
		imageview_wifilabel_line[6]=imageview_wifilabel_line7= (ImageView) findViewById(R.id.imageview_wifilabel_line7);
		imageview_wifilabel_line[7]=imageview_wifilabel_line8= (ImageView) findViewById(R.id.imageview_wifilabel_line8);
		imageview_wifilabel_line[8]=imageview_wifilabel_line9= (ImageView) findViewById(R.id.imageview_wifilabel_line9);
		imageview_wifilabel_line[9]=imageview_wifilabel_line10= (ImageView) findViewById(R.id.imageview_wifilabel_line10);
		imageview_wifilabel_line[10]=imageview_wifilabel_line11= (ImageView) findViewById(R.id.imageview_wifilabel_line11);
		imageview_wifilabel_line[11]=imageview_wifilabel_line12= (ImageView) findViewById(R.id.imageview_wifilabel_line12);
		imageview_wifilabel_line[12]=imageview_wifilabel_line13= (ImageView) findViewById(R.id.imageview_wifilabel_line13);
		imageview_wifilabel_line[13]=imageview_wifilabel_line14= (ImageView) findViewById(R.id.imageview_wifilabel_line14);
		imageview_wifilabel_line[14]=imageview_wifilabel_line15= (ImageView) findViewById(R.id.imageview_wifilabel_line15);
		imageview_wifilabel_line[15]=imageview_wifilabel_line16= (ImageView) findViewById(R.id.imageview_wifilabel_line16);
		imageview_wifilabel_line[16]=imageview_wifilabel_line17= (ImageView) findViewById(R.id.imageview_wifilabel_line17);
		imageview_wifilabel_line[17]=imageview_wifilabel_line18= (ImageView) findViewById(R.id.imageview_wifilabel_line18);
		imageview_wifilabel_line[18]=imageview_wifilabel_line19= (ImageView) findViewById(R.id.imageview_wifilabel_line19);
		imageview_wifilabel_line[19]=imageview_wifilabel_line20= (ImageView) findViewById(R.id.imageview_wifilabel_line20);
		
		wifi_label[0]=wifi_label1 = (TextView) findViewById(R.id.wifi_label1);
		wifi_label[1]=wifi_label2 = (TextView) findViewById(R.id.wifi_label2);
		wifi_label[2]=wifi_label3 = (TextView) findViewById(R.id.wifi_label3);
		wifi_label[3]=wifi_label4 = (TextView) findViewById(R.id.wifi_label4);
		wifi_label[4]=wifi_label5 = (TextView) findViewById(R.id.wifi_label5);
		wifi_label[5]=wifi_label6 = (TextView) findViewById(R.id.wifi_label6);
		wifi_label[6]=wifi_label7 = (TextView) findViewById(R.id.wifi_label7);
		wifi_label[7]=wifi_label8 = (TextView) findViewById(R.id.wifi_label8);
		wifi_label[8]=wifi_label9 = (TextView) findViewById(R.id.wifi_label9);
		wifi_label[9]=wifi_label10 = (TextView) findViewById(R.id.wifi_label10);
		wifi_label[10]=wifi_label11 = (TextView) findViewById(R.id.wifi_label11);
		wifi_label[11]=wifi_label12 = (TextView) findViewById(R.id.wifi_label12);
		wifi_label[12]=wifi_label13 = (TextView) findViewById(R.id.wifi_label13);
		wifi_label[13]=wifi_label14 = (TextView) findViewById(R.id.wifi_label14);
		wifi_label[14]=wifi_label15 = (TextView) findViewById(R.id.wifi_label15);
		wifi_label[15]=wifi_label16 = (TextView) findViewById(R.id.wifi_label16);
		wifi_label[16]=wifi_label17 = (TextView) findViewById(R.id.wifi_label17);
		wifi_label[17]=wifi_label18 = (TextView) findViewById(R.id.wifi_label18);
		wifi_label[18]=wifi_label19 = (TextView) findViewById(R.id.wifi_label19);
		wifi_label[19]=wifi_label20 = (TextView) findViewById(R.id.wifi_label20);

		linearlayout_ringmotor_setup = (LinearLayout) findViewById(R.id.linearlayout_ringmotor_setup);
		text_set_motor = (TextView) findViewById(R.id.text_set_motor);
		text_set_motor_ring = (TextView) findViewById(R.id.text_set_motor_ring);
		text_set_motor_ring_silent = (TextView) findViewById(R.id.text_set_motor_ring_silent);
		
		icon_set_motor = (ImageView) findViewById(R.id.icon_set_motor);
		icon_set_motor_ring = (ImageView) findViewById(R.id.icon_set_motor_ring);
		icon_set_motor_ring_silent = (ImageView) findViewById(R.id.icon_set_motor_ring_silent);
		// CDMA_checkISCDMA watches show the same drawable on all three alert icons from the start;
		// onCreate and both alert requests repeat this choice.
		if(CDMA_checkISCDMA(obj.getWatchId())) {
			icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
		}
		
		imageview_version_update = (ImageView) findViewById(R.id.imageview_versionupdate_linetop);
		version_update = (TextView) findViewById(R.id.version_update);
		version_update.setText(getString(R.string.str_version_update)+WATCHVERSION);
		textview_setupclock = (TextView) findViewById(R.id.textview_setupclock);
		linearlayout_setupclock = (LinearLayout) findViewById(R.id.linearlayout_setupclock);
		button_setupclock = (Button) findViewById(R.id.button_setupclock);
		textview_curdistance = (TextView) findViewById(R.id.textview_curdistance);
		seek = (SeekBar) findViewById(R.id.seek);
		// The bar's value is the radius the fence editors read for this watch.
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				getSharedPreferences("SP", MODE_PRIVATE).edit().putInt(obj.getWatchId()+FENCEDISTANCE, progress).commit();
				textview_curdistance.setText(getString(R.string.lbl_distance)+" "+progress+getString(R.string.str_meters));
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		linearlayout_modifypass = (LinearLayout)findViewById(R.id.linearlayout_modifypass);
		button_modifypass = (Button) findViewById(R.id.button_modifypass);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		button_left.setOnClickListener(this);
		button_right.setOnClickListener(this);
		button_setupclock.setOnClickListener(this);
		button_modifypass.setOnClickListener(this);
		// Each mode has an icon and a label that send the same type: 0 sends motor on and ring
		// off, 1 sends both on, and 2 sends both off, as DoRequestSetAlertModeMotorRing maps them.
		icon_set_motor.setOnClickListener(new OnClickListener() {		

			public void onClick(View v) {
				DoRequestSetAlertModeMotorRing(0);
			}
		});

		text_set_motor.setOnClickListener(new OnClickListener() {	

			public void onClick(View v) {
				DoRequestSetAlertModeMotorRing(0);
			}
		});

		icon_set_motor_ring.setOnClickListener(new OnClickListener() {		

			public void onClick(View v) {
				DoRequestSetAlertModeMotorRing(1);
			}
		});

		text_set_motor_ring.setOnClickListener(new OnClickListener() {	

			public void onClick(View v) {
				DoRequestSetAlertModeMotorRing(1);
			}
		});

		icon_set_motor_ring_silent.setOnClickListener(new OnClickListener() {		

			public void onClick(View v) {
				DoRequestSetAlertModeMotorRing(2);
			}
		});

		text_set_motor_ring_silent.setOnClickListener(new OnClickListener() {	

			public void onClick(View v) {
				DoRequestSetAlertModeMotorRing(2);
			}
		});
		// Ten clickable number fields in a fixed order. A field's position here is what
		// currEditIndex records, and only the first eight feed NumberListString.
		final TextView [] edittext_friend={edittext_sos_phone1, edittext_sos_phone2, edittext_sos_phone3, edittext_friend_phone1, edittext_friend_phone2, edittext_friend_phone3, edittext_friend_phone4, edittext_friend_phone5, edittext_listen_phone1, edittext_listen_phone2};
		for (int i = 0; i < edittext_friend.length; i++) { 
			final TextView mTextView = edittext_friend[i]; 
			mTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 	
					// Finds the clicked field's position; the comparison is by reference, so each
					// field matches only itself.
					for (int j = 0; j < edittext_friend.length; j++) { 
						if (mTextView == edittext_friend[j]) {
							currEditIndex = j;
							Log.d("devlog", "currEditIndex = " + currEditIndex);
						}
					}
					// Refreshes the snapshot on every click, before the popup opens, so the
					// duplicate check sees the numbers as they are now. Example: a field showing
					// "555(Name)" is stored as "555", and a field without "(" is stored whole.
					for (int k = 0; k < NumberListString.length; k++) {	
						final TextView mTextView=edittext_friend[k];
						String mstring = mTextView.getText().toString();
						int index =  mstring.indexOf("(");
						if(index != -1)
							NumberListString[k] = mstring.substring(0, index);
						else
							NumberListString[k] = mstring;
					}
					showEditNumberNamePopupWindow(v, mTextView);
				}
			});
		}

		// Every label row starts the same flow: a click fetches the hotspots the watch sees, and
		// the chosen one goes to the label editor; the index of the clicked row is not passed on.
		for(int i=0;i<WIFI_LABEL_TOTAL;i++){	
			final TextView mTextView=wifi_label[i];		
			mTextView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					
					Log.d("devlog","setOnClickListener");
					DoRequestDeviceGetWifiHotspot();	
				}
			});
		}
		
		bindAuthority = getIntent().getStringExtra("BIND_AUTHORITY");
		// Authority "0" hides the clock, friend, phone container, password and label views,
		// including all twenty label rows with their lines.
		if("0".compareTo(bindAuthority)==0){
			textview_setupclock.setVisibility(View.GONE);
			linearlayout_setupclock.setVisibility(View.GONE);
			button_setupclock.setVisibility(View.GONE);
			textview_friend.setVisibility(View.GONE);
			linearlayout_friend_phone1.setVisibility(View.GONE);
			linearlayout_friend_phone2.setVisibility(View.GONE);
			linearlayout_friend_phone3.setVisibility(View.GONE);
			linearlayout_friend_phone4.setVisibility(View.GONE);
			linearlayout_friend_phone5.setVisibility(View.GONE);
			linearlayout_phonecontainer.setVisibility(View.GONE);
			linearlayout_phonecontainer2.setVisibility(View.GONE);
			linearlayout_modifypass.setVisibility(View.GONE);
			textview_wifi_lable_title.setVisibility(View.GONE);

			for(int i=0;i<WIFI_LABEL_TOTAL;i++){				
				imageview_wifilabel_line[i].setVisibility(View.GONE);
				linearlayout_wifi_label[i].setVisibility(View.GONE);
			}		
		}
		else{
			// Other authorities hide only rows whose label text is empty; at this point that text
			// still comes from the layout.
			for(int i=0;i<WIFI_LABEL_TOTAL;i++){
				if("".equals(wifi_label[i].getText().toString())){
					imageview_wifilabel_line[i].setVisibility(View.GONE);
					linearlayout_wifi_label[i].setVisibility(View.GONE);
				}
			}		
		}
		// CDMA_checkISCDMA watches never show Wi-Fi labels and never start the label timer,
		// whatever the authority.
		if(CDMA_checkISCDMA(obj.getWatchId())) {
			textview_wifi_lable_title.setVisibility(View.GONE);
			for(int i=0;i<WIFI_LABEL_TOTAL;i++){
				imageview_wifilabel_line[i].setVisibility(View.GONE);
				linearlayout_wifi_label[i].setVisibility(View.GONE);
			}	
		} else if("1".compareTo(bindAuthority)==0){		
			//wifilabel
			SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
			Boolean wifilabelflag = sp.getBoolean(obj.getWatchId()+"wifilabelflag", false);
			Log.d("devlog", "spwifi:"+sp.getBoolean(obj.getWatchId()+"wifilabelflag", false));
			// The flag is set only when a full label chain completes in
			// DoRequestDeviceGetWifiMark. Until then all twenty stored labels are blanked and
			// their rows hidden, so labels from an earlier partial load are not shown.
			if(!wifilabelflag){
				for(int i=0;i<WIFI_LABEL_TOTAL;i++){			
					Editor editor = sp.edit();
					editor.putString(obj.getWatchId()+"wifilabel"+i,"");
					editor.commit();
					wifi_label[i].setText("");
					imageview_wifilabel_line[i].setVisibility(View.GONE);
					linearlayout_wifi_label[i].setVisibility(View.GONE);					
				}		
			}
			// The first label request follows after five seconds and rebuilds the rows from the
			// server's answers.
			startWifiMarkTimer();
		}
		
		// Hidden here for every watch; onCreate, which continues after this method returns, or a
		// version reply can show it again.
		imageview_version_update.setVisibility(View.GONE);
		version_update.setVisibility(View.GONE);
		// For CDMA_checkISCDMA watches the alert section depends only on the authority; for other
		// watches onCreate decides.
		if(CDMA_checkISCDMA(obj.getWatchId())) {
			if("1".compareTo(bindAuthority)== 0) {
				 linearlayout_ringmotor_setup.setVisibility(View.VISIBLE);
			} else {
				 linearlayout_ringmotor_setup.setVisibility(View.GONE);
			}
		}
		// Tapping the picture opens the photo source chooser; its results come back through
		// onActivityResult.
		imageview_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				showPicSelDialog(v, obj);
			}
		});
		PrinoTroApp.getInstance().DisplayImage(""+obj.getHeadImage(), imageview_photo, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main,0);
	}
	
    /**
     * Returns true when the field holds a non-empty number equal to one of the eight entries of
     * NumberListString. When watch_version_all is set and the static watchId fails
     * CDMA_checkISCDMA, it returns false without comparing. It depends on the snapshot made by the
     * last number-field click.
     */
    public static Boolean checkListenNumberSameWithOthers(final EditText number){
    	Log.d("devlog", "number" + number.getText().toString());
		Log.d("devlog", "watchId" + watchId);
        if(watch_version_all && !CDMA_checkISCDMA(watchId)) {
        	return false;
        } else {
	        if(!"".equals(number.getText().toString())){
	        	for(int i = 0; i < NumberListString.length; i++){
	        		Log.d("devlog", "NumberListString = " + i + NumberListString[i]);
	        		if(NumberListString[i].equals(number.getText().toString())){
	        			return true;
	        		}
	        	}
	        	
	        }
	        return false;
        }
    }
    
	/**
	 * Opens the number popup at the top centre, pointed at the given field, with this activity as
	 * its listener.
	 */
	protected void showEditNumberNamePopupWindow(View view, TextView TextView) {
		Log.d("devlog","showEditNumberNamePopupWindow TextView = "+TextView.getText().toString());
		EditNumberNamePopupWindow menuWindow 
				=new EditNumberNamePopupWindow(DeviceInfoEditActivity.this,TextView);
		menuWindow.setOnEditNumberNamePopupWindowClickListener(this);
		menuWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * Opens the same popup as the number editor, pointed at a label view instead.
	 */
	protected void showEditWifiLabelPopupWindow(View view, TextView TextView) {
		Log.d("devlog","showEditWifiLabelPopupWindow TextView = "+TextView.getText().toString());
		EditNumberNamePopupWindow menuWindow 
				=new EditNumberNamePopupWindow(DeviceInfoEditActivity.this,TextView);
		menuWindow.setOnEditNumberNamePopupWindowClickListener(this);
		menuWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);		
	}
	
	
	/**
	 * Copies the device record into the fields; a null record leaves them as they are. Spaces in
	 * every number become "+", so " 123" shows as "+123", and the distance is handed to the seek
	 * bar.
	 */
	private void updateData(DeviceInfoEntity result) {
		if (result != null) {
			Log.d(tag, "edittext_listen_phone10:"+result.getMONITOR1());
			Log.d(tag, "edittext_listen_phone11:"+result.getMONITOR1());
			Log.d(tag, "edittext_listen_phone20:"+result.getMONITOR2());
			Log.d(tag, "edittext_listen_phone21:"+ result.getMONITOR2());
			textview_devicenumber.setText(obj.getWatchId());
			edittext_name.setText(""+result.getUserName());
			
			String str = result.getPhoneIMSI().replace(" ", "+");
			edittext_phone.setText(""+str);
			
			str = result.getSos1().replace(" ", "+");// 空格替换为+
			edittext_sos_phone1.setText(""+str);
			str = result.getSos2().replace(" ", "+");
			edittext_sos_phone2.setText(""+str);
			str = result.getSos3().replace(" ", "+");
			edittext_sos_phone3.setText(""+str);
			str = result.getMONITOR1().replace(" ", "+");
			edittext_listen_phone1.setText(""+str);
			str = result.getMONITOR2().replace(" ", "+");
			edittext_listen_phone2.setText(""+str);

			str = result.getPh1().replace(" ", "+");// 空格替换为+
			edittext_friend_phone1.setText(""+str);
			str = result.getPh2().replace(" ", "+");
			edittext_friend_phone2.setText(""+str);
			str = result.getPh3().replace(" ", "+");
			edittext_friend_phone3.setText(""+str);
			str = result.getPh4().replace(" ", "+");
			edittext_friend_phone4.setText(""+str);
			str = result.getPh5().replace(" ", "+");
			edittext_friend_phone5.setText(""+str);
			
			// A distance that does not parse, including a null one that concatenates to "null",
			// leaves 0. Setting the bar fires its listener when the value differs from its current
			// one, which stores it under the watch's distance key and updates the label, so the
			// server value replaces the stored one.
			int distance = 0;			
			try {
				distance = Integer.parseInt(""+result.getDistance());
			} catch (Exception e) {
				e.printStackTrace();
			}
			seek.setProgress(distance);
		}
	}

	/**
	 * Back closes the screen, the right button saves, the clock button opens a clock screen chosen
	 * by watchtype, and the password button opens GetDevicePassActivity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_left:	
			finish();	
			
			break;
		case R.id.button_right:	
			DoRequestEditMywatch(obj.getWatchId());
			break;
		case R.id.button_setupclock:	
			// A null watchtype or one of at most 5 trimmed characters opens the popup; one of 10
			// or more opens AlarmClockListActivity with the watch id. Trimmed lengths 6 to 9 open
			// neither.
			if (watchtype == null||watchtype.trim().length()<=5) {
				showClockPopupWindow(v);
			}else {
			if (watchtype.trim().length()>=10) {
				Intent mIntent = new Intent(
						DeviceInfoEditActivity.this,
						AlarmClockListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("NORMAL_OBJ", obj.getWatchId());
				mIntent.putExtras(bundle);
				startActivity(mIntent);}
			}				
			break;
		case R.id.linearlayout_modifypass:
		case R.id.button_modifypass:		
			gotoModifyDevicePassAct();	
			break;
		default:
			break;
		}

	}

	/**
	 * Opens the clock popup set to the stored time, or to the current local time for any part that
	 * does not parse. CDMA_checkISCDMA watches need a SIM number first, and nothing opens until
	 * the device record has loaded.
	 */
	protected void showClockPopupWindow(View view) {
		if (CDMA_checkISCDMA(obj.getWatchId())) {
			if (edittext_phone.getText().toString().isEmpty()) {
				showToast(getString(R.string.str_phonenumber_cannot_empty));
				return;
			}
		}
		if (deviceInfoEntity != null) {
			String time = deviceInfoEntity.getSettime()+"";
			String content = deviceInfoEntity.getContent()+"";
			
			Log.d("devlog", "time:" + time);
			Log.d("devlog", "content:"+content);
			
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			Log.d("devlog", "year:" + year + "month:" + month+ "day:" + day + "hour:" + hour
					+ "min:" + min);
			// The stored time separates date parts with "-" and the time with ":", so ":" becomes
			// "-" and one split gives year, month, day, hour and minute. Example: "Y-M-D-h:m"
			// gives five parts. With fewer than five, or at the first part that fails to parse,
			// the remaining values stay at the current time.
			if(time.contains("-")){			
				time = time.replace(":", "-");			
				String[] temp = time.split("-");	
				if(temp.length>=5){
					try{
						year = Integer.parseInt(temp[0]);
						month = Integer.parseInt(temp[1]);
						day = Integer.parseInt(temp[2]);
						hour = Integer.parseInt(temp[3]);
						min  = Integer.parseInt(temp[4]);
						Log.d("devlog", "year11:" + year + "month:" + month+ "day:" + day + "hour:" + hour
								+ "min:" + min);
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}		
				}
			}		
			Log.d("devlog", "year:" + year + "month:" + month+ "day:" + day + "hour:" + hour
					+ "min:" + min);
			
			// The month is 1-based here, either from the +1 above or from the stored text.
			ClockPopupWindow menuWindow 
					= new ClockPopupWindow(DeviceInfoEditActivity.this,year,month,day,hour,min);
			menuWindow.setEventName(content);
			menuWindow.setOnDatePopupWindowClickListener(DeviceInfoEditActivity.this);
			menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		
		}
	}

	/**
	 * Reorders the popup's date to year first and turns spaces into "-", the form that
	 * showClockPopupWindow later parses. Characters 0-1, 3-4 and 6-9 are taken as day, month and
	 * year, so "DD?MM?YYYY hh:mm", with any one character as ?, becomes "YYYY-MM-DD-hh:mm". A date
	 * shorter than ten characters sends nothing.
	 */
	@Override
	public void onDateClick(String date, String eventName) {
		if (date.length() >= 10) {
			Log.d(tag, "data:" + date);
			String datenew = date.substring(6, 10) + "-"
					+ date.substring(3, 5) + "-"
					+ date.substring(0, 2)+date.substring(10);
			datenew = datenew.replace(" ", "-" );
			DoRequestDeviceSettimer(obj.getWatchId(), datenew, eventName);
			Log.d(tag, "datenew:" + datenew);
		}
	}

	/**
	 * Hands only the watch id to the device password screen.
	 */
	private void gotoModifyDevicePassAct() {
		Intent myIntent = new Intent(this, GetDevicePassActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("NORMAL_OBJ", obj.getWatchId());
		myIntent.putExtras(bundle);
		startActivity(myIntent);
	}
	/**
	 * One shared listener serves every hotspot dialog; each new dialog sets its index back to 0.
	 * The constructor argument is only logged.
	 */
	private class ButtonOnClick implements DialogInterface.OnClickListener
	{
		/**
		 * Item chosen in the open dialog; item clicks set it and the positive button reads it.
		 */
		private int index = 0;
		public ButtonOnClick(int index) {
			Log.d("devlog", "ButtonOnClick index:" + index);
		}
		
		public void onClick(DialogInterface dialog, int whichButton)
		{
			// Item clicks arrive as non-negative positions while the button constants are
			// negative, so the sign tells them apart.
			if(whichButton >= 0)
			{
				index = whichButton;
				Log.d("devlog", "onClick index:" + index);
			} else {
				if(whichButton == DialogInterface.BUTTON_POSITIVE)
				{
					// The label editor needs Google Play Services; without them only a toast is
					// shown.
					int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(DeviceInfoEditActivity.this);
					if(status == ConnectionResult.SUCCESS)
					{
						Intent myIntent;
						// The map_type setting chooses which of the two label editor activities
						// opens; both receive the same extras, and the result returns under
						// REQUEST_WIFI_LABEL.
						if(PrinoTroApp.getInstance().getSetupInfo().isMap_type())
							myIntent = new Intent(DeviceInfoEditActivity.this, WifiLabelEditActivity.class);
						else
							myIntent = new Intent(DeviceInfoEditActivity.this, WifiLabelEditActivity_G.class);

						Bundle bundle = new Bundle();
						bundle.putSerializable("NORMAL_OBJ", null);
						bundle.putSerializable("watchid", obj.getWatchId());
						bundle.putSerializable("wifilist", wifiLabelListString);
						bundle.putSerializable("wifimac", wifiLabelListMAC);
						bundle.putInt("wifichoice", index);
						myIntent.putExtras(bundle);
						Log.d("devlog", "index:" + index);
						startActivityForResult(myIntent, REQUEST_WIFI_LABEL);
					} else { // Google Play Services are not available
						Toast.makeText(DeviceInfoEditActivity.this, "Google Play Services are not available", Toast.LENGTH_SHORT).show();
					}

				}
				else if(whichButton == DialogInterface.BUTTON_NEGATIVE) 
				{	
					dialog.cancel();
				}
			}
		}
	}

	/**
	 * 设备信息接口
	 * 
	 * @param watchId
	 */
	public void DoRequestDeviceInfo(String watchId) {
		// Fetches the device record; on a 200 reply with a non-blank body that decodes, it stores
		// the record, takes its watch type and fills the fields. A non-200 status, a blank body or
		// a failed request ends in the failure toast. A progress dialog covers the request from
		// onStart to onFinish.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", ""+watchId);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/device/info.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							Log.d(tag, "responseString:" + responseString);
							try {
								deviceInfoEntity = JSON.decode(responseString,DeviceInfoEntity.class);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (deviceInfoEntity == null) {
								Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_get_equipment_info_failure), Toast.LENGTH_SHORT).show();
							} else {
								watchtype = deviceInfoEntity.getWatchtype();
								Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_get_equipment_info_succ), Toast.LENGTH_SHORT).show();
								updateData(deviceInfoEntity);
								// A successful load also asks the slide menu, when one exists, to
								// reload its watch list.
								if(SlideMenuMain.getInstance() != null)
									SlideMenuMain.getInstance().DoRequestGetwatchList(false);
								
							}
						} else {
							Toast.makeText(DeviceInfoEditActivity.this,
									getString(R.string.str_get_equipment_info_failure), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						TcLog.d(tag, "test onFailure" + responseString);
						Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_get_equipment_info_failure), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}

				});
	}
	
	/**
	 * 编辑设备
	 * 
	 * @param watchId
	 */
	public void DoRequestEditMywatch(final String watchId) {
		// Checks the input locally, then saves the name; the numbers follow in
		// DoRequestDeviceGeneralCmd only after that succeeds and only for authority other than
		// "0". Each failed check shows a toast and sends nothing.
		String name = "" + edittext_name.getText().toString();
		// A name of 16 or more characters is refused first, then one whose
		// StringUtils.lenWithChinese length is 8 or more.
		if (name.length() >= 16) {
			showToast(getString(R.string.string_186));
			return;
		} else if(StringUtils.lenWithChinese(name)>=8){
			showToast(getString(R.string.string_187));
			return;			
		}
		// CDMA_checkISCDMA watches cannot be saved without a SIM number.
		if(CDMA_checkISCDMA(watchId)) {
			if(edittext_phone.getText().toString().isEmpty()) {
				showToast(getString(R.string.str_phonenumber_cannot_empty));
				return;
			}
		}
        
        // The eight non-listen fields in the same order as NumberListString, but read fresh from
        // the views rather than from the snapshot.
        TextView textview_number_other [] =new TextView[8];
        textview_number_other[0] = edittext_sos_phone1;
        textview_number_other[1] = edittext_sos_phone2;
        textview_number_other[2] = edittext_sos_phone3;
        textview_number_other[3] = edittext_friend_phone1;
        textview_number_other[4] = edittext_friend_phone2;
        textview_number_other[5] = edittext_friend_phone3;
        textview_number_other[6] = edittext_friend_phone4;
        textview_number_other[7] = edittext_friend_phone5;
        TextView textview_number_listen [] = new TextView[2];
        textview_number_listen[0] = edittext_listen_phone1;
        textview_number_listen[1] = edittext_listen_phone2;
        // Each non-empty listen number is compared with all eight others, every value cut at "("
        // first. Example: a listen field "555(Name)" and an SOS field "555" stop the save. The
        // whole check is skipped while watch_version_all is set.
        for(int i =0;i<textview_number_listen.length; i++){
        	final TextView mTextlisten = textview_number_listen[i];
        	String numberlistem;
        	String mstring = mTextlisten.getText().toString();
			int index =  mstring.indexOf("(");
			if(index != -1)
				numberlistem = mstring.substring(0, index);
			else
				numberlistem = mstring;
			Log.d("devlog","numberlistem = "+numberlistem);
            for(int j=0; j<textview_number_other.length; j++){
            	final TextView mTextother = textview_number_other[j];
            	String numberother;
            	String mstring2 = mTextother.getText().toString();
    			int index2 =  mstring2.indexOf("(");
    			if(index2 != -1)
    				numberother = mstring2.substring(0, index2);
    			else
    			 numberother = mstring2;
    			Log.d("devlog","numberother = "+numberother);
    			if((!watch_version_all) && (!"".equals(numberlistem))&&(numberother.equals(numberlistem))){
            	   Toast.makeText(this, getString(R.string.str_number_not_same_other), Toast.LENGTH_SHORT).show();
            	   return;      		
    			}
            }
        }
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", ""+watchId);
		params.add("name", name);
		// Distance is sent empty; this screen keeps the seek bar value in preferences instead.
		params.add("distance", "");
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/user/editmywatch.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode != 200) {
							Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_change_equipment_info_failure), Toast.LENGTH_SHORT).show();
						} else {
							// The authority is read again from the intent when the reply arrives;
							// for "0" the save ends here with the success toast.
							bindAuthority = getIntent().getStringExtra("BIND_AUTHORITY");
							if("0".compareTo(bindAuthority)==0){
								Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_change_equipment_info_succ), Toast.LENGTH_SHORT).show();
								if(SlideMenuMain.getInstance() != null)
									SlideMenuMain.getInstance().DoRequestGetwatchList(false);
							}
							else{
							  // Other authorities chain the numbers request, which shows its own
							  // toast, so this branch shows none.
							  DoRequestDeviceGeneralCmd(watchId);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						TcLog.d(tag, "test onFailure" + responseString);
						Toast.makeText(DeviceInfoEditActivity.this,
								getString(R.string.str_change_equipment_info_failure), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}

				});
	}

	/**
	 * 设备信息接口
	 * 
	 * @param watchId
	 */
	public void DoRequestDeviceGeneralCmd(final String watchId) {
		// Sends the SIM number and all ten contact numbers, each passed through
		// StringUtils.getStringValue; a 200 reply shows the success toast and refreshes the slide
		// menu's watch list.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", ""+watchId);
		params.add("phoneIMSI", ""
				+ StringUtils.getStringValue(edittext_phone.getText().toString()));
		params.add("sos1", ""
				+ StringUtils.getStringValue(edittext_sos_phone1.getText().toString()));
		params.add("sos2", ""
				+ StringUtils.getStringValue(edittext_sos_phone2.getText().toString()));
		params.add("sos3", ""
				+ StringUtils.getStringValue(edittext_sos_phone3.getText().toString()));
		params.add("MONITOR1", ""
				+ StringUtils.getStringValue(edittext_listen_phone1.getText().toString()));
		params.add("MONITOR2", ""
				+ StringUtils.getStringValue(edittext_listen_phone2.getText().toString()));
		params.add("ph1", ""
				+ StringUtils.getStringValue(edittext_friend_phone1.getText().toString()));
		params.add("ph2", ""
				+ StringUtils.getStringValue(edittext_friend_phone2.getText().toString()));
		params.add("ph3", ""
				+ StringUtils.getStringValue(edittext_friend_phone3.getText().toString()));
		params.add("ph4", ""
				+ StringUtils.getStringValue(edittext_friend_phone4.getText().toString()));
		params.add("ph5", ""
				+ StringUtils.getStringValue(edittext_friend_phone5.getText().toString()));		
		params.add("token", "");
		Log.d(tag, "edittext_listen_phone21:"+ StringUtils.getStringValue(edittext_listen_phone1.getText().toString()));
		Log.d(tag, "edittext_listen_phone21:"+ StringUtils.getStringValue(edittext_listen_phone1.getText().toString()));
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/device/generalcmd.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode != 200) {
							Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_change_equipment_info_failure), Toast.LENGTH_SHORT).show();
						} else {
							
							Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_change_equipment_info_succ), Toast.LENGTH_SHORT).show();
							if(SlideMenuMain.getInstance() != null)
								SlideMenuMain.getInstance().DoRequestGetwatchList(false);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						TcLog.d(tag, "test onFailure" + responseString);
						Toast.makeText(DeviceInfoEditActivity.this,
								getString(R.string.str_change_equipment_info_failure), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}

				});
	}



	/**
	 * 发送时间
	 * 
	 * @param watchId
	 * @param time
	 */
	
	public void DoRequestDeviceSettimer(final String watchId, final String time, final String content) {
		// Posts the time string built in onDateClick with the event name. A 200 reply writes the
		// time into deviceInfoEntity, so the next clock popup opens on it; the record is non-null
		// here because the popup only opens once it has loaded.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", ""+watchId);
		params.add("settime", ""+time);
		params.add("content", ""+content);
		params.add("token", "");
		Log.d("devlog", "DoRequestDeviceSettimer:" + watchId + "," + time +"," + content);
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/device/settimer.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
					}
				
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode != 200) {
							Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_alarm_setting_failed), Toast.LENGTH_SHORT).show();
						} else {
							deviceInfoEntity.setSettime(time);
							Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_alarm_setting_succ), Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						TcLog.d(tag, "test onFailure" + responseString);
						Toast.makeText(DeviceInfoEditActivity.this,
								getString(R.string.str_alarm_setting_failed), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}

				});
	}
	
	
	/**
	 * 发送WiFi标记
	 * 
	 * @param watchId
	 */
	
	public void DoRequestDeviceSetWifiMark(String watchId, String wifi_mark_name, String longitude, String latitude, String wifi1_mac, String wifi1_name, String wifi2_mac, String wifi2_name, String wifi3_mac, String wifi3_name) {
		// Posts a label name, a position and three hotspot MAC and name pairs; onActivityResult
		// fills only the first pair and sends the rest empty. Only a toast reports the outcome;
		// the label rows are not refreshed here.
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchId", ""+watchId);
		params.add("wifi_mark_name", ""+wifi_mark_name);
		params.add("longitude", ""+longitude);
		params.add("latitude", ""+latitude);		
		params.add("wifi1_mac", ""+wifi1_mac);
		params.add("wifi1_name", ""+wifi1_name);
		params.add("wifi2_mac", ""+wifi2_mac);
		params.add("wifi2_name", ""+wifi2_name);
		params.add("wifi3_mac", ""+wifi3_mac);
		params.add("wifi3_name", ""+wifi3_name);
		params.add("token", "");
		TwitterRestClient.post(Constants.SERVER_ADDRESS+"/device/setWifiMark.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						if (statusCode != 200) {
							Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_alarm_setting_failed), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(DeviceInfoEditActivity.this,getString(R.string.str_alarm_setting_succ), Toast.LENGTH_SHORT).show();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						TcLog.d(tag, "test onFailure" + responseString);
						Toast.makeText(DeviceInfoEditActivity.this,
								getString(R.string.str_alarm_setting_failed), Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
					}

				});
	}
	
	/**
	 * Opens the photo source chooser for obj; the listener below dismisses it before acting on the
	 * button.
	 */
	public void showPicSelDialog(View v, WatchListEntity content) {
		SelectPicPopupWindow menuWindow = new SelectPicPopupWindow(DeviceInfoEditActivity.this,0,content);
		menuWindow.setMyOnClickListener(new myOnClickListener(menuWindow));
		menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public class myOnClickListener implements OnClickListener {
		private SelectPicPopupWindow menuWindow = null;

		public myOnClickListener(SelectPicPopupWindow convertView) {
			menuWindow = convertView;
		}

		/**
		 * Request codes: 1 is the camera writing into the portrait file and 4 a gallery pick; only
		 * if starting the pick throws does it fall back to 0 for GET_CONTENT before KitKat or 3
		 * for OPEN_DOCUMENT from KitKat on. onActivityResult routes each code to the crop.
		 */
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.selectpic_popupmenu_button_take_photo:
				// The camera writes straight into the portrait file, so code 1 later crops that
				// file rather than reading returned data.
				Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));			

				startActivityForResult(intentFromCapture, 1);
				break;
			case R.id.selectpic_popupmenu_button_pick_photo:
				try {
					Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, 4);
				} catch (Exception e) {
					e.printStackTrace();
					Intent intentAlbum = new Intent();   
					intentAlbum.setType("image/*");   
				   // 判断系统版本
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					   intentAlbum.setAction(Intent.ACTION_GET_CONTENT);
					   // 启动Activity
					   startActivityForResult(intentAlbum, 0);
					} else {
					   intentAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);	
					   startActivityForResult(intentAlbum, 3);
					}				
				}	
				break;
			default:
				break;
			}
		}

	}
	
    /**
     * Cancelled results are ignored for every code. Codes 0 and 4 crop the returned URI, 1 the
     * portrait file, 3 a document URI turned into a file URI when possible, 2 reads a finished
     * system crop, and the UCrop code saves and shows the cropped image. The codes used here have
     * to stay distinct from UCrop.REQUEST_CROP.
     */
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        if (resultCode != RESULT_CANCELED) {  
		switch (requestCode) {
		case 0:
            startBigPhotoZoom(data.getData());  	
			break;
		case 1:
            startBigPhotoZoom(Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));  
			break;
		case 2:
			getImageToView();
			break;
		case 3:
			Uri imageUri = data.getData();
			// When PathUtils finds a file path the crop gets a file URI; otherwise the returned
			// URI is cropped as is.
			String path = PathUtils.getPath(getApplicationContext(), imageUri); 
			if(path!=null)
				imageUri = Uri.fromFile(new File(path));
            startBigPhotoZoom(imageUri);  
			break;
		case 4:
            startBigPhotoZoom(data.getData());  
			break;
		case REQUEST_WIFI_LABEL:
			// The editor returns one hotspot's MAC and name with the label's name and position;
			// the other two pairs go out empty.
			DoRequestDeviceSetWifiMark(obj.getWatchId(), data.getStringExtra("wifi_mark_name"), data.getStringExtra("longitude"),
					data.getStringExtra("latitude"), data.getStringExtra("wifi_mac"), data.getStringExtra("wifi_name"), "", "", "", "");
			break;
		case UCrop.REQUEST_CROP:  
			// a failed crop comes back under this request code and goes on to the error branch
			if (resultCode != UCrop.RESULT_ERROR) {
				final Uri resultUri = UCrop.getOutput(data);  
				getImageToView(resultUri);
				break;
			}
		case UCrop.RESULT_ERROR:
				final Throwable cropError = UCrop.getError(data);
				if (cropError != null) {
					Log.d(tag, cropError.getMessage());
				}
			break;
			default:
				break;
		}
        }

        // The superclass still receives every result, cancelled ones included.
        super.onActivityResult(requestCode, resultCode, data);  
    }  

	/**
	 * System crop to a square 300 by 300 PNG in the portrait file; its result returns under code 2
	 * and is read by getImageToView().
	 */
	public void startPhotoZoom22(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		    intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())));
		intent.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());   
		intent.putExtra("noFaceDetection", true);//人脸识别； 
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Crops with UCrop from the source into the portrait file; 16:16 is a square ratio and the
	 * output is capped at 300 by 300. The result returns under UCrop.REQUEST_CROP.
	 */
	public void startBigPhotoZoom(Uri sourceUri) {
		Log.d(tag, "startBigPhotoZoom--sourceUri--"+sourceUri);
		UCrop.of(sourceUri, Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())))
				.withAspectRatio(16, 16)
				.withMaxResultSize(300, 300)
				.start(DeviceInfoEditActivity.this); 
		
	}
	
	/**
	 * 裁剪后保存图片并显示出来
	 * @param uri
	 */
 
	private void getImageToView(Uri uri) {
		if(uri==null)
			Log.d(tag, "getImageToView--uri == null");
		else
			Log.d(tag, "getImageToView--uri.toString()--"+uri.toString());
		// AvatarUploadUtils saves the image and returns its path, or null, which leaves the
		// picture unchanged. On success obj and the slide menu's entry for the watch both get the
		// new local path before the view redraws.
		String filePath = AvatarUploadUtils.saveMyBitmap(getApplicationContext(),uri);
		if(filePath!=null) {
			obj.setHeadImage(filePath);
			if(SlideMenuMain.getInstance() != null) {
				SlideMenuMain.getInstance().setLocalHeadImg(obj.getWatchId(), filePath);
			}
			PrinoTroApp.getInstance().DisplayImage(""+obj.getHeadImage(), imageview_photo, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main,0);
		}
		
	}
	
	/**
	 * Same steps as the URI version but always reads the portrait file that the system crop wrote;
	 * any exception is printed and the picture stays as it was.
	 */
	private void getImageToView() {
		try {
		       Uri uri = Uri.fromFile(AvatarUploadUtils.getPortraitFile(getApplicationContext())); 
			   if(uri!=null) {
				   String filePath = AvatarUploadUtils.saveMyBitmap(getApplicationContext(),uri);
					if(filePath!=null) {
						obj.setHeadImage(filePath);
						if(SlideMenuMain.getInstance() != null) {
							SlideMenuMain.getInstance().setLocalHeadImg(obj.getWatchId(), filePath);
						}
						PrinoTroApp.getInstance().DisplayImage(""+obj.getHeadImage(),imageview_photo,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_left_side_main,0);
					}	
		       } 
		} catch (Exception e) {
			e.printStackTrace();
		}	   
	}
	
	/**
	 * 保存图片到手机的sdcard
	 * @param bitmap
	 */
	public String saveMyBitmap(Bitmap bitmap) {
		// Names the file after the watch id and the current time to the second, giving watch id +
		// "yyyy_MM_dd_HH_mm_ss" + ".png" in the external storage root. An IOException is printed
		// and the path is returned all the same.
		SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
	    String fileName = obj.getWatchId()+format.format(new Date())+".png";//设置图片名 
		File f = new File(Environment.getExternalStorageDirectory(), fileName);
		try {
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return f.getAbsolutePath();
	}

	@Override
	public void onNumberNameEdited(int viewID, String text) {
		
	}
	
	   
    /**
     * Loads the stored labels one index at a time: each reply names its own index and the total,
     * fills and stores that row, then asks for the next index until index + 1 reaches the total.
     * Example: a total of 3 gives requests for 0, 1 and 2, and the reply for 2 sets the
     * "wifilabelflag" preference that initView checks.
     */
    private void DoRequestDeviceGetWifiMark(final int index) {
	
        Log.d("devlog","DoRequestDeviceGetWifiMark index:"+index);
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchid", obj.getWatchId());
        params.add("wifimark_index", String.valueOf(index));
        params.add("token", "");
        TwitterRestClient.get(Constants.SERVER_ADDRESS+"/device/getWifiMark.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.d("devlog","DoRequestDeviceGetWifiMark onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("devlog","DoRequestDeviceGetWifiMark onSuccess,statusCode:"+statusCode);
                        Log.d("devlog","DoRequestDeviceGetWifiMark onSuccess,responseString:"+responseString);
                        // The outer object holds a status and a "wifimark" field that is itself a
                        // JSON string, parsed again below.
                        if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
                        	int status = 0;
                        	String wifimark = "";                      	
                        	try {
                        		JSONObject jsonObject = new JSONObject(responseString);
                        		status = jsonObject.getInt("status");
                        		wifimark = jsonObject.getString("wifimark");
                        		Log.d("devlog","status:"+status+" | wifimark:"+wifimark);
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}                    		
                        	// A failed outer parse leaves wifimark as "", which the inner
                        	// JSONObject constructor also rejects, so that case ends in the inner
                        	// catch.
                        	try {                      	                   		
                        		Log.d("devlog","jsonObject_ext = new JSONObject(wifimark);");
                        		JSONObject jsonObject_ext = new JSONObject(wifimark);
                        		String wifi_markname = jsonObject_ext.getString("wifi_mark_name");
                        		String wifi_name = jsonObject_ext.getString("wifi_name");                          	
                        		int cur_index = jsonObject_ext.getInt("cur_index");
                        		int total = jsonObject_ext.getInt("total");
                        		// An empty hotspot name returns from onSuccess at once: the row is
                        		// left alone and the chain of requests stops.
                        		if(wifi_name == null || wifi_name.length() <= 0) {
                        			return;
                        		}
                        		wifiLabelCurrIndex = cur_index;
                        		wifiLabelTotal = total;
                        		Log.d("devlog","wifi_name:"+wifi_name);
                        		Log.d("devlog","wifi_markname:"+wifi_markname);
                        		Log.d("devlog","cur_index:"+cur_index);
                        		Log.d("devlog","total:"+total);
                        		// Row text is the hotspot name, a carriage return and line feed,
                        		// then the label name.
                        		String labelText = wifi_name + "\r\n" + wifi_markname;
            					// A total of 0 keeps the row's old text but still shows the row at
            					// cur_index.
            					if(total != 0) {
            						wifi_label[cur_index].setText(labelText);
            						    
            					} 
            					imageview_wifilabel_line[cur_index].setVisibility(View.VISIBLE);
            					linearlayout_wifi_label[cur_index].setVisibility(View.VISIBLE); 
            					Log.d("devlog","temp:"+labelText);
            						
            					// The text is stored under watch id + "wifilabel" + index. The
            					// flag becomes true only on the reply whose index is total - 1, so
            					// a chain that stops early leaves it false and the next such
            					// screen blanks the stored labels.
            					SharedPreferences sp = getSharedPreferences("SP", MODE_PRIVATE);
            					Editor editor = sp.edit();
            					editor.putString(obj.getWatchId()+"wifilabel"+cur_index,labelText);
            					if(cur_index == (total -1))
            					    editor.putBoolean(obj.getWatchId()+"wifilabelflag", true);
            					editor.commit();
            						
            					Log.d("devlog", "spwifi:"+sp.getString(obj.getWatchId()+"wifilabel"+cur_index,""));
            					Log.d("devlog", "spwifi:"+sp.getBoolean(obj.getWatchId()+"wifilabelflag", false));	
                        		
							} catch (org.json.JSONException e) {
								e.printStackTrace();
								Log.d("devlog","e1111:"+e.toString());
							}
							
							// Uses the fields as last set; when this reply's inner parse failed
							// they keep earlier values. Example: a failed first reply leaves 0 and
							// 0, and 1 < 0 is false, so the chain stops.
							if((wifiLabelCurrIndex + 1) < wifiLabelTotal) {
								DoRequestDeviceGetWifiMark(wifiLabelCurrIndex + 1);
							}
							
                        } else {
                            	showToast(getString(R.string.str_get_wifi_label_fail));
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
                        TcLog.d(tag, "test onFailure" + responseString);
                        // A failed request still shows the first row, whichever index was asked
                        // for.
                        imageview_wifilabel_line[0].setVisibility(View.VISIBLE);
        				linearlayout_wifi_label[0].setVisibility(View.VISIBLE);
        				
                        showToast(getString(R.string.str_get_wifi_label_fail));
                		Log.d("devlog","DoRequestDeviceGetWifiMark onFailure:"+responseString);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("devlog","DoRequestDeviceGetWifiMark onFinish");
                    }

                });
    }
    
	/**
	 * Fetches the hotspots the watch currently sees, three entries of name, MAC and signal, and
	 * when the first name is non-empty opens the choice dialog through gotoWifiLabelEditAct. A
	 * progress dialog covers the request.
	 */
	private void DoRequestDeviceGetWifiHotspot() {
		RequestParams params = new RequestParams();
		params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
		params.add("watchid", obj.getWatchId());
		params.add("token", "");
		TwitterRestClient.get(Constants.SERVER_ADDRESS+"/device/getWifiHotspot.gz", "", "", params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						startProgressDialog("");
						Log.d("devlog","DoRequestDeviceGetWifiHotspot onStart");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						DeviceWifiHotspotEntity WifiHotspotData = new DeviceWifiHotspotEntity();
						Log.d("devlog","DoRequestDeviceGetWifiHotspot onSuccess,statusCode:"+statusCode);
						Log.d("devlog","DoRequestDeviceGetWifiHotspot onSuccess,responseString:"+responseString);
						if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
							JSONObject jsonObject = null;
							String wifihotspot = "";
							String wifiname = "";
							try {
								jsonObject = new JSONObject(responseString);
								int status = jsonObject.getInt("status");
								wifihotspot = jsonObject.getString("wifihotspot");
								Log.d("devlog","status:"+status+" | wifihotspot:"+wifihotspot);
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}
							
							String wifi1_name, wifi1_mac;
							String wifi2_name, wifi2_mac;
							String wifi3_name, wifi3_mac;
							int wifi1_rssi,wifi2_rssi,wifi3_rssi;
							try {
								JSONObject jsonObject_ext = new JSONObject(wifihotspot);
					        	wifi1_name = jsonObject_ext.getString("wifi1_name");
					        	wifi1_mac = jsonObject_ext.getString("wifi1_mac");
					        	wifi1_rssi = jsonObject_ext.getInt("wifi1_rssi");
					        	wifi2_name = jsonObject_ext.getString("wifi2_name");
					        	wifi2_mac = jsonObject_ext.getString("wifi2_mac");
					        	wifi2_rssi = jsonObject_ext.getInt("wifi2_rssi");
					        	wifi3_name = jsonObject_ext.getString("wifi3_name");
					        	wifi3_mac = jsonObject_ext.getString("wifi3_mac");
					        	wifi3_rssi = jsonObject_ext.getInt("wifi3_rssi");
							
					        	// The first name decides whether there is any data. A second
					        	// hotspot with the same MAC as the first loses its name, so
					        	// gotoWifiLabelEditAct leaves it out of the list.
					        	wifiname = wifi1_name;
					        	if(wifi2_mac.equals(wifi1_mac))
					        		wifi2_name = "";
								WifiHotspotData.setWifi1_name(wifi1_name);
								WifiHotspotData.setWifi1_mac(wifi1_mac);
								WifiHotspotData.setWifi1_rssi(wifi1_rssi);
								WifiHotspotData.setWifi2_name(wifi2_name);
								WifiHotspotData.setWifi2_mac(wifi2_mac);
								WifiHotspotData.setWifi2_rssi(wifi2_rssi);
								WifiHotspotData.setWifi3_name(wifi3_name);
								WifiHotspotData.setWifi3_mac(wifi3_mac);
								WifiHotspotData.setWifi3_rssi(wifi3_rssi);
								Log.d("devlog","wifi1_name:"+wifi1_name+" | wifi1_mac:"+wifi1_mac+" | wifi1_rssi:"+wifi1_rssi);
								Log.d("devlog","wifi1_name:"+WifiHotspotData.getWifi1_name());
								Log.d("devlog","wifi1_mac:"+WifiHotspotData.getWifi1_mac());
								Log.d("devlog","wifi1_rssi:"+WifiHotspotData.getWifi1_rssi());
								Log.d("devlog","wifi2_name:"+WifiHotspotData.getWifi2_name());
								Log.d("devlog","wifi2_mac:"+WifiHotspotData.getWifi2_mac());
								Log.d("devlog","wifi2_rssi:"+WifiHotspotData.getWifi2_rssi());
								Log.d("devlog","wifi3_name:"+WifiHotspotData.getWifi3_name());
								Log.d("devlog","wifi3_mac:"+WifiHotspotData.getWifi3_mac());
								Log.d("devlog","wifi3_rssi:"+WifiHotspotData.getWifi3_rssi());
					        } 
					        catch (org.json.JSONException e) {
								e.printStackTrace();
							}
							
							// wifiname is set only after every inner field was read, so any inner
							// parse failure, like a failed outer parse or an empty first name,
							// ends in the no-data toast.
							if(jsonObject == null) {
								showToast(getString(R.string.str_haveno_wifi_host_data));
							} else if("".equals(wifiname)) {
								showToast(getString(R.string.str_haveno_wifi_host_data));
							} else {
								gotoWifiLabelEditAct(WifiHotspotData);
							}
						} else {
							showToast(getString(R.string.str_get_wifi_host_fail));
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {
						TcLog.d(tag, "test onFailure" + responseString);
						Log.d("devlog","DoRequestDeviceGetWifiHotspot onFailure:"+responseString);
						showToast(getString(R.string.str_get_wifi_host_fail));
					}

					@Override
					public void onFinish() {
						stopProgressDialog();
						Log.d("devlog","DoRequestDeviceGetWifiHotspot onFinish");
					}

				});
	}
	
    /**
     * Fetches the watch's version once. A version other than the offline marker is cached in the
     * first Constants.watch_Version row that is empty or already this watch's and shown on the
     * version row; a version containing ".pro" sets watch_version_all.
     */
    private void DoRequestGetVersion() {
        Log.d("devlog","DoRequestGetVersion");
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchid", obj.getWatchId());
        params.add("token", "");
        TwitterRestClient.get(Constants.SERVER_ADDRESS+"/device/getVersion.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.d("devlog","DoRequestGetVersion onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("devlog","DoRequestGetVersion onSuccess"+responseString);
                        if (statusCode == 200 && !StringUtils.isBlank(responseString)) {
                        	String version = "";
                        	try {
								 version = new JSONObject(responseString).getString("version");
								 Log.d("devlog","version:"+version);
							} catch (org.json.JSONException e) {
								e.printStackTrace();
							}                     	
                        	// A reply without a readable version leaves "", which is not the
                        	// offline marker, so "" is cached and the row shows the bare label;
                        	// onCreate later treats a cached "" as not cached.
                        	if(!WATCHPOWEROFF.equals(version)) {  
                                // If every row holds another watch, nothing is cached and the next
                                // screen for this watch asks again.
                                for(int i=0;i<Constants.watch_Version.length;i++) {
                                	if(Constants.watch_Version[i][0].equals("") || Constants.watch_Version[i][0].equals(obj.getWatchId())) {
                                		Constants.watch_Version[i][0] = obj.getWatchId();
                                		Constants.watch_Version[i][1] = version;
                                		break;
                                	}
                                }
                        	}
                        	if(!WATCHPOWEROFF.equals(version)) {                        	 
                        		imageview_version_update.setVisibility(View.VISIBLE);
                        		version_update.setVisibility(View.VISIBLE);
                        		version_update.setText(getString(R.string.str_version_update)+version);
                            }
                        	if(version.contains(".pro")) {
                        		watch_version_all = true;
                        	}
                        } 
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {                    		        
                        Log.d("devlog","DoRequestGetVersion onFailure:"+responseString);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("devlog","DoRequestGetVersion onFinish");
                    }

                });
    }
    
    /**
     * Reads the motor and ring flags for this watch, caches the derived mode code in
     * Constants.watch_AlertType and sets the icons. It runs from the alert timer when onCreate
     * found no cached code.
     */
    private void DoRequestGetAlertMode() {
        Log.d("devlog","DoRequestGetAlertMode");
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchId", obj.getWatchId());
        params.add("token", "");
        TwitterRestClient.get(Constants.SERVER_ADDRESS+"/device/getAlertMode.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        Log.d("devlog","DoRequestGetAlertMode onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("devlog","DoRequestGetAlertMode onSuccess"+responseString);
                        // The alert flags are read by plain text search rather than JSON parsing.
                        // The 18 and 17 offsets are the lengths of "alert_motor_onoff=" and
                        // "alert_ring_onoff=", so each charAt reads the single character just
                        // after the '='. A reply that ends before that character gives a blank.
                        int index1 = responseString.indexOf("alert_motor_onoff=");
                        char alert_motor = index1 + 18 < responseString.length() ? responseString.charAt(index1 + 18) : ' ';
                        int index2 = responseString.indexOf("alert_ring_onoff=");
                        char alert_ring = index2 + 17 < responseString.length() ? responseString.charAt(index2 + 17) : ' ';
                        int index3 = responseString.indexOf("alert_motor_onoff=xx");
                        Log.d("devlog", "DoRequestGetAlertMode alert_motor_onoff:" + alert_motor+","+index3);
                        Log.d("devlog", "DoRequestGetAlertMode alert_ring_onoff:" + alert_ring);
                        // Both keys must be present, or nothing changes. Example: a reply
                        // containing "alert_motor_onoff=1" and "alert_ring_onoff=0" yields '1' and
                        // '0', which gives code "1".
                        if(index1 != -1 && index2 != -1) {
                        	// Finds this watch's row or the first empty one; when all rows hold
                        	// other watches the last row is reused. Example: three rows for other
                        	// watches end the loop at 3, clamped to 2, and row 2 is rewritten for
                        	// this watch.
                        	int i;
                        	for(i=0;i<Constants.watch_AlertType.length && !"".equals(Constants.watch_AlertType[i][0]) 
                        		                && !obj.getWatchId().equals(Constants.watch_AlertType[i][0]);i++) {
                            }
                        	if(i>=Constants.watch_AlertType.length)
                        		i=Constants.watch_AlertType.length-1;
                        	Constants.watch_AlertType[i][0] = obj.getWatchId();
                        	// CDMA_checkISCDMA watches get the uniform drawable and no new code,
                        	// so the row gets this watch's id while keeping whatever code it held.
                        	if(CDMA_checkISCDMA(obj.getWatchId())) {
                        		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
                    			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
                    			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
                    		} else if('1' == alert_motor && '1' == alert_ring){
                        		Constants.watch_AlertType[i][1] = "0";
                        		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                    			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
                    			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                        	} else if('1' == alert_motor && '0' == alert_ring) {
                        		Constants.watch_AlertType[i][1] = "1";
                        		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
                    			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                    			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                        	} else {
                        		Constants.watch_AlertType[i][1] = "2";
                        		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                    			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                    			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
                        	}
                        } 
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {                    		        
                        Log.d("devlog","DoRequestGetAlertMode onFailure:"+responseString);
                    }

                    @Override
                    public void onFinish() {
                        Log.d("devlog","DoRequestGetAlertMode onFinish");
                    }

                });
    }
    
    /**
     * Sends the two flags for the chosen type and, on a 200 reply, caches the matching code and
     * redraws the icons. Type and code differ: type 0 (motor on, ring off) is stored as "1" and
     * type 1 (both on) as "0", the same codes DoRequestGetAlertMode derives from those flags,
     * while type 2 is stored as "2".
     */
    private void DoRequestSetAlertModeMotorRing(final int type) {
        Log.d("devlog","DoRequestSetAlertModeMotorRing");
        RequestParams params = new RequestParams();
        params.add("userid", PrinoTroApp.getInstance().getLoginResult().getUserid());
        params.add("watchid", obj.getWatchId());
        // Any type other than 0 or 1 sends both flags off.
        if(type == 0) {
        	params.add("alert_motor_onoff","1");
        	params.add("alert_ring_onoff", "0");
        } else if(type == 1) {
        	params.add("alert_motor_onoff","1");
        	params.add("alert_ring_onoff", "1");
        } else {
        	params.add("alert_motor_onoff","0");
        	params.add("alert_ring_onoff", "0");
        }
        params.add("token", "");
        TwitterRestClient.get(Constants.SERVER_ADDRESS+"/device/setAlertMode.gz", "", "", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    	startProgressDialog("");
                        Log.d("devlog","DoRequestSetAlertModeMotorRing onStart");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("devlog","DoRequestSetAlertModeMotorRing onSuccess"+responseString);
                        if (statusCode != 200) {
                        	showToast(getString(R.string.str_change_equipment_info_failure));
                        	return;
                        }
                        int i;
                    	// Same row choice as in DoRequestGetAlertMode, including reuse of the last
                    	// row when the table is full.
                    	for(i=0;i<Constants.watch_AlertType.length && !"".equals(Constants.watch_AlertType[i][0]) 
                    		                && !obj.getWatchId().equals(Constants.watch_AlertType[i][0]);i++) {
                        }
                    	if(i>=Constants.watch_AlertType.length)
                    		i=Constants.watch_AlertType.length-1;
                    	Constants.watch_AlertType[i][0] = obj.getWatchId();
                    	if(CDMA_checkISCDMA(obj.getWatchId())) {
                    		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
                			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
                			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_search_space));
                		} else if(type == 0){
                    		Constants.watch_AlertType[i][1] = "1";
                    		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
                			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                    	} else if(type == 1){
                    		Constants.watch_AlertType[i][1] = "0";
                    		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
                			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                    	} else {
                    		Constants.watch_AlertType[i][1] = "2";
                    		icon_set_motor.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                			icon_set_motor_ring.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_gas_station_normal));
                			icon_set_motor_ring_silent.setBackgroundDrawable(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_space_search_parking_disabled));
                    	}
                    	showToast(getString(R.string.str_setting_succ));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,Throwable throwable) {                    		        
                        Log.d("devlog","DoRequestSetAlertModeMotorRing onFailure:"+responseString);
                        showToast(getString(R.string.str_change_equipment_info_failure));
                    }

                    @Override
                    public void onFinish() {
                    	stopProgressDialog();
                        Log.d("devlog","DoRequestSetAlertModeMotorRing onFinish");
                    }

                });
    }
    
    /**
     * Builds the dialog list from the hotspot names and opens a single-choice dialog; an empty
     * first name opens nothing. Example: names "A", "" and "C" give the list ["A", "C"], with the
     * first and third MACs at positions 0 and 1.
     */
    private void gotoWifiLabelEditAct(DeviceWifiHotspotEntity WifiHotspotData) {
    	String wifi1name = WifiHotspotData.getWifi1_name();
    	String wifi2name = WifiHotspotData.getWifi2_name();
    	String wifi3name = WifiHotspotData.getWifi3_name();
		wifiLabelList.clear();
    	// Names are listed in order, and empty second or third names are skipped. Each MAC goes
    	// to the list position of its name, so a position always finds its own MAC.
    	if(!"".equals(wifi1name)) {    		   		
    		wifiLabelListMAC[0] = WifiHotspotData.getWifi1_mac();
    		wifiLabelList.add(wifi1name);
    		if(!"".equals(wifi2name)) {
    		    wifiLabelListMAC[wifiLabelList.size()] = WifiHotspotData.getWifi2_mac();
    		    wifiLabelList.add(wifi2name);
    		}
    		if(!"".equals(wifi3name)) {
    		    wifiLabelListMAC[wifiLabelList.size()] = WifiHotspotData.getWifi3_mac();
        		wifiLabelList.add(wifi3name);
    		}
			// Replaces wifiLabelListString, so the positive button later passes exactly the names
			// shown in the dialog.
			wifiLabelListString = wifiLabelList.toArray(new String[0]);		
			
			AlertDialog.Builder builder = new AlertDialog.Builder(DeviceInfoEditActivity.this);
			builder.setTitle(R.string.str_wifi_add_label);
			// Item 0 starts selected on screen, and so does the shared listener's index.
			buttonOnClick.index = 0;
			builder.setSingleChoiceItems(wifiLabelListString, 0,buttonOnClick);
			builder.setPositiveButton(R.string.str_edit, buttonOnClick);
			builder.setNegativeButton(R.string.str_cancel, buttonOnClick);
			builder.show();
    	}
    }

    /**
     * Asks for the version after three seconds; the handler stops and clears this timer before it
     * calls DoRequestGetVersion.
     */
    private void startGetVersionTimer() {
    	Log.d("devlog", "startGetVersionTimer!!!!!!!!");
    	getVersionTimer = new MyTimer(new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	Log.d("devlog", " enter startGetVersionTimer");
    			stopGetVersionTimer();
    			DoRequestGetVersion();
            }
        });
    	getVersionTimer.setDelay(3*1000);
    	getVersionTimer.setPeriod(5*1000);
    	getVersionTimer.startTimer();
    }
    
    private void stopGetVersionTimer() {
    	Log.d("devlog", "stopGetVersionTimer!!!!!!!!");
    	if(getVersionTimer != null) {
    		getVersionTimer.stopTimer();
    		getVersionTimer = null;
    	}
 
    }

    /**
     * Same pattern with a five second delay; the handler starts the label chain at index 0.
     */
    private void startWifiMarkTimer() {
    	Log.d("devlog", "startWifiMarkTimer!!!!!!!!");
    	getWifiMarkTimer = new MyTimer(new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	Log.d("devlog", " enter startWifiMarkTimer");
    			stopWifiMarkTimer();
    			DoRequestDeviceGetWifiMark(0);
            }
        });
    	getWifiMarkTimer.setDelay(5*1000);
    	getWifiMarkTimer.setPeriod(5*1000);
    	getWifiMarkTimer.startTimer();
    }
    
    private void stopWifiMarkTimer() {
    	Log.d("devlog", "stopWifiMarkTimer!!!!!!!!");
    	if(getWifiMarkTimer != null) {
    		getWifiMarkTimer.stopTimer();
    		getWifiMarkTimer = null;
    	}
 
    }
    
    /**
     * Same pattern with a one second delay, leading to DoRequestGetAlertMode.
     */
    private void startgetAlertModeTimer() {
    	Log.d("devlog", "startgetAlertModeTimer!!!!!!!!");
    	getAlertModeTimer = new MyTimer(new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	Log.d("devlog", " enter startgetAlertModeTimer");
    			stopgetAlertModeTimer();
    			DoRequestGetAlertMode();
            }
        });
    	getAlertModeTimer.setDelay(1*1000);
    	getAlertModeTimer.setPeriod(5*1000);
    	getAlertModeTimer.startTimer();
    }
    
    private void stopgetAlertModeTimer() {
    	Log.d("devlog", "stopgetAlertModeTimer!!!!!!!!");
    	if(getAlertModeTimer != null) {
    		getAlertModeTimer.stopTimer();
    		getAlertModeTimer = null;
    	}
 
    }
    
	/**
	 * True when the id has at most 14 characters or contains any ASCII letter; only ids of 15 or
	 * more characters with no letters give false. Example: "123456789012345" is false, while
	 * "12345678901234" and "A23456789012345" are true.
	 */
	static boolean CDMA_checkISCDMA(String watchId) {
		boolean CDMA_ISCDMA = false;	
		char[] array = watchId.toCharArray();
		int len = watchId.length();
		if(len <= 14) {
			CDMA_ISCDMA = true;
		}
		for(int i=0;i<len;i++) {
			if(array[i] <= 'Z' && array[i] >= 'A') {
				CDMA_ISCDMA = true;
			}
			if(array[i] <= 'z' && array[i] >= 'a') {
				CDMA_ISCDMA = true;
			}
		}
		return CDMA_ISCDMA;
	}
	/**
	 * True when the configured locale language is "de" or the mobile country code, the first three
	 * digits of the network operator string, is "262". An empty operator string leaves the code
	 * empty, so then only the language counts.
	 */
	public boolean isInGermany() {
		TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(
				Context.TELEPHONY_SERVICE);
		String operator = mTelephonyManager.getNetworkOperator();
		String mcc = "";
		if (!TextUtils.isEmpty(operator)) {
			mcc = operator.substring(0, 3);
			Log.d(tag, "isInGermany: mcc==" + mcc);
		}
		Configuration config = getResources().getConfiguration(); 
		Log.d(tag, "isInGermany: getLanguage==" + config.locale.getLanguage());
		if (config.locale.getLanguage().equals("de")||mcc.equals("262")) {  
			return true;  
		} else {
			return false;  
		}  
	}
}
