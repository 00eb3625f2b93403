/*
 * Exercises the login and register forms of UserManagerActivity under Robolectric, with
 * TestSupport.server() supplying the server. The forms are stacked in usermanager_container, and
 * top() takes the last child as the visible one once its area code has been looked up. Helpers set
 * field text and click directly. pick() taps a view and then a button in the popup that the tap
 * opened. awaitMainScreen expects the activity to finish and start SlideMenuMain. The tests cover
 * wrong and right passwords, each register check, country choice, back navigation, and when
 * auto-login runs.
 */
package com.prinotro.www.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.MACRO;
import com.galverex.mytools.utils.SetupInfo;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.TestSupport;
import com.prinotro.www.act.CountrySelectActivity;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.act.UserManagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cloud.WatchCloudServer;

/** The login and register forms of UserManagerActivity against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * setup() brings the activity to the resumed state, so the form views exist when the helpers
	 * look for them.
	 */
	private static UserManagerActivity open(Intent intent) {
		return Robolectric.buildActivity(UserManagerActivity.class, intent).setup().get();
	}

	/** The form on top; the area code it looked up is in. */
	private static View top(Activity activity) {
		ViewGroup forms = (ViewGroup) activity.findViewById(R.id.usermanager_container);
		// A switched-to form is added on top, so the last child is the one in view. After a switch
		// to register this returns the register form.
		final View form = forms.getChildAt(forms.getChildCount() - 1);
		// The area code is filled in asynchronously; reading it without waiting could see an empty
		// field.
		TestSupport.await(() -> text(form, R.id.area_code_tv).length() > 0);
		return form;
	}

	private static String text(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	private static void type(View form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	private static void click(View form, int id) {
		form.findViewById(id).performClick();
	}

	private static void awaitToast(String text) {
		// Only the latest toast is compared, so a toast that is quickly replaced by another is not
		// matched.
		TestSupport.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void awaitMainScreen(Activity activity) {
		// A successful login finishes this activity. The assertion then needs SlideMenuMain to be
		// the activity it started.
		TestSupport.await(() -> activity.isFinishing());
		assertEquals(SlideMenuMain.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Picks in the popup that a tap on the view opened: the button with this id. */
	private static void pick(View form, int view, int button) {
		click(form, view);
		// Uses the latest popup of the application, so it must follow directly after the tap that
		// opened it.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(button).performClick();
	}

	@Test
	public void wrongThenGoodPassword() {
		TestSupport.server();
		UserManagerActivity activity = open(new Intent());
		View form = top(activity);
		// With no country picked yet, the area code defaults to +1.
		assertEquals("+1", text(form, R.id.area_code_tv));
		type(form, R.id.edittext_phone, "5551230001");
		type(form, R.id.edittext_password, "nope");
		click(form, R.id.button_login);
		// The failure toast joins the login-fail text and the wrong-password reason with a period
		// and a space.
		awaitToast(activity.getString(R.string.str_login_fail) + ". " + activity.getString(R.string.str_wrong_password));

		type(form, R.id.edittext_password, WatchCloudServer.SEED_PASSWORD);
		((CheckBox) form.findViewById(R.id.checkbox_remember)).setChecked(true);
		click(form, R.id.button_login);
		awaitMainScreen(activity);
		assertEquals("1001", PrinoTroApp.getInstance().getLoginResult().getUserid());
		PrinoTroApp.getInstance().getSetupParam();
		assertEquals(WatchCloudServer.SEED_PHONE, PrinoTroApp.getInstance().getSetupInfo().getUserName());
		assertEquals(WatchCloudServer.SEED_PASSWORD, PrinoTroApp.getInstance().getSetupInfo().getPassword());
	}

	@Test
	public void registerFailsACheckThenSucceedsBackToTheFilledLogin() {
		TestSupport.server();
		UserManagerActivity activity = open(new Intent());
		click(top(activity), R.id.button_register);
		View form = top(activity);
		// The trailing space is trimmed: the login form later shows +1 followed by the bare
		// number.
		type(form, R.id.edittext_phone, "5550004444 ");
		type(form, R.id.edittext_account, "Sam");
		type(form, R.id.edittext_password, "pw4");
		type(form, R.id.edittext_password_1, "pw4");
		// Confirming the birthday picker without changing it is enough to set a birthday.
		pick(form, R.id.textview_birthday, R.id.button_ok);
		// a tap above the sex menu closes it and leaves the sex unchosen
		click(form, R.id.textview_sex);
		// An ACTION_UP at y = -1 lies above the popup's content, which closes the popup without a
		// choice.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, -1, 0));
		click(form, R.id.button_rigister);
		// Sex is the only field still missing here, so its toast appears.
		assertEquals(activity.getString(R.string.str_choice_sex), ShadowToast.getTextOfLatestToast());

		pick(form, R.id.textview_sex, R.id.sex_popupmenu_button_man);
		click(form, R.id.button_rigister);
		// After a successful register the activity switches back to the login form, already filled
		// with the full number.
		awaitToast(activity.getString(R.string.str_register_succ));
		View login = top(activity);
		assertEquals("+15550004444", text(login, R.id.edittext_phone));
		// No password is typed here, yet login succeeds, so the password from the register form is
		// carried over as well.
		click(login, R.id.button_login);
		awaitMainScreen(activity);
	}

	@Test
	public void registerChecksEachFieldAndATakenPhone() {
		TestSupport.server();
		// Starting in the register module puts the register form on top directly.
		Intent intent = new Intent().putExtra(MACRO.USER_MANAGER_DEFAULT_MODULE, UserManagerActivity.MODULE_REGISTER);
		UserManagerActivity activity = open(intent);
		View form = top(activity);
		// Each missing or wrong field gets its own toast, and the phone is checked first.
		click(form, R.id.button_rigister);
		assertEquals(activity.getString(R.string.str_input_phone_number), ShadowToast.getTextOfLatestToast());
		type(form, R.id.edittext_phone, "5551230001");
		click(form, R.id.button_rigister);
		assertEquals(activity.getString(R.string.str_input_user_name), ShadowToast.getTextOfLatestToast());
		type(form, R.id.edittext_account, "Sam");
		pick(form, R.id.textview_sex, R.id.sex_popupmenu_button_woman);
		assertEquals(activity.getString(R.string.str_female), text(form, R.id.textview_sex));
		click(form, R.id.button_rigister);
		assertEquals(activity.getString(R.string.str_input_login_psw), ShadowToast.getTextOfLatestToast());
		type(form, R.id.edittext_password, "pw1");
		type(form, R.id.edittext_password_1, "pw2");
		click(form, R.id.button_rigister);
		assertEquals(activity.getString(R.string.str_psw_not_match), ShadowToast.getTextOfLatestToast());
		// A mismatch clears both password fields.
		assertEquals("", text(form, R.id.edittext_password) + text(form, R.id.edittext_password_1));
		type(form, R.id.edittext_password, "pw1");
		type(form, R.id.edittext_password_1, "pw1");
		click(form, R.id.button_rigister);
		assertEquals(activity.getString(R.string.str_choice_birthday), ShadowToast.getTextOfLatestToast());
		pick(form, R.id.textview_birthday, R.id.button_ok);
		click(form, R.id.button_rigister);
		// The number already belongs to the seeded account, so the server refuses it. The toast
		// joins the fail text and the reason with no separator.
		awaitToast(activity.getString(R.string.str_register_fail) + activity.getString(R.string.str_ueser_already_exist));
	}

	@Test
	public void registerTakesThePickedCountryAndBackGoesToLogin() {
		TestSupport.server();
		Intent intent = new Intent().putExtra(MACRO.USER_MANAGER_DEFAULT_MODULE, UserManagerActivity.MODULE_REGISTER);
		UserManagerActivity activity = open(intent);
		View form = top(activity);
		// Tapping the area code opens CountrySelectActivity for a result.
		click(form, R.id.area_code_tv);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(CountrySelectActivity.class.getName(), request.intent.getComponent().getClassName());
		// The form takes a result with code 20 and country and code extras, and shows the code
		// with a leading +.
		shadowOf(activity).receiveResult(request.intent, 20, new Intent().putExtra("country", "Germany").putExtra("code", "49"));
		assertEquals("+49", text(form, R.id.area_code_tv));

		// Back on the register form returns to the login form instead of closing the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(top(activity).findViewById(R.id.button_login) != null);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void autoLoginUnlessLoggedOut() throws Exception {
		WatchCloudServer server = TestSupport.server();
		// Stored credentials with the remember and auto-login flags set are what make the form log
		// in by itself.
		SetupInfo setup = PrinoTroApp.getInstance().getSetupInfo();
		setup.setUserName(WatchCloudServer.SEED_PHONE);
		setup.setPassword(WatchCloudServer.SEED_PASSWORD);
		setup.setRemberPassword(true);
		setup.setAutoLogin(true);
		// LOGIN_FLAG true, the extra sent after logout, must stop the auto-login.
		UserManagerActivity loggedOut = open(new Intent().putExtra("LOGIN_FLAG", true));
		top(loggedOut);
		// The sleep and one more await give any automatic request time to reach the server, so an
		// empty log means none was sent.
		Thread.sleep(300);
		TestSupport.await(() -> true);
		assertTrue(server.log().isEmpty());
		assertNull(shadowOf(loggedOut).getNextStartedActivity());
		// The remembered user name still fills the phone field.
		assertEquals(WatchCloudServer.SEED_PHONE, text(top(loggedOut), R.id.edittext_phone));

		// Without the flag, the same stored setup logs in unaided and opens the main screen.
		awaitMainScreen(open(new Intent()));
	}
}
