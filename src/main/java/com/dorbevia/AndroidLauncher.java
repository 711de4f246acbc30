/*
 * Once the activity is created, hands a new BisonGame to the libgdx Android backend with a default
 * configuration.
 */
package com.dorbevia;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.ralsarix.game.BisonGame;

/**
 * The Android start: runs BisonGame full screen.
 */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity's own setup finishes before libgdx attaches its view.
		super.onCreate(savedInstanceState);
		initialize(new BisonGame(), new AndroidApplicationConfiguration());
	}
}
