/*
 * Exercises the three bottom popups, TimePopupWindow, TrackPopupWindow and SexPopupWindow, on a
 * bare Robolectric activity. Each popup is shown at the bottom of the decor view. It is then
 * driven by setting wheel items and clicking its buttons, or by a single ACTION_UP in the dimmed
 * area above its panel. The test then compares the values its listener appended to told. Most
 * cases also check that the popup dismissed itself afterwards.
 */
package com.prinotro.www.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.calnolix.BELIO.R;
import com.galverex.wheel.widget.MonthWheelAdapter;
import com.galverex.wheelnew.widget.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bottom popups: a wheel turned and OK pressed, a button, or a tap on the dimmed area. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowsTest {

	/**
	 * JUnit builds a new instance for every test, so each test gets a fresh activity and an empty
	 * told list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<Object> told = new ArrayList<Object>();

	private void show(PopupWindow popup) {
		popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		assertTrue(popup.isShowing());
	}

	/**
	 * The wheel is picked by its child index inside the picker layout, and the item is an index
	 * into that wheel's adapter.
	 */
	private static void turn(View wheels, int wheel, int item) {
		((WheelView) ((ViewGroup) wheels).getChildAt(wheel)).setCurrentItem(item);
	}

	/** A release high on the full-screen menu root, in the dimmed area above pop_layout. */
	private static void tapAbove(PopupWindow popup) {
		View root = popup.getContentView();
		// Gives the root a real 480 by 800 size so the point (10, 10) lies inside it and above the
		// panel.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		long now = SystemClock.uptimeMillis();
		// Only an ACTION_UP is sent, with no ACTION_DOWN before it; this is all the popups need to
		// close in these tests.
		root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void timeOkReportsTheWheels() {
		TimePopupWindow popup = new TimePopupWindow(activity);
		View anchor = new View(activity);
		// The listener gets back the anchor view passed beside it, followed by the hour and
		// minute.
		popup.setOnTimePopupWindowClickListener((v, hour, minute) -> {
			told.add(v);
			told.add(hour + ":" + minute);
		}, anchor);
		show(popup);
		View wheels = popup.getContentView().findViewById(R.id.time_popupmenu_picker);
		turn(wheels, 0, 7);
		turn(wheels, 1, 45);
		popup.getContentView().findViewById(R.id.time_popupmenu_button_ok).performClick();
		// Items 7 and 45 read as 7:45, so both time wheels start at 0.
		assertEquals(List.of(anchor, "7:45"), told);
		assertFalse(popup.isShowing());
	}

	@Test
	public void timeCancelAndTouchCloseSilently() {
		TimePopupWindow cancelled = new TimePopupWindow(activity);
		// A null anchor is accepted here because the listener is never called.
		cancelled.setOnTimePopupWindowClickListener((v, h, m) -> told.add(h), null);
		show(cancelled);
		cancelled.getContentView().findViewById(R.id.time_popupmenu_button_cancel).performClick();
		assertFalse(cancelled.isShowing());

		TimePopupWindow touched = new TimePopupWindow(activity);
		touched.setOnTimePopupWindowClickListener((v, h, m) -> told.add(h), null);
		show(touched);
		tapAbove(touched);
		assertFalse(touched.isShowing());
		// Neither cancel nor the outside tap reached a listener.
		assertTrue(told.isEmpty());
	}

	@Test
	public void trackOkReportsTheChosenDate() {
		// Calendar months: 2 is March
		TrackPopupWindow popup = new TrackPopupWindow(activity, 2015, 2, 9);
		popup.setOnTrackPopupWindowClickListener(date -> told.add(date));
		show(popup);
		// The day wheel starts at day 1, so item 19 moves the day from 9 to 20, and OK reports
		// 20/03/2015.
		turn(popup.getContentView().findViewById(R.id.wheelmain), 0, 19);
		popup.getContentView().findViewById(R.id.button_ok).performClick();
		assertEquals("20/03/2015", new SimpleDateFormat("dd/MM/yyyy").format((Date) told.get(0)));
		assertFalse(popup.isShowing());
		// a month wheel on its default range starts at January
		assertEquals(activity.getString(R.string.str_jan), new MonthWheelAdapter().getItem(0));
	}

	@Test
	public void trackTapAboveReportsNullAndNegativeStartsToday() {
		// A negative year starts the popup on today's date and ignores the month and day given.
		TrackPopupWindow popup = new TrackPopupWindow(activity, -1, 5, 15);
		popup.setOnTrackPopupWindowClickListener(date -> told.add(date));
		show(popup);
		tapAbove(popup);
		assertEquals(1, told.size());
		// A tap outside reports a null date once, not nothing.
		assertNull(told.get(0));
		assertFalse(popup.isShowing());

		TrackPopupWindow today = new TrackPopupWindow(activity, -1, 5, 15);
		today.setOnTrackPopupWindowClickListener(date -> told.add(date));
		// OK works without the popup being shown; the date it reports is today's, not 5/15.
		today.getContentView().findViewById(R.id.button_ok).performClick();
		SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
		assertEquals(day.format(Calendar.getInstance().getTime()), day.format((Date) told.get(1)));
	}

	@Test
	public void sexManWomanOutside() {
		// 0 stands for a tap above the panel rather than a button.
		int[] buttons = { R.id.sex_popupmenu_button_man, R.id.sex_popupmenu_button_woman,
				R.id.sex_popupmenu_button_cancel, 0 };
		for (int id : buttons) {
			SexPopupWindow popup = new SexPopupWindow(activity);
			popup.setOnSexPopupWindowClickListener(sex -> told.add(sex));
			show(popup);
			if (id == 0)
				tapAbove(popup);
			else
				popup.getContentView().findViewById(id).performClick();
			assertFalse(popup.isShowing());
		}
		// cancel tells nothing
		assertEquals(List.of(1, 0, 5), told);
	}
}
