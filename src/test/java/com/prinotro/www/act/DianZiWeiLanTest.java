/*
 * Tests the fence list DianZiWeiLanActivity and the screens it opens: the Google-map editor (_G),
 * the Baidu editor, and the tip screen that sets whether leaving or entering triggers the alert.
 * Every activity is started through start(), which records its controller so tearDown can close
 * it. setUp logs in and stores a saved location and a fence distance that new fences use. Requests
 * are checked with sent and views with text from DeviceInfoEditActivityTest. Server replies arrive
 * asynchronously, so list contents and finishing are polled, never read at once.
 */
package com.prinotro.www.act;

import static com.prinotro.www.act.DeviceInfoEditActivityTest.sent;
import static com.prinotro.www.act.DeviceInfoEditActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.baidu.mapapi.model.LatLng;
import com.calnolix.BELIO.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;
import com.prinotro.www.bean.FenceListEntity;
import com.prinotro.www.bean.WatchListEntity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.WatchCloudServer;

/** The fence list and its two editors against the watch-cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DianZiWeiLanTest {

	private static final String LONG = WatchCloudServer.LONG_WATCH_ID;
	private final Application app = RuntimeEnvironment.getApplication();
	private WatchCloudServer server;
	/**
	 * Controllers of every screen this test started, in start order, for tearDown to close.
	 */
	private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() {
		server = TestSupport.server();
		DeviceInfoEditActivityTest.login();
		PrinoTroApp.getInstance().savePreLocation(52.37, 4.89);
		// A stored distance of 98 leads a new fence to be sent with fradius=100 in
		// googleEditorAddsAFenceTheListShows.
		app.getSharedPreferences("SP", 0).edit().putInt(LONG + "fencedistance", 98).commit();
	}

	/** Closes the screens, so no editor stays the one the tip screen reaches. */
	@After
	public void tearDown() {
		// weiLanLatLng is static, so a value set by one test would otherwise reach the editors of
		// later tests.
		DianZiWeiLanActivity_Edit.weiLanLatLng = null;
		for (ActivityController<?> c : screens) {
			// pause, stop, then destroy walks each screen out of the resumed state that setup()
			// left it in.
			c.pause().stop().destroy();
		}
	}

	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		return c.get();
	}

	private DianZiWeiLanActivity openList() {
		return openList(LONG);
	}

	private DianZiWeiLanActivity openList(String watchId) {
		WatchListEntity watch = new WatchListEntity();
		watch.setWatchId(watchId);
		Intent intent = new Intent(app, DianZiWeiLanActivity.class).putExtra("NORMAL_OBJ", watch);
		DianZiWeiLanActivity list = start(DianZiWeiLanActivity.class, intent);
		// Waits for the server's single fence for this watch, so the list is loaded before the
		// test clicks.
		rows(list, 1);
		return list;
	}

	private static ListView rows(DianZiWeiLanActivity a, final int count) {
		final ListView list = (ListView) a.findViewById(R.id.mylistview);
		// The adapter fills after the server replies, so the row count is polled. populateItems
		// then lays out the rows so getChildAt returns them.
		TestSupport.await(() -> list.getAdapter().getCount() == count);
		shadowOf(list).populateItems();
		return list;
	}

	private <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T a = start(type, intent);
		// One second of idling runs the new screen's delayed start-up work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a;
	}

	/** Names the fence, picks the leaving alert through the tip screen and confirms. */
	private void fillIn(Activity editor, String name) {
		// The first save with no name must be refused with a toast, which is read at once because
		// the check needs no server.
		editor.findViewById(R.id.button_right).performClick();
		assertEquals(app.getString(R.string.str_enter_fence_name), ShadowToast.getTextOfLatestToast());
		((EditText) editor.findViewById(R.id.edittext_weilan)).setText(name);
		editor.findViewById(R.id.textview_weilantip).performClick();
		DianZiWeiLanActivity_Edit_Tip tip = next(editor, DianZiWeiLanActivity_Edit_Tip.class);
		// The second alert type is the leaving one, as the str_exit_remind label checked next
		// shows.
		tip.findViewById(R.id.textview_tixingleixing2).performClick();
		assertTrue(tip.isFinishing());
		assertEquals(app.getString(R.string.str_exit_remind), text(editor, R.id.textview_weilantip));
		editor.findViewById(R.id.button_right).performClick();
		// The editor finishes only after the save reply, so it is polled.
		TestSupport.await(editor::isFinishing);
	}

	@Test
	public void listLoadsDeletesOnLongPressAndReloadsOnBroadcast() {
		DianZiWeiLanActivity a = openList();
		ListView list = rows(a, 1);
		View school = list.getChildAt(0);
		assertEquals("School", text(school, R.id.textview_des1));
		// string_68 marks a fence with flag 0; aListedFenceIsEditedInPlace shows this fence sends
		// flag=0.
		assertEquals(app.getString(R.string.string_68), text(school, R.id.textview_des2));
		assertEquals("300 m", text(school, R.id.fence_radius_tv));

		// The long-press listener is called directly, because a Robolectric list has no real touch
		// to press.
		list.getOnItemLongClickListener().onItemLongClick(list, school, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// In this delete dialog the negative button is the one that confirms.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		rows(a, 0);
		assertTrue(sent(server, "/user/delete_fence.gz", "id=1"));
		// After deleting, the empty-list layout stays hidden; only the reload started by the
		// broadcast below shows it.
		assertEquals(View.GONE, a.findViewById(R.id.no_fence_layout).getVisibility());
		app.sendBroadcast(new Intent("com.fenlist.update.action"));
		TestSupport.await(() -> a.findViewById(R.id.no_fence_layout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void googleEditorAddsAFenceTheListShows() {
		DianZiWeiLanActivity a = openList();
		a.findViewById(R.id.button_right).performClick();
		DianZiWeiLanActivity_Edit_G editor = next(a, DianZiWeiLanActivity_Edit_G.class);
		fillIn(editor, "Park");
		// flag=1 comes from the leaving alert picked in fillIn, and the coordinates come from the
		// saved location.
		assertTrue(sent(server, "/user/add_fence.gz", "watchId=" + LONG, "fname=Park", "flag=1", "fradius=100", "latitude=52.37",
				"longitude=4.89"));
		View park = rows(a, 2).getChildAt(1);
		assertEquals("Park", text(park, R.id.textview_des1));
		// The new fence has flag 1, so its row shows string_69 where the flag-0 fence showed
		// string_68.
		assertEquals(app.getString(R.string.string_69), text(park, R.id.textview_des2));
		assertEquals("100 m", text(park, R.id.fence_radius_tv));
	}

	@Test
	public void theDeviceScreensDistanceBarSetsTheRadiusOfNewFences() {
		WatchListEntity watch = new WatchListEntity();
		watch.setWatchId(LONG);
		Intent intent = new Intent(app, DeviceInfoEditActivity.class).putExtra("NORMAL_OBJ", watch).putExtra("BIND_AUTHORITY", "1");
		DeviceInfoEditActivity device = start(DeviceInfoEditActivity.class, intent);
		// Opening the details screen sets the stored distance to 200, so the test waits for it
		// before moving the slider.
		TestSupport.await(() -> app.getSharedPreferences("SP", 0).getInt(LONG + "fencedistance", 0) == 200);
		((SeekBar) device.findViewById(R.id.seek)).setProgress(150);
		assertEquals(app.getString(R.string.lbl_distance) + " 150 m", text(device, R.id.textview_curdistance));

		DianZiWeiLanActivity a = openList();
		a.findViewById(R.id.button_right).performClick();
		fillIn(next(a, DianZiWeiLanActivity_Edit_G.class), "Pool");
		// With the slider at 150 the new fence is sent with fradius=152.
		assertTrue(sent(server, "/user/add_fence.gz", "fname=Pool", "fradius=152"));
	}

	@Test
	public void okOnTheTipScreenKeepsALeavingFenceLeaving() {
		// The short-id watch's only fence is a leaving fence named "Park".
		DianZiWeiLanActivity a = openList(WatchCloudServer.SHORT_WATCH_ID);
		shadowOf(rows(a, 1)).performItemClick(0);
		DianZiWeiLanActivity_Edit_G editor = next(a, DianZiWeiLanActivity_Edit_G.class);
		editor.findViewById(R.id.textview_weilantip).performClick();
		// Confirming the tip screen without a new choice keeps the leaving alert the fence already
		// had.
		next(editor, DianZiWeiLanActivity_Edit_Tip.class).findViewById(R.id.button_right).performClick();
		assertEquals(app.getString(R.string.str_exit_remind), text(editor, R.id.textview_weilantip));
		editor.findViewById(R.id.button_right).performClick();
		TestSupport.await(editor::isFinishing);
		assertTrue(sent(server, "/user/add_fence.gz", "fname=Park", "flag=1"));
	}

	@Test
	public void baiduEditorAddsAFenceAtTheMiddleOfItsMap() {
		PrinoTroApp.getInstance().getSetupInfo().setMap_type(true);
		// Set before the editor opens; the fence is expected at this point, not at the saved
		// location of 52.37, 4.89.
		DianZiWeiLanActivity_Edit.weiLanLatLng = new LatLng(52.36, 4.9);
		DianZiWeiLanActivity a = openList();
		a.findViewById(R.id.button_right).performClick();
		fillIn(next(a, DianZiWeiLanActivity_Edit.class), "Home");
		assertTrue(sent(server, "/user/add_fence.gz", "fname=Home", "flag=1", "latitude=52.36", "longitude=4.9"));
		assertEquals("Home", text(rows(a, 2).getChildAt(1), R.id.textview_des1));
	}

	@Test
	public void aListedFenceIsEditedInPlace() {
		DianZiWeiLanActivity a = openList();
		shadowOf(rows(a, 1)).performItemClick(0);
		DianZiWeiLanActivity_Edit_G editor = next(a, DianZiWeiLanActivity_Edit_G.class);
		assertEquals("School", text(editor, R.id.edittext_weilan));
		assertEquals(editor.getString(R.string.str_enter_remind), text(editor, R.id.textview_weilantip));
		((EditText) editor.findViewById(R.id.edittext_weilan)).setText("Old school");
		editor.findViewById(R.id.button_right).performClick();
		TestSupport.await(editor::isFinishing);
		// the same fence, its leaving/entering flag kept, now under the new name
		assertTrue(sent(server, "/user/add_fence.gz", "id=1", "fname=Old school", "flag=0", "latitude=52.3731"));
		final ListView list = rows(a, 1);
		// The list reloads after the edit, so the first item is polled until it shows the new
		// name.
		TestSupport.await(() -> "Old school".equals(((FenceListEntity) list.getAdapter().getItem(0)).getFname()));
		assertFalse(sent(server, "/user/add_fence.gz", "flag=1"));
	}
}
