/*
 * Checks that ShareLocationService sends the phone's GPS position to the test server. Fixes are
 * fed in through the shadow LocationManager, and the server's request log is searched for the
 * share-location path. The service is created afresh in setUp against the shared server. Tests
 * wait, through TestSupport.await, for the app's last shared latitude (getPreLatitude) to change
 * before counting requests.
 */
package com.prinotro.www.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;
import com.prinotro.www.act.SlideMenuMainTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import cloud.WatchCloudServer;
import constant.Constants;

/** Location sharing: the phone's position goes to the server when it moved. */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationServiceTest {

	private WatchCloudServer server;
	private ShadowLocationManager gps;

	@Before
	public void setUp() {
		server = TestSupport.server();
		gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
		Robolectric.buildService(ShareLocationService.class).create();
	}

	/** A fix a minute after the last one (the service asks for one a minute). */
	private void move(double latitude, double longitude) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(longitude);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		gps.simulateLocation(l);
	}

	private int shared() {
		int n = 0;
		for (String line : server.log()) {
			// Counts the log entries whose path is the share-location call, whatever their
			// parameters.
			if (line.contains(Constants.iflytek_user_sharelocationtoserver)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void positionSentOnceUntilItChanges() {
		SlideMenuMainTest.login();
		move(52.37, 4.89);
		TestSupport.await(() -> PrinoTroApp.getInstance().getPreLatitude() == 52.37);
		// A second fix at the same spot adds no request; only the move to 52.38 does, giving 2 in
		// all.
		move(52.37, 4.89);
		move(52.38, 4.89);
		TestSupport.await(() -> PrinoTroApp.getInstance().getPreLatitude() == 52.38);
		assertEquals(2, shared());
		String last = server.log().get(server.log().size() - 1);
		// The newest log entry is that second share, carrying the new latitude and the logged-in
		// user's id.
		assertTrue(last.contains("latitude=52.38") && last.contains("longitude=4.89") && last.contains("userid=1001"));
	}

	@Test
	public void nothingSentWhileLoggedOut() {
		// This fix comes before login and causes no request. It is also not remembered as already
		// shared, since the same position after login still makes exactly one request.
		move(52.37, 4.89);
		SlideMenuMainTest.login();
		move(52.37, 4.89);
		TestSupport.await(() -> PrinoTroApp.getInstance().getPreLatitude() == 52.37);
		assertEquals(1, shared());
	}
}
