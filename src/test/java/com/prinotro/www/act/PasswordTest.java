/*
 * Tests the forgotten-password flow (FindPwdActivity, then ResetPasswordActivity), the logged-in
 * change through ModifyUserPassActivity, and the refusals on both screens. Each success is proven
 * by logging in through UserManagerActivity with the new password and reaching SlideMenuMain. The
 * server from TestSupport.server() holds a seeded user, and verifyCode gives the code it issued
 * for a phone. Checks the screen makes by itself are asserted at once; outcomes that depend on a
 * server reply are polled.
 */
package com.prinotro.www.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;
import com.prinotro.www.bean.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cloud.WatchCloudServer;

/** Find and reset a forgotten password, and change the password of the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void awaitToast(String text) {
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Types the code or old password and the new password twice, then OK. */
	private static void submit(Activity activity, int first, String value, String password, String again) {
		type(activity, first, value);
		type(activity, R.id.edittext_password, password);
		type(activity, R.id.edittext_password_1, again);
		// Both screens use the same two password field ids and the same OK button, which lets one
		// helper serve both.
		activity.findViewById(R.id.button_right).performClick();
	}

	/** The login form takes this phone and password to the main screen. */
	private static void assertLogsIn(String phone, String password) {
		Activity login = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
		type(login, R.id.edittext_phone, phone);
		type(login, R.id.edittext_password, password);
		login.findViewById(R.id.button_login).performClick();
		TestSupport.await(() -> login.isFinishing());
		assertEquals(SlideMenuMain.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	/** FindPwdActivity with the area code it looked up and the number typed. */
	private static FindPwdActivity findPwd(String number) {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		// The area code is looked up when the screen opens, so the number is typed only after it
		// appears.
		TestSupport.await(() -> text(find, R.id.area_code_tv).length() > 0);
		type(find, R.id.mobile_num_et, number);
		find.findViewById(R.id.button_right).performClick();
		// Confirming the dialog starts the phone lookup; the result arrives later.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return find;
	}

	private static ResetPasswordActivity reset(String phone) {
		return Robolectric.buildActivity(ResetPasswordActivity.class,
				new Intent().putExtra("phone", phone)).setup().get();
	}

	private static void loggedInAsSeed() {
		LoginEntity user = new LoginEntity();
		user.setUserid("1001");
		PrinoTroApp.getInstance().setLoginResult(user);
	}

	@Test
	public void findAndResetPasswordThenLogIn() {
		WatchCloudServer server = TestSupport.server();
		FindPwdActivity find = findPwd("5551230001");
		TestSupport.await(() -> find.isFinishing());
		Intent next = shadowOf(find).getNextStartedActivity();
		// The screen passes the full phone, area code plus typed number, to the reset screen.
		assertEquals(WatchCloudServer.SEED_PHONE, next.getStringExtra("phone"));

		ResetPasswordActivity reset = reset(next.getStringExtra("phone"));
		// Only the server knows the code it issued, so the test reads it back from the server.
		submit(reset, R.id.edittext_code, server.verifyCode(WatchCloudServer.SEED_PHONE), "fresh1", "fresh1");
		TestSupport.await(() -> reset.isFinishing());
		assertEquals(reset.getString(R.string.str_reset_password_succ), ShadowToast.getTextOfLatestToast());
		assertLogsIn(WatchCloudServer.SEED_PHONE, "fresh1");
	}

	@Test
	public void changePassword() {
		TestSupport.server();
		loggedInAsSeed();
		ModifyUserPassActivity modify = Robolectric.buildActivity(ModifyUserPassActivity.class).setup().get();
		submit(modify, R.id.edittext_old_password, WatchCloudServer.SEED_PASSWORD, "fresh2", "fresh2");
		TestSupport.await(() -> modify.isFinishing());
		assertEquals(modify.getString(R.string.str_modify_psw_succ), ShadowToast.getTextOfLatestToast());
		assertLogsIn(WatchCloudServer.SEED_PHONE, "fresh2");
	}

	@Test
	public void resetRefusesEmptyCodeMismatchAndAWrongCode() {
		WatchCloudServer server = TestSupport.server();
		findPwd("5551230001");
		// Waits until a code exists, so the wrong code below is compared against an issued one.
		TestSupport.await(() -> server.verifyCode(WatchCloudServer.SEED_PHONE) != null);
		ResetPasswordActivity reset = reset(WatchCloudServer.SEED_PHONE);
		submit(reset, R.id.edittext_code, "", "fresh1", "fresh1");
		// The empty code is refused before any request, so the toast is already there and is not
		// polled.
		assertEquals(reset.getString(R.string.str_input_verification_code), ShadowToast.getTextOfLatestToast());
		submit(reset, R.id.edittext_code, "000000x", "fresh1", "fresh2");
		// The two new passwords differ, which is also refused without a request.
		assertEquals(reset.getString(R.string.str_psw_not_match), ShadowToast.getTextOfLatestToast());
		submit(reset, R.id.edittext_code, "000000x", "fresh1", "fresh1");
		// A wrong code is refused by the server, so this toast comes later and is polled.
		awaitToast(reset.getString(R.string.str_reset_password_fail));
		assertFalse(reset.isFinishing());
		// The failed reset left the seeded password working.
		assertLogsIn(WatchCloudServer.SEED_PHONE, WatchCloudServer.SEED_PASSWORD);
	}

	@Test
	public void changeRefusesAWrongOldPasswordAndKeepsTheRememberedOneRight() {
		TestSupport.server();
		loggedInAsSeed();
		// With the remember option on, the stored password must follow the change.
		PrinoTroApp.getInstance().getSetupInfo().setRemberPassword(true);
		ModifyUserPassActivity modify = Robolectric.buildActivity(ModifyUserPassActivity.class).setup().get();
		submit(modify, R.id.edittext_old_password, "", "fresh2", "fresh2");
		assertEquals(modify.getString(R.string.str_input_old_psw), ShadowToast.getTextOfLatestToast());
		submit(modify, R.id.edittext_old_password, "wrong", "fresh2", "fresh2");
		awaitToast(modify.getString(R.string.str_modify_psw_fail));
		assertFalse(modify.isFinishing());
		submit(modify, R.id.edittext_old_password, WatchCloudServer.SEED_PASSWORD, "fresh2", "fresh2");
		TestSupport.await(() -> modify.isFinishing());
		// The return value is discarded, so only the call's side effect matters before the stored
		// password is read.
		PrinoTroApp.getInstance().getSetupParam();
		assertEquals("fresh2", PrinoTroApp.getInstance().getSetupInfo().getPassword());
	}

	@Test
	public void findPwdTakesThePickedCountryAndTellsAnUnknownPhone() {
		TestSupport.server();
		FindPwdActivity find = findPwd("5550007777");
		// This toast text is the server's own message for a phone with no account.
		awaitToast("User Not EXIST");

		find.findViewById(R.id.country_tv).performClick();
		ShadowActivity.IntentForResult request = shadowOf(find).getNextStartedActivityForResult();
		CountrySelectActivity select = Robolectric.buildActivity(CountrySelectActivity.class, request.intent).setup().get();
		ListView list = (ListView) select.findViewById(R.id.listview_country);
		int germany = 0;
		// Linear search for the first country whose label starts with "Germany"; if there were
		// none, getItem would throw past the end.
		while (!list.getAdapter().getItem(germany).toString().startsWith("Germany")) {
			germany++;
		}
		list.performItemClick(null, germany, germany);
		// The chosen country is handed back as the select screen's result, as the system would on
		// its close.
		shadowOf(find).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("Germany", text(find, R.id.country_tv));
		assertEquals("+49", text(find, R.id.area_code_tv));
	}
}
