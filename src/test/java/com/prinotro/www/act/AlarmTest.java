/*
 * Drives the alarm list and alarm editor activities under Robolectric against the shared
 * WatchCloudServer, after a login through DeviceInfoEditActivityTest. Each test acts through real
 * views and dialogs, waits on the main looper with TestSupport.await, and checks the requests the
 * server received through sent, along with toasts, broadcasts and view visibility. Alarms are also
 * added straight to the server over HTTP to check that the list reloads on a pull-down or a
 * refresh broadcast, and the list test checks that adding stops at twenty alarms.
 */
package com.prinotro.www.act;

import static com.prinotro.www.act.DeviceInfoEditActivityTest.sent;
import static com.prinotro.www.act.DeviceInfoEditActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.calnolix.BELIO.R;
import com.ec.android.module.wheelview.view.WheelDatePicker;
import com.ec.android.module.wheelview.view.WheelTimePicker;
import com.prinotro.www.TestSupport;
import com.prinotro.www.bean.ScheduleListEntity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cloud.WatchCloudServer;

/** The alarm list and the alarm editor against the watch-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	/**
	 * Every request in these tests uses this watch id.
	 */
	private static final String LONG = WatchCloudServer.LONG_WATCH_ID;
	private final Application app = RuntimeEnvironment.getApplication();
	private WatchCloudServer server;

	@Before
	public void setUp() {
		// Each test starts from a reset server and a fresh login, so the list test always sees the
		// same two alarms.
		server = TestSupport.server();
		DeviceInfoEditActivityTest.login();
	}

	/**
	 * Waits until the adapter reports exactly count rows; populateItems then makes the ListView
	 * create its child views so getChildAt works.
	 */
	private ListView rows(final AlarmClockListActivity a, final int count) {
		final ListView list = (ListView) a.findViewById(R.id.alarm_list);
		TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		shadowOf(list).populateItems();
		return list;
	}

	/** Another alarm, added on the server behind the list's back. */
	private void addOnServer(String content) throws Exception {
		// Posts the form straight to the server, bypassing the app, so the list shows the alarm
		// only after a reload; it repeats at 08:00 on mask 2, the Sunday bit.
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/device/addchedule.gz").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("userid=1001&watchId=" + LONG + "&schedulerepeat=1&scheduletime=08:00:00&scheduleweek=2&schedulecontent="
					+ content).getBytes("UTF-8"));
		}
		// A non-200 reply fails here rather than later as a wrong row count.
		assertEquals(200, c.getResponseCode());
	}

	/**
	 * A down, two moves and an up, dragging 390 pixels downward at x 50, make the pull gesture
	 * that the swipe-refresh layout answers with a reload.
	 */
	private static void pullDown(View v) {
		long t = SystemClock.uptimeMillis();
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } }) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
		}
	}

	private AlarmEditActivity editor(ScheduleListEntity alarm) {
		// A null alarm opens the editor to add one, and a given alarm travels under NORMAL_OBJ to
		// be edited.
		Intent intent = new Intent(app, AlarmEditActivity.class).putExtra("watchId", LONG).putExtra("NORMAL_OBJ", alarm);
		return Robolectric.buildActivity(AlarmEditActivity.class, intent).setup().get();
	}

	/**
	 * Searches every broadcast the application has sent for the list-refresh action.
	 */
	private boolean refreshBroadcast() {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("action.refreshAlarmList".equals(i.getAction())) {
				return true;
			}
		}
		return false;
	}

	private static View dialogView(AlarmEditActivity a, int id) {
		// Idles the main looper first so pending work, such as showing a dialog, has run; a view
		// that is not showing is then not found and comes back null.
		shadowOf(Looper.getMainLooper()).idle();
		return a.getWindow().getDecorView().findViewById(id);
	}

	/** Each alert's timer thread ends once it has hidden the alert. */
	private static void alertTimersEnd() throws InterruptedException {
		// Polls all live threads for up to eight seconds and fails while any still has
		// TimeThread.run on its stack.
		long end = System.currentTimeMillis() + 8000;
		while (Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> Arrays.toString(t.getStackTrace()).contains("TimeThread.run"))) {
			assertTrue("an alert timer still runs", System.currentTimeMillis() < end);
			Thread.sleep(100);
		}
	}

	@Test
	public void listLoadsTogglesDeletesAndReloads() throws Exception {
		Intent intent = new Intent(app, AlarmClockListActivity.class).putExtra("NORMAL_OBJ", LONG);
		AlarmClockListActivity a = Robolectric.buildActivity(AlarmClockListActivity.class, intent).setup().get();
		final ListView list = rows(a, 2);
		View wake = list.getChildAt(0), dentist = list.getChildAt(1);
		// The first alarm repeats on workdays and shows its time and the workday text; the second
		// is a one-off showing its date and content.
		assertEquals("07:00", text(wake, R.id.time_tv));
		assertEquals(app.getString(R.string.schedule_day_tip3), text(wake, R.id.week_tv));
		assertEquals("2030/05/14", text(dentist, R.id.date_tv));
		assertEquals("Dentist", text(dentist, R.id.content_tv));

		// Switching the second alarm on sends schedulestatus=1 for scheduleid 2.
		dentist.findViewById(R.id.enable_tb).performClick();
		TestSupport.await(() -> sent(server, "/device/operatechedule.gz", "scheduleid=2", "schedulestatus=1"));
		// both on now: the newer one comes first
		app.sendBroadcast(new Intent("action.refreshAlarmList"));
		// Waits until scheduleid 2 leads the adapter, then rebuilds the children, because the
		// earlier row views no longer match the rows.
		TestSupport.await(() -> "2".equals(((ScheduleListEntity) list.getAdapter().getItem(0)).getScheduleid()));
		shadowOf(list).populateItems();
		dentist = list.getChildAt(0);

		// Outside delete mode a row tap opens the editor with that row's alarm, and row 1 now
		// holds the wake-up alarm.
		shadowOf(list).performItemClick(1);
		Intent edit = shadowOf(a).getNextStartedActivity();
		assertEquals("Wake up", ((ScheduleListEntity) edit.getSerializableExtra("NORMAL_OBJ")).getSchedulecontent());

		// The delete button switches the list into multiple-choice mode; ticking row 0 shows the
		// count (1), and confirming deletes that alarm and leaves one row.
		a.findViewById(R.id.toolbar_menu_del).performClick();
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.muti_check_view).performClick();
		assertEquals("(1)", text(a, R.id.amount_tv));
		a.findViewById(R.id.toolbar_menu_sure_del).performClick();
		rows(a, 1);
		// The ids to delete are sent as a bracketed list, even for a single alarm.
		assertTrue(sent(server, "/device/delschedule.gz", "scheduleid=[2]"));

		// One alarm added on the server appears after a pull-down, the next after the refresh
		// broadcast.
		addOnServer("Snack");
		pullDown(a.findViewById(R.id.swipe_refresh_layout));
		rows(a, 2);
		addOnServer("Bath");
		app.sendBroadcast(new Intent("action.refreshAlarmList"));
		rows(a, 3);

		// With fewer than twenty alarms the add button opens the editor.
		a.findViewById(R.id.add_clock_btn).performClick();
		assertEquals(AlarmEditActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Seventeen more adds on the server take the list from three rows to twenty, where the add
		// button only shows a toast and starts nothing.
		for (int i = 3; i < 20; i++) {
			addOnServer("Alarm " + i);
		}
		app.sendBroadcast(new Intent("action.refreshAlarmList"));
		rows(a, 20);
		a.findViewById(R.id.add_clock_btn).performClick();
		assertEquals(app.getString(R.string.hbx_schedule_so_much), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Waits for the alert timer threads started in this test to end.
		alertTimersEnd();
	}

	@Test
	public void editorAddsAOneOffAlarm() {
		AlarmEditActivity a = editor(null);
		// Saving with empty content only shows a tip, and nothing is sent.
		a.findViewById(R.id.button_right).performClick();
		assertEquals(app.getString(R.string.schedule_add_tip_1), ShadowToast.getTextOfLatestToast());
		assertFalse(sent(server, "/device/addchedule.gz"));

		((EditText) a.findViewById(R.id.content_et)).setText("Piano");
		// For a new alarm the date-time layout opens a dialog with both date and time wheels, and
		// sure writes the chosen values back to the form.
		a.findViewById(R.id.choose_date_time_layout).performClick();
		((WheelDatePicker) dialogView(a, R.id.date_picker)).init(2031, 3, 2);
		((WheelTimePicker) dialogView(a, R.id.time_picker)).init(16, 45, 0);
		dialogView(a, R.id.sure_layout).performClick();
		assertEquals("16:45", text(a, R.id.no_repeat_time_tv));
		assertEquals(View.GONE, a.findViewById(R.id.repeat_time_tv).getVisibility());
		// The date wheel takes a 1-based month: month 3, day 2 shows as 03/02 and is sent with
		// -03-02.
		assertTrue(text(a, R.id.no_repeat_date_tv).startsWith("03/02"));
		a.findViewById(R.id.button_right).performClick();
		TestSupport.await(a::isFinishing);
		// A one-off alarm is sent with schedulerepeat=0 and a full date and time.
		assertTrue(sent(server, "/device/addchedule.gz", "schedulerepeat=0", "schedulecontent=Piano", "scheduletime=2031-03-02 16:45:00"));
		assertTrue(refreshBroadcast());
	}

	@Test
	public void editorAddsARepeatingAlarm() {
		AlarmEditActivity a = editor(null);
		((EditText) a.findViewById(R.id.content_et)).setText("Swim");
		// Ticking days in the repeat dialog switches the form to repeat mode at once: the repeat
		// time shows and the one-off date hides.
		a.findViewById(R.id.repeat_layout).performClick();
		((CheckBox) dialogView(a, R.id.week_choose_monday)).setChecked(true);
		((CheckBox) dialogView(a, R.id.week_choose_wednesday)).setChecked(true);
		assertEquals(View.VISIBLE, a.findViewById(R.id.repeat_time_tv).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.no_repeat_date_tv).getVisibility());
		// a tap beside the days closes them
		long t = SystemClock.uptimeMillis();
		dialogView(a, com.orhanobut.dialogplus.R.id.dialogplus_outmost_container)
				.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// One second of looper time lets the day dialog finish closing before the next dialog
		// opens.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		a.findViewById(R.id.choose_date_time_layout).performClick();
		// In repeat mode the dialog offers the time wheel only.
		assertEquals(null, dialogView(a, R.id.date_picker));
		((WheelTimePicker) dialogView(a, R.id.time_picker)).init(7, 5, 0);
		dialogView(a, R.id.sure_layout).performClick();
		assertEquals("07:05", text(a, R.id.repeat_time_tv));
		a.findViewById(R.id.button_right).performClick();
		TestSupport.await(a::isFinishing);
		// Monday and Wednesday are bits 2 and 4, so the mask is 4 + 16 = 20, sent with a time-only
		// scheduletime.
		assertTrue(sent(server, "/device/addchedule.gz", "schedulerepeat=1", "scheduletime=07:05:00", "scheduleweek=20"));
	}

	@Test
	public void editorEditsDeletesAndShowsTheErrorImage() throws Exception {
		ScheduleListEntity wake = new ScheduleListEntity();
		wake.setScheduleid("1");
		wake.setSchedulerepeat(1);
		wake.setSchedulecontent("Wake up");
		wake.setScheduletime("07:00:00");
		// Mask 124 sets bits 2 to 6, Monday to Friday (4 + 8 + 16 + 32 + 64), which the editor
		// shows as the workday text.
		wake.setScheduleweek(124);
		wake.setSchedulestatus(1);
		AlarmEditActivity a = editor(wake);
		assertEquals("Wake up", text(a, R.id.content_et));
		assertEquals(app.getString(R.string.schedule_day_tip3), text(a, R.id.repeat_tv));
		((EditText) a.findViewById(R.id.content_et)).setText("Get up");
		a.findViewById(R.id.button_right).performClick();
		TestSupport.await(a::isFinishing);
		// An edit goes to editchedule with the same id and the unchanged time and mask.
		assertTrue(sent(server, "/device/editchedule.gz", "scheduleid=1", "schedulecontent=Get up", "scheduletime=07:00:00",
				"scheduleweek=124"));

		// a repeating alarm made one-off keeps its time, on today's date
		wake.setScheduleweek(4);
		AlarmEditActivity once = editor(wake);
		// Mask 4 is only the Monday bit, so unticking Monday empties the mask and the save is sent
		// with schedulerepeat=0.
		once.findViewById(R.id.repeat_layout).performClick();
		((CheckBox) dialogView(once, R.id.week_choose_monday)).setChecked(false);
		once.findViewById(R.id.button_right).performClick();
		TestSupport.await(once::isFinishing);
		assertTrue(sent(server, "/device/editchedule.gz", "scheduleid=1", "schedulerepeat=0",
				"scheduletime=" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 07:00:00"));

		AlarmEditActivity del = editor(wake);
		del.findViewById(R.id.del_layout).performClick();
		TestSupport.await(del::isFinishing);
		assertTrue(sent(server, "/device/delschedule.gz", "scheduleid=1"));

		// a one-off alarm's date goes into the dialog and back unchanged
		ScheduleListEntity dentist = new ScheduleListEntity();
		dentist.setScheduleid("2");
		dentist.setSchedulecontent("Dentist");
		dentist.setScheduletime("2030-05-14 15:30:00");
		AlarmEditActivity oneOff = editor(dentist);
		assertTrue(text(oneOff, R.id.no_repeat_date_tv).startsWith("05/14"));
		oneOff.findViewById(R.id.choose_date_time_layout).performClick();
		WheelDatePicker date = (WheelDatePicker) dialogView(oneOff, R.id.date_picker);
		// Packing year, month and day into one number checks all three in one assertion and shows
		// the wheel gets a 1-based month.
		assertEquals(2030 * 10000 + 5 * 100 + 14, date.getYear() * 10000 + date.getMonth() * 100 + date.getDay());
		dialogView(oneOff, R.id.sure_layout).performClick();
		oneOff.findViewById(R.id.button_right).performClick();
		TestSupport.await(oneOff::isFinishing);
		// Confirming the dialog without changes sends the original date and time back.
		assertTrue(sent(server, "/device/editchedule.gz", "scheduleid=2", "schedulerepeat=0", "scheduletime=2030-05-14 15:30:00"));

		// the alarm is gone now: editing it again fails on the server
		AlarmEditActivity gone = editor(wake);
		gone.findViewById(R.id.button_right).performClick();
		// When a save fails, the editor shows its error image instead of finishing.
		TestSupport.await(() -> gone.findViewById(R.id.alert_error_img).getVisibility() == View.VISIBLE);
		assertFalse(gone.isFinishing());
		// Waits again for the alert timers to end.
		alertTimersEnd();
	}
}
