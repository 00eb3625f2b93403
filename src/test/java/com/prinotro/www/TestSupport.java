package com.prinotro.www;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import cloud.WatchCloudServer;

/** Test helpers: the watch-cloud stand-in, and waiting for replies that arrive on the main looper. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the stand-in once, reseeds its state and points the app's server settings at it. */
	public static WatchCloudServer server() {
		WatchCloudServer server = WatchCloudServer.shared();
		// A reset on every call keeps data from one test out of the next.
		server.reset();
		return server;
	}

	/** Runs the main looper until the condition holds; fails after thirty seconds. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling first lets replies posted to the main looper run before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// The interrupt flag is restored, and the wait ends without failing.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}
}
