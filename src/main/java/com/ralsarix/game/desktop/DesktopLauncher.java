/*
 * Starts the game on the LWJGL3 desktop backend; the window settings come from
 * createConfiguration, which GameHarness also calls.
 */
package com.ralsarix.game.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.ralsarix.game.BisonGame;

/**
 * The desktop start: a 1024x576 window running BisonGame.
 */
public class DesktopLauncher {
	public static Lwjgl3ApplicationConfiguration createConfiguration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("BisonGame");
		config.setWindowedMode(1024, 576);
		return config;
	}

	public static void main(String[] args) {
		// This constructor runs the game loop and returns only when the window closes.
		new Lwjgl3Application(new BisonGame(), createConfiguration());
	}
}
