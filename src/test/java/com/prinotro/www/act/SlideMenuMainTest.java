/*
 * Drives the main screen SlideMenuMain under Robolectric against the WatchCloudServer that
 * TestSupport.server() supplies, and logs in with the seeded account before each test. Requests go
 * out through TwitterRestClient and are waited for with TestSupport.await. The server's request
 * log, filtered by requests(), lets tests check what the screen sent. open() builds the activity
 * and waits until the watch list holds two rows, so tests that use it assume the seeded account
 * has exactly two watches. Clicks go through click(), which idles the main looper so that work
 * posted by a click has run before the assertions.
 */
package com.prinotro.www.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calnolix.BELIO.Manifest;
import com.calnolix.BELIO.R;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.test.TwitterRestClient;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;
import com.prinotro.www.bean.LoginEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.item.MainActivity_FormDeviceMgr_Item;
import com.prinotro.www.item.MainActivity_FormDevice_Item;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;

import net.arnx.jsonic.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.WatchCloudServer;
import constant.Constants;
import cz.msebera.android.httpclient.Header;

/** The main screen against the watch-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuMainTest {

	/**
	 * Read by requests() to inspect what the screen sent to each endpoint during a test.
	 */
	private WatchCloudServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		// Each test starts logged in, so PrinoTroApp already holds a LoginEntity and the screen's
		// requests are expected to carry its user id, checked as userid=1001.
		login();
	}

	/** Logs in with the seeded account through /user/login.gz and keeps its answer, as the login form does. */
	public static void login() {
		login(WatchCloudServer.SEED_PHONE, WatchCloudServer.SEED_PASSWORD);
	}

	/**
	 * Posts phone, pwd and an empty token to Constants.user_login. The decoded LoginEntity becomes
	 * the login result in PrinoTroApp, which is the state the login form leaves behind.
	 */
	static void login(String phone, String password) {
		RequestParams params = new RequestParams();
		params.add("phone", phone);
		params.add("pwd", password);
		params.add("token", "");
		PrinoTroApp.getInstance().setLoginResult(JSON.decode(post(Constants.user_login, params), LoginEntity.class));
	}

	/** Posts to the stand-in as the app does and returns the answer. */
	private static String post(String path, RequestParams params) {
		// A one-slot array lets the anonymous handler hand back the body. The slot stays null
		// until one of the two callbacks has run, which is what the await below waits for.
		final String[] body = new String[1];
		TwitterRestClient.post(Constants.SERVER_ADDRESS + path, "", "", params, new TextHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				body[0] = responseString;
			}

			// A failure stores an empty string rather than null, so the await still ends and the
			// caller gets "" instead of waiting on a slot that is never filled.
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				body[0] = "";
			}
		});
		TestSupport.await(() -> body[0] != null);
		return body[0];
	}

	static SlideMenuMain open() {
		// setup() brings the activity to the resumed, visible state, so its views exist when the
		// list is looked up.
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.listview_watches);
		// The adapter is filled from the server's answer. Waiting for two rows means both watches
		// of the seeded account, the long and the short watch id, have arrived.
		TestSupport.await(() -> list.getAdapter().getCount() == 2);
		return main;
	}

	/**
	 * Joins every logged request line that contains the path, one per line, so assertions can
	 * search it for a parameter. An empty result means no request to that path was made.
	 */
	static String requests(WatchCloudServer server, String path) {
		StringBuilder sb = new StringBuilder();
		for (String line : server.log()) {
			if (line.contains(path)) {
				sb.append(line).append('\n');
			}
		}
		return sb.toString();
	}

	private static void click(SlideMenuMain main, int id) {
		main.findViewById(id).performClick();
		// Idling the main looper runs whatever the click posted, such as page switches or toasts,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void watchesListedTapOpensDeviceInfoFencesUseDefaultWatch() {
		SlideMenuMain main = open();
		ListView list = (ListView) main.findViewById(R.id.listview_watches);
		assertTrue(requests(server, Constants.getwatchlist).contains("userid=1001"));
		// Builds row 1 straight from the adapter instead of using the ListView's laid-out
		// children.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(((TextView) row.findViewById(R.id.textview_name)).getText().toString().contains("Noah"));
		// No default watch is stored beforehand, so the watch in row 0, the long id, becomes the
		// default. Row 1 holds the short id.
		assertEquals(WatchCloudServer.LONG_WATCH_ID, PrinoTroApp.getInstance().getDefaultWatch().getWatchId());

		// The started intent carries the tapped row's watch and not the default one, together with
		// BIND_AUTHORITY "1".
		list.performItemClick(row, 1, 1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DeviceInfoEditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(WatchCloudServer.SHORT_WATCH_ID, ((WatchListEntity) next.getSerializableExtra("NORMAL_OBJ")).getWatchId());
		assertEquals("1", next.getStringExtra("BIND_AUTHORITY"));

		// Fences follow the default watch and not the row last tapped, so the long id is expected
		// here.
		click(main, R.id.button_fences);
		next = shadowOf(main).getNextStartedActivity();
		assertEquals(DianZiWeiLanActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(WatchCloudServer.LONG_WATCH_ID, ((WatchListEntity) next.getSerializableExtra("NORMAL_OBJ")).getWatchId());
	}

	@Test
	public void storedDefaultWatchStays() {
		// A default stored before the screen opens is kept, even though it is not the watch in the
		// first row.
		WatchListEntity chosen = new WatchListEntity();
		chosen.setWatchId(WatchCloudServer.SHORT_WATCH_ID);
		PrinoTroApp.getInstance().setDefaultWatch(chosen);
		open();
		assertEquals(WatchCloudServer.SHORT_WATCH_ID, PrinoTroApp.getInstance().getDefaultWatch().getWatchId());
	}

	@Test
	public void anotherAccountWithoutWatchesKeepsNoDefaultWatch() {
		// Opening the seeded account's screen first sets a default watch. The test then checks
		// that switching accounts clears it.
		open();
		RequestParams params = new RequestParams();
		params.add("phone", "+15559990002");
		params.add("pwd", "kim2");
		// Registers a fresh account. The server answers a success with the plain text OK.
		assertEquals("OK", post("/user/regist.gz", params));
		login("+15559990002", "kim2");
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class).setup().get();
		// The second screen belongs to an account with no watches. Waiting for null shows that the
		// earlier default does not linger.
		TestSupport.await(() -> PrinoTroApp.getInstance().getDefaultWatch() == null);
		click(main, R.id.button_fences);
		assertEquals(main.getString(R.string.str_main_no_watch), ShadowToast.getTextOfLatestToast());
		// No activity starts; the only reaction is the no-watch toast.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void statusRowsShowTheSameWatchesAndOpenDeviceInfo() {
		SlideMenuMain main = open();
		ListView list = (ListView) main.findViewById(R.id.listview_watches);
		// A row made on the watch-management page. It is passed below as the convertView, to check
		// that the status page does not reuse a row of the other type.
		View managed = list.getAdapter().getView(0, null, list);
		click(main, R.id.button_status);
		View row = list.getAdapter().getView(0, managed, list);
		assertTrue(row instanceof MainActivity_FormDevice_Item);
		assertEquals("ID:" + WatchCloudServer.LONG_WATCH_ID, ((TextView) row.findViewById(R.id.textview_deviceid)).getText().toString());
		assertEquals("12 Harbour Road", ((TextView) row.findViewById(R.id.textview_dingweididian)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(DeviceInfoEditActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(WatchCloudServer.LONG_WATCH_ID, ((WatchListEntity) next.getSerializableExtra("NORMAL_OBJ")).getWatchId());

		// Switching back yields a management row even when a status row is offered for reuse.
		click(main, R.id.button_watches);
		assertTrue(list.getAdapter().getView(0, row, list) instanceof MainActivity_FormDeviceMgr_Item);
	}

	@Test
	public void messageNotificationTappedWhileLoggedOutOpensAppstart() {
		Context app = RuntimeEnvironment.getApplication();
		// A JPush custom message about a watch is broadcast under the app's JPush permission,
		// which should make the app post a notification.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
				.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"watchId\":\"3918042\",\"type\":\"3\",\"time\":\"2024-05-01 08:30\"}"),
				Manifest.permission.JPUSH_MESSAGE);
		// Idling the main looper delivers the broadcast to its receiver.
		shadowOf(Looper.getMainLooper()).idle();
		// The login is dropped only after the notification exists, so the tap is handled as if the
		// user were logged out.
		PrinoTroApp.getInstance().setLoginResult(null);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Unwraps the notification's PendingIntent to get the intent a tap would start.
		Intent tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		SlideMenuMain main = Robolectric.buildActivity(SlideMenuMain.class, tap).setup().get();
		// Opened with that intent and no login, the main screen finishes itself and starts
		// Appstart instead.
		assertTrue(main.isFinishing());
		assertEquals(Appstart.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void settingsSaveReachesServerGoogleNeedsPlayServicesLogoutReturnsToLogin() {
		SlideMenuMain main = open();
		click(main, R.id.button_settings);
		// Toggles the audio option on the settings page, then saves.
		click(main, R.id.textview_audio);
		click(main, R.id.button_save);
		// Saving is asynchronous. The test waits for the audio flag, then checks that the edit
		// request carried the user name.
		TestSupport.await(() -> PrinoTroApp.getInstance().getSetupInfo().isAudio());
		assertTrue(requests(server, Constants.user_edit).contains("userName=Alex"));
		// The flag is checked again after getSetupParam(), so it must survive that reload of the
		// setup info.
		PrinoTroApp.getInstance().getSetupParam();
		assertTrue(PrinoTroApp.getInstance().getSetupInfo().isAudio());

		// Choosing Google maps is refused with a toast, because Play Services are not available
		// here.
		click(main, R.id.textview_map_google);
		assertEquals(main.getString(R.string.str_not_support_google_map), ShadowToast.getTextOfLatestToast());

		// logout: confirm, the server is told, the login is forgotten and the login screen opens
		click(main, R.id.button_logout);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The current security manager is saved so that the finally block can put it back for
		// later tests.
		SecurityManager old = System.getSecurityManager();
		// finishAllActivity ends the process (System.exit), which the test must survive
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission keeps the rest of the runtime working under this manager;
			// only exit is refused.
			public void checkPermission(Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// This condition never holds. The wait is expected to end only when System.exit is
			// refused: the SecurityException from checkExit surfaces as the cause of a
			// RuntimeException.
			TestSupport.await(() -> false);
			// Reaching this line means no exit was attempted.
			fail();
		} catch (RuntimeException e) {
			assertTrue(String.valueOf(e.getCause()).contains("exit"));
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(requests(server, Constants.user_logout).contains("userid=1001"));
		// Reads the login straight from the application object to confirm the logout cleared it.
		assertNull(((PrinoTroApp) RuntimeEnvironment.getApplication()).getLoginResult());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(UserManagerActivity.class.getName(), next.getComponent().getClassName());
		// LOGIN_FLAG true marks the login screen as reached through logout. LoginTest shows that
		// this flag stops auto-login.
		assertTrue(next.getBooleanExtra("LOGIN_FLAG", false));
	}

	@Test
	public void baiduChoiceSurvivesAndNotificationSwitchTellsServer() {
		SlideMenuMain main = open();
		click(main, R.id.button_settings);
		// Picks Baidu maps and switches the notification option. The switch sends setdevidentity
		// at once, before any save.
		click(main, R.id.textview_map_baidu);
		click(main, R.id.textview_notificationmsg);
		// status=0 is the switched-off state. The request also carries the JPush token held in
		// SlideMenuMain.jpushToken.
		TestSupport.await(() -> requests(server, Constants.setdevidentity).contains("status=0"));
		assertTrue(requests(server, Constants.setdevidentity).contains("devtoken=" + SlideMenuMain.jpushToken));
		// the page is left before the server answers
		synchronized (server) {
			Dialog before = ShadowDialog.getLatestDialog();
			main.findViewById(R.id.button_save).performClick();
			// A new ProgressDialog shows the save request is under way. Comparing it with the
			// dialog from before avoids matching an old one.
			TestSupport.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ProgressDialog);
			// Leaves for the messages page while the request is still pending.
			click(main, R.id.button_messages);
		}
		// Once the lock is released the answer arrives, and the notification flag ends up off even
		// though the settings page is gone.
		TestSupport.await(() -> !PrinoTroApp.getInstance().getSetupInfo().isNotificationmsg());
		PrinoTroApp.getInstance().getSetupParam();
		// map_type true is the Baidu choice made above, and it is kept by the same save.
		assertTrue(PrinoTroApp.getInstance().getSetupInfo().isMap_type());
		assertFalse(PrinoTroApp.getInstance().getSetupInfo().isNotificationmsg());
	}

	@Test
	public void offlineMapStartsAndRemovesACity() {
		SlideMenuMain main = open();
		click(main, R.id.button_settings);
		// Google chosen: no offline maps
		click(main, R.id.button_offlinemap);
		assertEquals(main.getString(R.string.str_notsupport_google), ShadowToast.getTextOfLatestToast());
		click(main, R.id.textview_map_baidu);
		click(main, R.id.button_offlinemap);
		Intent next = shadowOf(main).getNextStartedActivity();
		// The captured intent is used to build OfflineMapBaidu, because Robolectric only records
		// started activities and does not run them.
		OfflineMapBaidu offline = Robolectric.buildActivity(OfflineMapBaidu.class, next).setup().get();
		ListView list = (ListView) offline.findViewById(R.id.listview_city);
		// Five cities are listed, and only the first row is exercised below.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(offline.getString(R.string.str_offline_not_downloaded), state(list));

		// Each check builds a fresh row view, so the state shown comes from the adapter's current
		// data.
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_download).performClick();
		// One looper idle is enough for the download to report 100%.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(offline.getString(R.string.str_offline_downloaded) + "100%", state(list));
		list.getAdapter().getView(0, null, list).findViewById(R.id.button_remove).performClick();
		// Removal needs no idle: the row reads not downloaded right away.
		assertEquals(offline.getString(R.string.str_offline_not_downloaded), state(list));
	}

	@Test
	public void headImagePickedCroppedAndKept() throws Exception {
		SlideMenuMain main = open();
		click(main, R.id.button_settings);
		click(main, R.id.imageview_photo);
		// The photo tap opens a popup menu. Its pick-photo button starts an ACTION_PICK request
		// for a result.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.selectpic_popupmenu_button_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// A 40x20 PNG written to the cache dir plays the picked image, and is returned as a file
		// Uri.
		File picture = new File(main.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Handing back the pick result makes the screen start UCrop with REQUEST_CROP.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
		// Only create() is run. Whatever result UCropActivity has set by then is passed back to
		// the main screen as the crop outcome.
		UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
		shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		// The kept head image lives at a path derived from the user name in the setup info.
		String path = main.getLocalHeadImg(PrinoTroApp.getInstance().getSetupInfo().getUserName());
		assertTrue(new File(path).exists());
	}

	/**
	 * Reads the state text of row 0 from a freshly built view.
	 */
	private static String state(ListView list) {
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textview_state)).getText().toString();
	}
}
