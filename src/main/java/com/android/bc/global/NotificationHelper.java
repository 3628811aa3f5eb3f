/*
 * Registers the app's default notification channel on Android O and later, with high importance
 * and a custom sound; on older versions it does nothing.
 */
package com.android.bc.global;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.android.bc.R;
import com.android.bc.util.Utility;

public class NotificationHelper {

	private static final String CHANNEL_NAME = "Default Channel";
	private static final String CHANNEL_DESCRIPTION = "this is default channel!";

	@TargetApi(Build.VERSION_CODES.O)
	public static void adaptNotification(Context base) {
		// NotificationChannel exists only from API 26, so the whole setup is skipped below that,
		// and @TargetApi keeps lint quiet about the guarded calls.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			//创建通道
			NotificationChannel mNotificationChannel = new NotificationChannel(Utility.getResString(R.string.default_notification_channel_id),
					CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
			mNotificationChannel.setDescription(CHANNEL_DESCRIPTION);

			//读取音频文件
			String mSoundUri = "android.resource://" + base.getPackageName() + "/2131099652";
			Uri sound = Uri.parse(mSoundUri);

			AudioAttributes audioAttributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
					.build();

			mNotificationChannel.setSound(sound, audioAttributes);

			NotificationManager mNotificationManager = (NotificationManager) base.getSystemService(Context.NOTIFICATION_SERVICE);
			// Calling this again with the same channel id is allowed, but an existing channel
			// keeps its sound and importance.
			mNotificationManager.createNotificationChannel(mNotificationChannel);
		}
	}

}
