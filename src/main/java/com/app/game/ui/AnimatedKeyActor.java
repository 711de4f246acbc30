/*
 * Draws a looping base animation and, after play(), overlays a second animation on top until that
 * one finishes. play() also swaps the base for another animation while the overlay runs; stop()
 * rewinds all three and restores the original base.
 */
package com.app.game.ui;

import com.ralsarix.game.objects.FrameAnimation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AnimatedKeyActor extends AnimatedSpriteActor {
	private Sprite currentFrame;
	private boolean playing = false;
	private FrameAnimation playAnim;
	private FrameAnimation stateAnim;
	private FrameAnimation baseAnim;
	
	public AnimatedKeyActor(TextureAtlas atlas, String key, float frameDuration) {
		super(atlas, key, frameDuration, 1);
		playAnim = new FrameAnimation("key_anim_0", atlas, 1.0f / 15, 1);
		stateAnim = new FrameAnimation("key_anim_1", atlas, 1.0f / 15, 0);
		// Kept so stop() can restore the constructor's animation after play() has replaced the
		// inherited field.
		baseAnim = animation;
	}
	
	public void stop() {
		stateAnim.reset();
		baseAnim.reset();
		playAnim.reset();
		playing = false;
		animation = baseAnim;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		if (playing) {
			stateAnim.advance(delta);
			currentFrame = stateAnim.currentFrame();
			
			if (stateAnim.isFinished()) {
				// The base stays on playAnim after the overlay ends; only stop() switches it back.
				playing = false;
			}
		}
	}
	
	public void play() {
		animation = playAnim;
		stateAnim.reset();
		playing = true;
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (playing) {
			currentFrame.setPosition(getX(), getY());
			currentFrame.draw(batch, 1);
		}
	}
}
