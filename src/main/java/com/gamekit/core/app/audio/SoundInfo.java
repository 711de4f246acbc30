/*
 * Names a sound effect by its path in the asset manager.
 */
package com.gamekit.core.app.audio;

public class SoundInfo {
	public final String path;

	public SoundInfo(String path) {
		this.path = path;
	}
}
