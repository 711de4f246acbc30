/*
 * Wraps the asset manager and the saved audio settings. Each play call looks up an already loaded
 * sound or music track by its path, and does nothing while the matching setting is off. The last
 * track started is remembered so that a listener on the music setting can stop it when music is
 * switched off.
 */
package com.gamekit.core.app;

import com.b.c.model.AudioSettings;
import com.b.c.model.Observable;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.gamekit.core.app.audio.MusicInfo;
import com.gamekit.core.app.audio.SoundInfo;

/**
 * Plays loaded sounds and music while AudioSettings allows them; turning music off stops what
 * plays.
 */
public class AudioPlayer {
	private final AssetManager assets;
	private final AudioSettings settings;
	private Music playing;

	public AudioPlayer(AssetManager assets, AudioSettings settings) {
		this.assets = assets;
		this.settings = settings;
		settings.addListener(AudioSettings.musicKey, new Observable.Listener<Boolean>() {
			@Override
			public void onChanged(Observable observable, String key, Boolean oldValue, Boolean newValue) {
				if (!newValue && playing != null) playing.stop();
			}
		});
	}

	public void play(SoundInfo sound) {
		if (settings.isSoundOn()) assets.get(sound.path, Sound.class).play();
	}

	public void play(MusicInfo music, boolean loop) {
		if (!settings.isMusicOn()) return;
		// AssetManager.get throws if the track has not been loaded yet.
		playing = assets.get(music.path, Music.class);
		playing.setLooping(loop);
		playing.play();
	}

	public void stop(MusicInfo music) {
		assets.get(music.path, Music.class).stop();
	}
}
