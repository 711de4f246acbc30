package com.gamekit.core.app;

/**
 * A single global switch, read by Logger on every call.
 */
public class EngineSettings {
	/**
	 * Turns on debug logging.
	 */
	public static boolean debug = false;
}
