package com.gamekit.core.app;

import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * What a game tells the framework about itself; the viewport becomes the stage's.
 */
public class AppConfig {
	public String androidUrl;
	public int versionCode;
	public int buildNumber;
	public boolean rateEnabled;
	public String iosUrl;
	/**
	 * Read once in ServiceLocator.create to build the stage, so setting it later has no effect.
	 */
	public Viewport viewport;
}
