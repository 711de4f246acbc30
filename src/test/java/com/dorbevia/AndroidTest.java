/*
 * Robolectric tests run the Android side on the JVM. They build the launcher activity and the
 * push-message services, then check what they leave behind: the application listener, the
 * notification posted for a message, the service started on a token refresh, and the sender id and
 * token kept in shared preferences. A shadow reports OpenGL ES 2.0 support, and native loading is
 * switched off before any test, so the libgdx Android backend can be created without a device.
 */
package com.dorbevia;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.dorbevia.gcm.GCMListenerService;
import com.dorbevia.gcm.MyInstanceIDListenerService;
import com.dorbevia.gcm.RegistrationIntentService;
import com.ralsarix.game.BisonGame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


import bison.adventure.R;
import onebi.sdk.backend.android.gcm.GCMListenerServiceBase;
import onebi.sdk.backend.android.gcm.RegistrationIntentServiceBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The libgdx Android backend package is listed so that the graphics shadow below can replace its
 * method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = AndroidTest.ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidTest {
	/**
	 * The JVM has no EGL to ask for OpenGL ES 2.0: this reports it there, as a device does.
	 */
	@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics")
	public static class ShadowAndroidGraphics {
		@Implementation
		protected boolean checkGL20() {
			return true;
		}
	}

	@BeforeClass
	public static void withoutNativeLibraries() {
		// the JVM that Robolectric runs in has no Android libgdx.so to load
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Test
	public void theLauncherRunsBisonGame() {
		// create() runs onCreate, which is where the launcher initializes libgdx with the game.
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).create().get();
		assertTrue(launcher.getApplicationListener() instanceof BisonGame);
	}

	@Test
	public void aMessagePostsANotificationThatOpensTheLauncher() {
		Intent message = new Intent().putExtra(GCMListenerServiceBase.messageKey, "New levels");
		// Starting the service with this intent delivers the message; the posted notification is
		// then read back through the notification manager's shadow.
		Robolectric.buildService(GCMListenerService.class, message).create().startCommand(0, 1);
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle());
		assertEquals("New levels", shadowOf(notification).getContentText());
		assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
		// The notification's content intent must open the launcher activity.
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AndroidLauncher.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void aTokenRefreshStartsTheRegistrationService() {
		Robolectric.buildService(MyInstanceIDListenerService.class).create().startCommand(0, 1);
		// The intent of the first service started must name the registration service.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void theRegistrationKeepsTheSenderIdFromTheResources() {
		// handleIntent runs the service's work on the test thread, so its preferences are written
		// before the asserts read them.
		Robolectric.buildIntentService(RegistrationIntentService.class, new Intent()).create().handleIntent();
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences kept = app.getSharedPreferences(RegistrationIntentServiceBase.preferencesName, Context.MODE_PRIVATE);
		assertEquals(app.getString(R.string.gcm_defaultSenderId), kept.getString(RegistrationIntentServiceBase.senderIdKey, null));
		// Any token value is accepted; only its presence is checked.
		assertNotNull(kept.getString(RegistrationIntentServiceBase.tokenKey, null));
	}
}
