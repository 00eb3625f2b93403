/*
 * Tests DeviceInfoEditActivity by opening it for a long-id or short-id watch, as owner ("1") or
 * viewer ("0"). Each test waits until the name field fills from the server, then drives clicks,
 * popups, dialogs and activity results. It checks both the views and the requests in the server
 * log. setUp gives every test a new server, a logged-in user and empty static caches, so tests
 * don't depend on run order. The static helpers login, text and sent are also used by
 * DianZiWeiLanTest. Delayed work in the screen is released by idling the main looper through idle
 * or settle.
 */
package com.prinotro.www.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;
import com.prinotro.www.bean.LoginEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.WatchCloudServer;
import constant.Constants;

/** The watch's details screen against the watch-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoEditActivityTest {

	private static final String LONG = WatchCloudServer.LONG_WATCH_ID;
	private static final String SHORT = WatchCloudServer.SHORT_WATCH_ID;
	/**
	 * A new server per test keeps request logs and stored watch data apart between tests.
	 */
	private WatchCloudServer server;

	@Before
	public void setUp() {
		server = TestSupport.server();
		login();
		// the version and ring-mode caches are static: start each test without them
		for (String[][] cache : new String[][][] { Constants.watch_Version, Constants.watch_AlertType }) {
			for (String[] row : cache) {
				// Column 0 holds the watch id and column 1 the cached value; modeButtonsAndVersion
				// reads them that way.
				row[0] = row[1] = "";
			}
		}
	}

	/**
	 * Package-visible and static so other screen tests can log in as user 1001 without going
	 * through the login form.
	 */
	static void login() {
		LoginEntity login = new LoginEntity();
		login.setUserid("1001");
		PrinoTroApp.getInstance().setLoginResult(login);
	}

	/** Opens the screen for a watch and waits until its details arrived. */
	private DeviceInfoEditActivity open(String watchId, String authority) {
		// The screen reads the watch from "NORMAL_OBJ" and the owner-or-viewer flag from
		// "BIND_AUTHORITY".
		WatchListEntity watch = new WatchListEntity();
		watch.setWatchId(watchId);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceInfoEditActivity.class)
				.putExtra("NORMAL_OBJ", watch).putExtra("BIND_AUTHORITY", authority);
		final DeviceInfoEditActivity a = Robolectric.buildActivity(DeviceInfoEditActivity.class, intent).setup().get();
		// A non-empty name is the sign that the details reply has been applied; until then the
		// fields the tests read are still blank.
		TestSupport.await(() -> text(a, R.id.edittext_name).length() > 0);
		return a;
	}

	/**
	 * Searches the decor view so the same lookup serves an activity here and a list row in the
	 * overload below.
	 */
	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Whether a request to the path carried all the given whole key=value pairs. */
	static boolean sent(WatchCloudServer server, String path, String... pairs) {
		// Each logged request is expected to hold its path, a space, then &-joined pairs. With no
		// pairs, this only asks whether the path was requested at all.
		for (String line : server.log()) {
			// The trailing space keeps a path from matching a longer path that starts with it.
			boolean all = line.contains(path + " ");
			// Example: "/user/editmywatch.gz userid=1001&name=Emma B" becomes
			// "/user/editmywatch.gz&userid=1001&name=Emma B&". Every pair then sits between two &,
			// so "&name=Emma B&" matches but "name=Emma" would not.
			line = line.replace(path + " ", path + "&") + "&";
			for (String pair : pairs) {
				all &= line.contains("&" + pair + "&");
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	private static PopupWindow popup() {
		// The latest popup of the whole application, which is the one the last click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Lets the timers of the given seconds fire and their requests reach the server. */
	private static void settle(int seconds) throws InterruptedException {
		// Idling fires the timers, but their requests run off the main thread, so the short sleep
		// gives them time to reach the server.
		idle(seconds);
		Thread.sleep(500);
		TestSupport.await(() -> true);
	}

	private void toast(int resId) {
		final String expected = RuntimeEnvironment.getApplication().getString(resId);
		// Toasts appear only after a server reply or a check on the main thread, so this polls
		// until the expected text is the latest toast.
		TestSupport.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loadsEditsAndSavesTheDetails() {
		DeviceInfoEditActivity a = open(LONG, "1");
		assertEquals("+31612345002(Mom)", text(a, R.id.edittext_sos_phone1));
		// Tapping a phone field opens the number-and-name popup; the field then shows
		// "number(name)", as the assertions below expect.
		a.findViewById(R.id.edittext_friend_phone2).performClick();
		View form = popup().getContentView();
		((EditText) form.findViewById(R.id.edit_number_name_number)).setText("+31600000009");
		((EditText) form.findViewById(R.id.edit_number_name_name)).setText("Aunt");
		form.findViewById(R.id.edit_number_name_button_ok).performClick();
		((EditText) a.findViewById(R.id.edittext_name)).setText("Emma B");
		a.findViewById(R.id.button_right).performClick();
		toast(R.string.str_change_equipment_info_succ);
		assertTrue(sent(server, "/user/editmywatch.gz", "name=Emma B"));
		assertTrue(sent(server, "/device/generalcmd.gz", "ph2=+31600000009(Aunt)"));

		// A second screen loads from the server again, so these values prove the edits were stored
		// and not only shown.
		DeviceInfoEditActivity again = open(LONG, "1");
		assertEquals("Emma B", text(again, R.id.edittext_name));
		assertEquals("+31600000009(Aunt)", text(again, R.id.edittext_friend_phone2));
	}

	@Test
	public void saveChecksRefuseWithAToast() {
		DeviceInfoEditActivity a = open(LONG, "1");
		// the number popup refuses a listen number that repeats an SOS number
		a.findViewById(R.id.edittext_listen_phone2).performClick();
		View form = popup().getContentView();
		((EditText) form.findViewById(R.id.edit_number_name_number)).setText("+31612345002");
		form.findViewById(R.id.edit_number_name_button_ok).performClick();
		toast(R.string.str_number_not_same_other);
		assertTrue(popup().isShowing());
		popup().dismiss();
		// so does saving, for a listen number typed in some other way
		((TextView) a.findViewById(R.id.edittext_listen_phone2)).setText("+31612345005(Gran)");
		a.findViewById(R.id.button_right).performClick();
		toast(R.string.str_number_not_same_other);
		((TextView) a.findViewById(R.id.edittext_listen_phone2)).setText("");
		((EditText) a.findViewById(R.id.edittext_name)).setText("A name far too long");
		a.findViewById(R.id.button_right).performClick();
		// The name check runs only after the number check passes, which is why the listen number
		// is cleared first.
		toast(R.string.string_186);

		DeviceInfoEditActivity shortOne = open(SHORT, "1");
		((EditText) shortOne.findViewById(R.id.edittext_phone)).setText("");
		shortOne.findViewById(R.id.button_right).performClick();
		toast(R.string.str_phonenumber_cannot_empty);
		// No path argument pairs are given, so this asserts that none of the refused saves in this
		// test sent any edit request.
		assertFalse(sent(server, "/user/editmywatch.gz"));
	}

	@Test
	public void headPhotoIsPickedCroppedAndSaved() throws Exception {
		DeviceInfoEditActivity a = open(LONG, "1");
		File picture = new File(a.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// A real PNG file, so the pick result points at an image the cropper can decode.
			Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		a.findViewById(R.id.imageview_photo).performClick();
		popup().getContentView().findViewById(R.id.selectpic_popupmenu_button_pick_photo).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The pick result is fed back by hand; the screen answers by starting the cropper for the
		// chosen file.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		// Runs UCropActivity itself and hands its result code and intent back, as the system would
		// when the cropper closes.
		Activity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
		shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		// Exactly one file in files/head shows the cropped head photo was saved once.
		assertEquals(1, new File(a.getFilesDir(), "head").list().length);
	}

	@Test
	public void alarmButtonOpensTheListOrTheTimePopup() {
		DeviceInfoEditActivity a = open(LONG, "1");
		// For a long-id watch the button opens the alarm list and passes the watch id as a plain
		// string extra.
		a.findViewById(R.id.button_setupclock).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(AlarmClockListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(LONG, list.getStringExtra("NORMAL_OBJ"));

		DeviceInfoEditActivity shortOne = open(SHORT, "1");
		// A short-id watch gets a popup instead, filled from the server's stored alarm event.
		shortOne.findViewById(R.id.button_setupclock).performClick();
		View clock = popup().getContentView();
		EditText event = (EditText) clock.findViewById(R.id.clock_popupwindow_event);
		assertEquals("School bus", event.getText().toString());
		event.setText("Swim");
		clock.findViewById(R.id.clock_popupwindow_button_ok).performClick();
		toast(R.string.str_alarm_setting_succ);
		assertTrue(sent(server, "/device/settimer.gz", "watchId=" + SHORT, "settime=2030-06-01-07:30", "content=Swim"));
	}

	@Test
	public void modeButtonsAndVersion() throws Exception {
		DeviceInfoEditActivity a = open(LONG, "1");
		// Runs the delayed fetches of version and ring mode that the screen schedules after
		// opening.
		idle(4);
		TestSupport.await(() -> a.findViewById(R.id.version_update).getVisibility() == View.VISIBLE
				&& LONG.equals(Constants.watch_AlertType[0][0]));
		assertEquals("Watch version: v170612.wifi", text(a, R.id.version_update));
		// Mode "0" before the tap; after "silent" the cache holds "2" and the server receives both
		// motor and ring flags off.
		assertEquals("0", Constants.watch_AlertType[0][1]);
		a.findViewById(R.id.text_set_motor_ring_silent).performClick();
		toast(R.string.str_setting_succ);
		assertTrue(sent(server, "/device/setAlertMode.gz", "alert_motor_onoff=0", "alert_ring_onoff=0"));
		assertEquals("2", Constants.watch_AlertType[0][1]);

		// both are cached now: a second visit asks for neither
		int requests = server.log().size();
		open(LONG, "1");
		settle(4);
		for (String line : server.log().subList(requests, server.log().size())) {
			assertFalse(line, line.contains("getAlertMode") || line.contains("getVersion"));
		}

		// a watch with no ring flag stored: the shorter reply is read without a crash
		new URL(server.url() + "/device/setAlertMode.gz?watchId=" + LONG + "&alert_ring_onoff=").openStream().close();
		// Clearing the cached watch id forces the screen to fetch the mode again instead of using
		// the cache.
		Constants.watch_AlertType[0][0] = "";
		open(LONG, "1");
		settle(2);
		// The cache takes the watch id again only once that short reply has been parsed.
		TestSupport.await(() -> LONG.equals(Constants.watch_AlertType[0][0]));
	}

	@Test
	public void wifiLabelsLoadAndTheEditorsLabelIsSent() {
		// This saved location is what the setWifiMark request is expected to carry as latitude and
		// longitude.
		PrinoTroApp.getInstance().savePreLocation(52.37, 4.89);
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		final DeviceInfoEditActivity a = open(LONG, "1");
		idle(6);
		TestSupport.await(() -> text(a, R.id.wifi_label2).length() > 0);
		assertEquals("HomeNet\r\nHome", text(a, R.id.wifi_label1));
		// The third label row stays hidden, since the server returned only two labels for this
		// watch.
		assertEquals(View.GONE, a.findViewById(R.id.linearlayout_wifi_label3).getVisibility());

		// the map setting picks the editor: Google, then Baidu
		for (boolean baidu : new boolean[] { false, true }) {
			PrinoTroApp.getInstance().getSetupInfo().setMap_type(baidu);
			a.findViewById(R.id.wifi_label1).performClick();
			// ProgressDialog is a subclass of AlertDialog, so the loading dialog is excluded to
			// wait for the hotspot list itself.
			TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof AlertDialog
					&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
					&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
			AlertDialog hotspots = ShadowAlertDialog.getLatestAlertDialog();
			// Picks the second listed hotspot.
			shadowOf(hotspots).clickOnItem(1);
			hotspots.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling for zero seconds runs tasks already queued on the main looper, including the
			// editor start.
			idle(0);
			ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
			// map_type true selects the Baidu editor and false the Google one (the _G class).
			Class<? extends WifiLabelEditBase> editorClass = baidu ? WifiLabelEditActivity.class : WifiLabelEditActivity_G.class;
			assertEquals(editorClass.getName(), started.intent.getComponent().getClassName());
			WifiLabelEditBase editor = Robolectric.buildActivity(editorClass, started.intent).setup().get();
			idle(1);
			// the second hotspot has no name, so the listed second one is the third, with its own MAC
			assertEquals("SchoolWiFi\r\na4:2b:b0:11:22:02", text(editor, R.id.textview_wifi_name));
			// Saving with an empty label is refused with a toast first.
			editor.findViewById(R.id.button_right).performClick();
			toast(R.string.watch_enter_label_name);
			String label = baidu ? "Park" : "Playground";
			((EditText) editor.findViewById(R.id.edittext_label)).setText(label);
			editor.findViewById(R.id.button_right).performClick();
			assertTrue(editor.isFinishing());
			// The editor's result is handed back by hand so the details screen sends the label to
			// the server.
			shadowOf(a).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
			toast(R.string.str_alarm_setting_succ);
			assertTrue(sent(server, "/device/setWifiMark.gz", "wifi_mark_name=" + label, "latitude=52.37", "longitude=4.89",
					"wifi1_mac=a4:2b:b0:11:22:02", "wifi1_name=SchoolWiFi"));
			// Both rounds expect the same success toast, so it is cleared to keep the second wait
			// from matching the first round's toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void devicePasswordScreen() {
		DeviceInfoEditActivity a = open(LONG, "1");
		a.findViewById(R.id.button_modifypass).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		GetDevicePassActivity pass = Robolectric.buildActivity(GetDevicePassActivity.class, intent).setup().get();
		// The right button is pressed without typing anything; the test expects that to succeed
		// and send editpwd for this watch.
		pass.findViewById(R.id.button_right).performClick();
		toast(R.string.str_modify_psw_succ);
		assertTrue(pass.isFinishing());
		assertTrue(sent(server, "/device/editpwd.gz", "watchId=" + LONG));
	}

	@Test
	public void sectionsFollowTheAuthorityAndTheKindOfWatch() throws Exception {
		// a viewer only sees the details: no numbers to edit, no labels, no ring mode, nothing fetched later
		DeviceInfoEditActivity viewer = open(LONG, "0");
		// a short-id watch has no WiFi labels, but its owner sets the ring mode
		DeviceInfoEditActivity shortOne = open(SHORT, "1");
		// Allows six seconds of timers on both screens, long enough for any delayed fetch to have
		// been sent.
		settle(6);
		for (int id : new int[] { R.id.linearlayout_friend_phone1, R.id.linearlayout_modifypass, R.id.textview_wifi_label_title,
				R.id.linearlayout_wifi_label1, R.id.linearlayout_ringmotor_setup, R.id.button_setupclock }) {
			assertEquals(View.GONE, viewer.findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, shortOne.findViewById(R.id.textview_wifi_label_title).getVisibility());
		assertEquals(View.VISIBLE, shortOne.findViewById(R.id.linearlayout_ringmotor_setup).getVisibility());
		// The log covers both screens, so neither the viewer nor the short-id owner asked for WiFi
		// labels or the version.
		assertFalse(sent(server, "/device/getWifiMark.gz"));
		assertFalse(sent(server, "/device/getVersion.gz"));
	}
}
