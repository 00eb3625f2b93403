// Stand-in for the JPush SDK (its push server can't be had): a registration id made once and kept in the app's preferences; pushed custom messages reach the app as the ACTION_MESSAGE_RECEIVED broadcast, which a run sends itself.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";

	private static final String KEY = "registration_id";
	private static boolean sDebug;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	/** Registers once: the new id is kept and broadcast to the app. */
	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString(KEY, "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY, id).commit();
			String pkg = context.getPackageName();
			context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID).addCategory(pkg).setPackage(pkg)
					.putExtra(EXTRA_REGISTRATION_ID, id));
		}
		if (sDebug) {
			Log.d("JPush", "registration id: " + id);
		}
	}

	/** "" before init. */
	public static String getRegistrationID(Context context) {
		return prefs(context).getString(KEY, "");
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}
}
