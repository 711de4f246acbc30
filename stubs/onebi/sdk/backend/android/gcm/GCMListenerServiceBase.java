package onebi.sdk.backend.android.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * Stand-in for the push-message SDK's listener service, which no package registry serves: it does
 * the device side only. A message arrives as the extras of the intent that starts the service
 * (no push server exists here) and becomes a notification with the app's icon and name that opens
 * the app's activity.
 */
public abstract class GCMListenerServiceBase extends Service {
	/**
	 * The extra that holds the message text.
	 */
	public static final String messageKey = "message";
	private static final String channelId = "messages";

	public abstract Class<?> getActivityClass();

	public abstract int getIconResId();

	public abstract int getAppNameResId();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) onMessageReceived(intent.getStringExtra(messageKey));
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onMessageReceived(String message) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(channelId, getString(getAppNameResId()),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, channelId);
		} else {
			builder = new Notification.Builder(this);
		}
		Intent open = new Intent(this, getActivityClass()).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		builder.setSmallIcon(getIconResId())
				.setContentTitle(getString(getAppNameResId()))
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, open, PendingIntent.FLAG_UPDATE_CURRENT));
		manager.notify(0, builder.build());
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
