/*
 * Plays a sequence of atlas sprites sharing a name prefix: advance accumulates time, and
 * currentFrameIndex maps that time to a frame according to the play mode.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;

public class FrameAnimation {
	private float stateTime = 0;
	private int playMode = 0;
	private Array<Sprite> frames;
	private float frameDuration;
	private int frameCount;

	public FrameAnimation(String prefix, TextureAtlas atlas, float frameDuration, int playMode) {
		frames = atlas.createSprites(prefix);
		frameCount = frames.size;
		for (int i = 0; i < frameCount; ++i) {
			Sprite sp = frames.get(i);
			// Centering the origin makes rotation and scaling pivot around the sprite's middle.
			sp.setOrigin(sp.getWidth()/2, sp.getHeight()/2);
		}
		this.playMode = playMode;
		this.frameDuration = frameDuration;
	}

	public void reset() {
		stateTime = 0;
	}

	public void advance(float dt) {
		stateTime += dt;
	}

	public Sprite currentFrame() {
		return frames.get(currentFrameIndex());
	}

	public void setFrameDuration(float duration) {
		this.frameDuration = duration;
	}

	// play mode 0 stops on the last frame, 1 loops
	public int currentFrameIndex() {
		float total = frameCount * frameDuration;
		if (playMode == 0) {
			if (stateTime >= total) {
				return frameCount - 1;
			}
			// With four frames of 0.1 seconds, a stateTime of 0.25 gives floor(2.5), frame 2.
			return MathUtils.clamp(MathUtils.floor(stateTime / frameDuration), 0, frameCount - 1);
		}
		if (playMode == 1) {
			// Removing whole cycles leaves the time within the current loop: at 0.95 seconds with
			// the same four frames, cycles is 2 and the remaining 0.15 gives frame 1.
			int cycles = MathUtils.floor(stateTime / total);
			return MathUtils.clamp(MathUtils.floor((stateTime - cycles * total) / frameDuration), 0, frameCount - 1);
		}
		return 0;
	}

	/**
	 * Ignores the play mode, so a looping animation reports finished once its first cycle has
	 * elapsed.
	 */
	public boolean isFinished() {
		float total = frameCount * frameDuration;
		return stateTime >= total;
	}
}
