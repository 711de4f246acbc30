/*
 * Plays a frame animation from a texture atlas as a scene2d actor: act() advances it and caches
 * the current frame, and draw() paints that frame at the actor's position.
 */
package com.app.game.ui;

import com.ralsarix.game.objects.FrameAnimation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class AnimatedSpriteActor extends Actor {
	protected FrameAnimation animation;
	private Sprite frame;
	
	public AnimatedSpriteActor(TextureAtlas atlas, String key, float frameDuration) {
		this(atlas, key, frameDuration, 1);
	}
	
	public AnimatedSpriteActor(TextureAtlas atlas, String key, float frameDuration, int mode) {
		animation = new FrameAnimation(key, atlas, frameDuration, mode);
		frame = animation.currentFrame();
		// The actor's size comes from the first frame only; later frames of other sizes do not
		// resize it.
		setSize(frame.getWidth(), frame.getHeight());
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		animation.advance(delta);
		frame = animation.currentFrame();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		
		frame.setPosition(getX(), getY());
		// Drawn at full alpha; parentAlpha and the actor's color are not applied.
		frame.draw(batch, 1.0f);
	}
}
