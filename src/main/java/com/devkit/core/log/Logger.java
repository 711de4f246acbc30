/*
 * A static debug logger over libgdx's Gdx.app.log.
 */
package com.devkit.core.log;

import com.badlogic.gdx.Gdx;
import com.gamekit.core.app.EngineSettings;

public class Logger {
	/**
	 * Every message shares this one tag.
	 */
	private static final String tag = "BisonGame";

	/**
	 * Logs only while EngineSettings.debug is set.
	 */
	public static void log(String message) {
		if (EngineSettings.debug) Gdx.app.log(tag, message);
	}
}
