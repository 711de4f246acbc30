/*
 * Declares the sound effect and music descriptors by asset path and groups them into two arrays so
 * all sounds or all music can be handled together.
 */
package com.ralsarix.game;

import com.gamekit.core.app.audio.MusicInfo;
import com.gamekit.core.app.audio.SoundInfo;

public class GameAssets {
	public static final SoundInfo soundButton = new SoundInfo("data/audio/sound/sound_button.mp3");
	public static final SoundInfo soundCoin = new SoundInfo("data/audio/sound/sound_coin.mp3");
	public static final SoundInfo soundKey = new SoundInfo("data/audio/sound/sound_key.mp3");
	public static final SoundInfo soundLose = new SoundInfo("data/audio/sound/sound_lose.mp3");
	public static final SoundInfo soundWin = new SoundInfo("data/audio/sound/sound_win.mp3");
	public static final SoundInfo soundBlocklet = new SoundInfo("data/audio/sound/sound_blocklet.mp3");

	public static final MusicInfo musicCover = new MusicInfo("data/audio/music/music_cover.mp3");
	public static final MusicInfo musicStage = new MusicInfo("data/audio/music/music_stage.mp3");

	/**
	 * Each sound constant above appears here once; a new sound has to be added to this array too
	 * to be part of the group.
	 */
	public static final SoundInfo[] sounds = {
		soundButton, soundCoin, soundKey,
		soundLose, soundWin, soundBlocklet
	};

	public static final MusicInfo[] musics = {
		musicStage,musicCover
	};
}
