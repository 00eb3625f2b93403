/*
 * Builds list row views directly from the application context, fills them with WatchListEntity,
 * FenceListEntity and push message beans through setContent, and checks the texts, icons and
 * colours they show. The device row is also driven through its Google reverse-geocoding request
 * and its Baidu path; the Baidu test uses StreetGeocoder to shadow Geocoder. The @After hook
 * restores the default time zone that one test changes to UTC.
 */
package com.prinotro.www.item;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.calnolix.BELIO.R;
import com.prinotro.www.TestSupport;
import com.prinotro.www.bean.FenceListEntity;
import com.prinotro.www.bean.WatchListEntity;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The list rows: a watch with its battery, fix time and address; a fence; a managed watch; a message. */
@RunWith(RobolectricTestRunner.class)
public class RowViewsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Saved at construction, so restoreZone can undo the UTC zone that a test sets.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The phone's geocoder, knowing one street for every position. */
	@Implements(Geocoder.class)
	public static class StreetGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.US);
			address.setAddressLine(0, "1 Harbour Road");
			return Collections.singletonList(address);
		}
	}

	/**
	 * Every watch gets the same id, owner "1" and a stored address, so the row's address text can
	 * be checked before any lookup has run.
	 */
	private static WatchListEntity watch(String name, String electricity, String calcTime) {
		WatchListEntity w = new WatchListEntity();
		w.setWatchId("862345678901234");
		w.setDevname(name);
		w.setOwner("1");
		w.setElectricity(electricity);
		w.setCalcTime(calcTime);
		w.setAddr("Old Street");
		return w;
	}

	private static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void deviceRowShowsTheWatchAndGoogleAddress() {
		TestSupport.server();
		// UTC makes the fix time stable: a calcTime of 86400 seconds is exactly one day after the
		// epoch, shown at midnight.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		MainActivity_FormDevice_Item row = new MainActivity_FormDevice_Item(context);
		WatchListEntity w = watch("Amy", "50", "86400");
		row.setContent(w);
		assertEquals("Amy", text(row, R.id.textview_name));
		assertEquals("ID:862345678901234", text(row, R.id.textview_deviceid));
		assertEquals("02/01/1970 00:00:00", text(row, R.id.textview_dingweishijian));
		// Until a lookup returns, the row shows the address stored on the watch.
		assertEquals("Old Street", text(row, R.id.textview_dingweididian));

		// The position is passed as "lat,lng" text.
		row.DoRequestGoogleReverse("22.5,-113.9");
		TestSupport.await(() -> !"Old Street".equals(text(row, R.id.textview_dingweididian)));
		// The shown text gives the position to four decimals with hemisphere letters, so
		// 22.5,-113.9 becomes 22.5000 N, 113.9000 W. The same text is written back to the watch's
		// addr.
		assertEquals("22.5000 N, 113.9000 W", text(row, R.id.textview_dingweididian));
		assertEquals("22.5000 N, 113.9000 W", w.getAddr());
	}

	@Test
	@Config(shadows = StreetGeocoder.class)
	public void deviceRowTakesTheBaiduAddress() {
		MainActivity_FormDevice_Item row = new MainActivity_FormDevice_Item(context);
		row.setContent(watch("Amy", "50", "86400"));
		// With Geocoder shadowed, the row's address becomes the shadow's single address line.
		row.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(22.5, 113.9)));
		TestSupport.await(() -> "1 Harbour Road".equals(text(row, R.id.textview_dingweididian)));
	}

	@Test
	public void deviceRowNameFallbackAndBatteryBands() {
		MainActivity_FormDevice_Item row = new MainActivity_FormDevice_Item(context);
		// An empty name falls back to a default name string.
		row.setContent(watch("", "50", "0"));
		assertEquals(context.getString(R.string.str_hubaoxing), text(row, R.id.textview_name));

		// The bands run up to 5, 6 to 15, 16 to 30, 31 to 70 and 71 to 100, each mapped to one
		// navigation-SDK drawable.
		int empty = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_car_point_night;
		int low = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_locate_loading;
		int third = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more;
		int half = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_more_night;
		int full = com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_navi_white;
		// electricity -> icon; above 100 keeps the previous icon, unreadable counts as empty
		Object[][] cases = { { "-3", empty }, { "5", empty }, { "6", low }, { "15", low }, { "16", third },
				{ "30", third }, { "31", half }, { "70", half }, { "71", full }, { "100", full }, { "101", full },
				{ "abc", empty } };
		ImageView battery = (ImageView) row.findViewById(R.id.imageview_dianlaing);
		// The cases run in order, so "101" sees the full icon that "100" left behind; reordering
		// the table would change that expectation.
		for (Object[] c : cases) {
			row.setContent(watch("Amy", (String) c[0], "0"));
			assertEquals("electricity " + c[0], c[1], shadowOf(battery.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void fenceRowEnterOrLeaveAndRadius() {
		// The default flag 0 shows one label and flag 1 the other, and the radius is followed by
		// the metres unit.
		DianZiWeiLanActivity_Item row = new DianZiWeiLanActivity_Item(context);
		FenceListEntity fence = new FenceListEntity();
		fence.setFname("School");
		fence.setFradius(200);
		row.setContent(fence);
		assertEquals("School", text(row, R.id.textview_des1));
		assertEquals(context.getString(R.string.string_68), text(row, R.id.textview_des2));
		assertEquals("200" + context.getString(R.string.str_meters), text(row, R.id.fence_radius_tv));
		fence.setFlag(1);
		row.setContent(fence);
		assertEquals(context.getString(R.string.string_69), text(row, R.id.textview_des2));
	}

	@Test
	public void managedWatchRowNameOrIdAndPermission() {
		MainActivity_FormDeviceMgr_Item row = new MainActivity_FormDeviceMgr_Item(context);
		row.setContent(watch("Amy", "50", "0"));
		// Owner "1" shows the nickname and the modify permission, joined by CRLF.
		assertEquals(context.getString(R.string.str_nick_name) + "Amy\r\n"
				+ context.getString(R.string.str_permissions_modify), text(row, R.id.textview_name));
		// A blank name shows the ID line instead, and owner "0" gives the view permission.
		WatchListEntity viewer = watch(" ", "50", "0");
		viewer.setOwner("0");
		row.setContent(viewer);
		assertEquals("ID:862345678901234\r\n" + context.getString(R.string.str_permissions_view),
				text(row, R.id.textview_name));
	}

	@Test
	public void messageRowReadStyleAndBack() {
		MainActivity_FormMessage_Item row = new MainActivity_FormMessage_Item(context);
		TextView content = (TextView) row.findViewById(R.id.textview_content);
		XGPushEntity_Content_PushMsg msg = new XGPushEntity_Content_PushMsg();
		msg.setWatchId("862345678901234");
		// A trailing # is cut from the shown text and gives the read style: grey 0xFF525552 at the
		// smaller size.
		msg.setFormatContent("Amy left School#");
		row.setContent(msg);
		assertEquals("Amy left School", content.getText().toString());
		assertEquals(0xFF525552, content.getCurrentTextColor());
		float readSize = content.getTextSize();

		// Without the #, the row uses the unread style: black text at 18/16 of the read size.
		msg.setFormatContent("Amy reached School");
		row.setContent(msg);
		assertEquals("Amy reached School", content.getText().toString());
		assertEquals(0xFF000000, content.getCurrentTextColor());
		assertEquals(readSize * 18 / 16, content.getTextSize(), 0.01f);
	}
}
