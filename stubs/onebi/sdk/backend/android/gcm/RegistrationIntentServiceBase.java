package onebi.sdk.backend.android.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the push-message SDK's registration service, which no package registry serves. With
 * no push server here, registering means making this device's token for the sender getSenderId
 * names; the sender and the token are kept in the shared preferences "registration".
 */
public abstract class RegistrationIntentServiceBase extends IntentService {
	public static final String preferencesName = "registration";
	public static final String senderIdKey = "senderId";
	public static final String tokenKey = "token";

	public RegistrationIntentServiceBase(String name) {
		super(name);
	}

	public abstract String getSenderId();

	@Override
	protected void onHandleIntent(Intent intent) {
		SharedPreferences prefs = getSharedPreferences(preferencesName, MODE_PRIVATE);
		prefs.edit().putString(senderIdKey, getSenderId()).putString(tokenKey, UUID.randomUUID().toString()).apply();
	}
}
