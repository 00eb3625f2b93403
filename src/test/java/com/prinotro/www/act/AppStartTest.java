/*
 * Tests which screen the app opens first and what the help guide leaves behind, by running
 * Appstart or HelpActivity under Robolectric and reading the next started intent. Each test first
 * prepares state: a fresh server from TestSupport.server(), the first-run flag, or a companion
 * package whose preferences hold a phone. Appstart is then built and the main looper idled so its
 * delayed start runs. Tests that depend on a server reply poll for the activity to finish before
 * they read the intent.
 */
package com.prinotro.www.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galverex.mytools.utils.MACRO;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloud.WatchCloudServer;

/** App start after the first run, the end of the guide, and the companion app's phone number. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	private static Intent next(Activity activity) {
		// Robolectric hands each started intent out only once, so call this once per check; it
		// gives null if nothing was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertLogin(Intent intent) {
		assertEquals(UserManagerActivity.class.getName(), intent.getComponent().getClassName());
		// The -1 default separates a missing extra from module 0, which the login screen must
		// receive.
		assertEquals(0, intent.getIntExtra(MACRO.USER_MANAGER_DEFAULT_MODULE, -1));
	}

	/** The companion app's "prinotro" preferences hold this phone number. */
	private static void companionPhone(String phone) throws Exception {
		// Registers a fake package and writes to its preferences through createPackageContext, as
		// another installed app would see them.
		Context app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = "cn.eseals.assistant";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		// Without a dataDir the package context has no folder for preferences, so one is made
		// under this app's own files.
		info.applicationInfo.dataDir = app.getDir("companion", Context.MODE_PRIVATE).getPath();
		shadowOf(app.getPackageManager()).installPackage(info);
		// commit() writes synchronously, so the value is stored before Appstart reads it.
		app.createPackageContext(info.packageName, Context.CONTEXT_IGNORE_SECURITY)
				.getSharedPreferences("prinotro", Context.MODE_PRIVATE).edit().putString("phone", phone).commit();
	}

	private static Activity start() {
		Activity appstart = Robolectric.buildActivity(Appstart.class).setup().get();
		// Runs main-looper tasks posted with delays of up to one second, which covers the start
		// screen's delayed move on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return appstart;
	}

	@Test
	public void laterStartOpensLogin() {
		TestSupport.server();
		PrinoTroApp.getInstance().getSetupInfo().setFirstRun(false);
		assertLogin(next(start()));
	}

	@Test
	public void guideEndRecordsItsRunAndOpensLogin() {
		Activity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		int pages = help.getResources().getStringArray(com.calnolix.BELIO.R.array.help_pages).length;
		// A guide of n pages needs n clicks on Next. For example, with 4 pages the first 3 clicks
		// keep the screen open and the 4th finishes it.
		for (int i = 0; i < pages - 1; i++) {
			help.findViewById(com.calnolix.BELIO.R.id.button_next).performClick();
			assertFalse(help.isFinishing());
		}
		help.findViewById(com.calnolix.BELIO.R.id.button_next).performClick();
		assertLogin(next(help));
		assertTrue(help.isFinishing());
		// The return value is discarded, so only the call's side effect matters before the flag is
		// read.
		PrinoTroApp.getInstance().getSetupParam();
		assertFalse(PrinoTroApp.getInstance().getSetupInfo().isFirstRun());
	}

	@Test
	public void companionPhoneIsRegisteredAndLoggedIn() throws Exception {
		WatchCloudServer server = TestSupport.server();
		companionPhone("+15550009999");
		Activity appstart = start();
		// The phone is registered over the network, so the screen finishes later and the test
		// polls instead of asserting at once.
		TestSupport.await(() -> appstart.isFinishing());
		assertEquals(SlideMenuMain.class.getName(), next(appstart).getComponent().getClassName());
		assertTrue(server.log().toString().contains("/user/regist.gz"));
		assertNotNull(PrinoTroApp.getInstance().getLoginResult().getUserid());
	}

	@Test
	public void companionPhoneWithAnotherPasswordFallsBackToLogin() throws Exception {
		TestSupport.server();
		// The seeded account already owns this phone under another password, so the automatic
		// login fails.
		companionPhone(WatchCloudServer.SEED_PHONE);
		// With the first-run flag cleared, the expected fallback is the login screen, as in
		// laterStartOpensLogin.
		PrinoTroApp.getInstance().getSetupInfo().setFirstRun(false);
		Activity appstart = start();
		TestSupport.await(() -> appstart.isFinishing());
		assertLogin(next(appstart));
	}
}
