/*
 * Names a music track by its path in the asset manager.
 */
package com.gamekit.core.app.audio;

public class MusicInfo {
	public final String path;

	public MusicInfo(String path) {
		this.path = path;
	}
}
