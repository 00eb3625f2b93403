/*
 * Drives a pushed message from arrival to being read, under Robolectric. A JSON string is
 * broadcast as the JPush received-message action. The test then checks the rows stored in the
 * app's SQLite message list, the notifications posted through the shadow NotificationManager, the
 * message list in SlideMenuMain and the read marking done by MessageDetailsActivity. Every test
 * starts from the shared test server and a login made in setUp.
 */
package com.prinotro.www.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calnolix.BELIO.R;
import com.calnolix.BELIO.Manifest;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;
import com.prinotro.www.act.MessageDetailsActivity;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.act.SlideMenuMainTest;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.slidemenu.FragmentMessage;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Pushed messages: stored, notified, listed, read. */
@RunWith(RobolectricTestRunner.class)
public class JPushMessageReceiverTest {

	private Context app;

	@Before
	public void setUp() {
		TestSupport.server();
		SlideMenuMainTest.login();
		app = RuntimeEnvironment.getApplication();
	}

	private void push(String json) {
		// The receiver permission limits delivery to receivers holding JPUSH_MESSAGE; idling the
		// main looper afterwards runs that delivery before the caller asserts anything.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, json),
				Manifest.permission.JPUSH_MESSAGE);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<XGPushEntity_Content_PushMsg> stored() {
		return PrinoTroApp.getInstance().getSqliteTools().getMessageEntityList();
	}

	private int notifications() {
		// Counts every notification still posted, so an earlier one keeps counting after later
		// pushes.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
	}

	@Test
	public void pushedMessageIsStoredNotifiedListedAndRead() {
		push("{\"watchId\":\"3918042\",\"type\":\"3\",\"time\":\"2024-05-01 08:30\"}");
		assertEquals(1, stored().size());
		// The time "2024-05-01 08:30" comes back as "(01/05/2024 08:30)", reordered to
		// day/month/year, after the watch id and the type 3 text.
		assertEquals("BELIO  3918042 Battery Power is low, Please Charge!(01/05/2024 08:30)", stored().get(0).getFormatContent());
		assertEquals(1, notifications());

		ActivityController<SlideMenuMain> controller = Robolectric.buildActivity(SlideMenuMain.class).setup();
		SlideMenuMain main = controller.get();
		main.findViewById(R.id.button_messages).performClick();
		// Idling lets the click's work on the main looper finish before the list is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) main.findViewById(R.id.listview_message);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// The shadow records the started activity instead of launching it, so the details screen
		// is built by hand below from the captured intent.
		list.performItemClick(row, 0, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MessageDetailsActivity.class.getName(), next.getComponent().getClassName());

		// Pausing the list screen first lets the later resume act as coming back to it after
		// reading.
		controller.pause();
		Robolectric.buildActivity(MessageDetailsActivity.class, next).setup();
		// Opening the details screen marks the stored message as read: its content gains a
		// trailing "#", and FragmentMessage.listUpdate is raised to 1 until SlideMenuMain resumes.
		assertTrue(stored().get(0).getFormatContent().endsWith("#"));
		assertEquals(1, FragmentMessage.listUpdate);
		controller.resume();
		assertEquals(0, FragmentMessage.listUpdate);
		row = list.getAdapter().getView(0, null, list);
		// After reading, the row's content text is drawn in 0xFF525552.
		assertEquals(0xFF525552, ((TextView) row.findViewById(R.id.textview_content)).getCurrentTextColor());

		// notifications off: still stored, no notification
		PrinoTroApp.getInstance().getSetupInfo().setNotificationmsg(false);
		push("{\"watchId\":\"3918042\",\"type\":\"5\",\"msg\":\"Park\",\"time\":\"2024-05-01 09:00\"}");
		// The count stays 1 because the first notification is still posted; index 0 is now the
		// type 5 message, so the list holds the newest first.
		assertEquals(2, stored().size());
		assertTrue(stored().get(0).getFormatContent().contains("enter the fence  Park"));
		assertEquals(1, notifications());
	}

	@Test
	public void badPushIsDroppedAndReadMessageStaysAsItIs() {
		// Text that is not JSON is dropped without storing a row.
		push("not json");
		assertEquals(0, stored().size());

		push("{\"watchId\":\"3918042\",\"type\":\"6\",\"msg\":\"Park\",\"time\":\"2024-05-01 09:00\"}");
		XGPushEntity_Content_PushMsg msg = stored().get(0);
		PrinoTroApp.getInstance().getSqliteTools().updateMessageEntity(msg);
		// listUpdate is static, so it is cleared here to show that opening an already read message
		// leaves it at 0.
		FragmentMessage.listUpdate = 0;
		msg = stored().get(0);
		MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class,
				new Intent(app, MessageDetailsActivity.class).putExtra("NORMAL_OBJ", msg)).setup().get();
		String text = ((TextView) details.findViewById(R.id.textview_content)).getText().toString();
		// The screen shows the content without its "#" marker, and the stored content does not
		// gain a second one.
		assertEquals(msg.getFormatContent(), text + "#");
		assertEquals(0, FragmentMessage.listUpdate);
		assertEquals(msg.getFormatContent(), stored().get(0).getFormatContent());
	}
}
