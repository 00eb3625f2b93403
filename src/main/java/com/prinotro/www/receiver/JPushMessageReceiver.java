/*
 * Listens for JPush broadcasts and acts only on custom messages: it decodes the JSON into
 * XGPushEntity_Content_PushMsg and inserts it into SQLite through the app. It then sets
 * FragmentMessage.listUpdate so the message list reloads on its next resume. It shows a
 * notification only when notifications are enabled in SetupInfo, with sound and vibration taken
 * from the same settings.
 */
package com.prinotro.www.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import cn.jpush.android.api.JPushInterface;

import com.calnolix.BELIO.R;
import com.galverex.mytools.utils.SetupInfo;
import com.galverex.mytools.utils.TcLog;
import com.prinotro.www.PrinoTroApp;
import com.prinotro.www.act.SlideMenuMain;
import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;
import com.prinotro.www.slidemenu.FragmentMessage;

import net.arnx.jsonic.JSON;
import net.arnx.jsonic.JSONException;

/**
 * JPush自定义消息：保存到数据库，通知开启时弹出通知
 */
public class JPushMessageReceiver extends BroadcastReceiver {
	private String tag = JPushMessageReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, including JPush's own notification and registration broadcasts, is
		// ignored.
		if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			return;
		}
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		TcLog.d(tag, "message: " + message);
		XGPushEntity_Content_PushMsg msg = null;
		try {
			msg = JSON.decode(message, XGPushEntity_Content_PushMsg.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A message that fails to decode is dropped: nothing is stored, and no flag or
		// notification is raised.
		if (msg == null) {
			return;
		}
		msg.getContent();
		long id = PrinoTroApp.getInstance().getSqliteTools().insertMessageEntity(msg);
		// FragmentMessage.onResume reads this flag and reloads its list from the database.
		FragmentMessage.listUpdate = 1;

		SetupInfo setupInfo = PrinoTroApp.getInstance().getSetupInfo();
		if (setupInfo.isNotificationmsg()) {
			// The new row id is used as the notification id, so each stored message gets its own
			// notification instead of replacing the previous one.
			showNotification(context, (int) id, msg.getFormatContent(), setupInfo.isAudio(), setupInfo.isVibration());
		}
	}

	private void showNotification(Context context, int id, String text, boolean audio, boolean vibration) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification shares request code 0 with FLAG_UPDATE_CURRENT, so they all reuse one
		// PendingIntent that opens SlideMenuMain.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, SlideMenuMain.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 渠道的声音和震动创建后不能更改，每种组合一个渠道
			String channelId = "message_" + audio + "_" + vibration;
			NotificationChannel channel = new NotificationChannel(channelId,
					context.getString(R.string.str_main_messages), NotificationManager.IMPORTANCE_DEFAULT);
			// A null sound URI makes the channel silent.
			channel.setSound(audio ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : null, null);
			channel.enableVibration(vibration);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
			// Before Android O the defaults are a bitmask: with both settings on it is
			// DEFAULT_SOUND | DEFAULT_VIBRATE, and with neither it is 0, so there is no sound or
			// vibration.
			builder.setDefaults((audio ? Notification.DEFAULT_SOUND : 0) | (vibration ? Notification.DEFAULT_VIBRATE : 0));
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		manager.notify(id, builder.build());
	}
}
