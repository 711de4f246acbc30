package onebi.sdk.backend.android.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the push-message SDK's token listener, which no package registry serves: when the
 * device's token is refreshed (here, whenever this service is started) it starts the registration
 * service that getServiceClass names.
 */
public abstract class InstanceIDListenerServiceBase extends Service {
	public abstract Class<?> getServiceClass();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		onTokenRefresh();
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	public void onTokenRefresh() {
		startService(new Intent(this, getServiceClass()));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
