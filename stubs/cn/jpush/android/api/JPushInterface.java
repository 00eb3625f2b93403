// Stand-in for the JPush SDK (its push server can't be had): a registration id made once and kept in the app's preferences; pushed custom messages reach the app as the ACTION_MESSAGE_RECEIVED broadcast, which a run sends itself.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static final String KEY = "registration_id";
	private static boolean sDebug;

	public static void setDebugMode(boolean debug) {
		sDebug = debug;
	}

	/** Registers once: the new id is kept. */
	public static void init(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString(KEY, "");
		if (id.length() == 0) {
			// The id here is random and local, not issued by the JPush server.
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY, id).commit();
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
