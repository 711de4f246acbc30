/*
 * Runs a Walker enemy that plays a walk animation, named from a subclass prefix, and mirrors it
 * toward its direction of travel. loadAssets builds the animation once per instance.
 * setupAnimation rewinds it on each load, updateState advances it on each tick, and draw renders
 * its current frame.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;

public abstract class AnimatedEnemy extends Walker {
	private FrameAnimation walkAnim;
	private boolean facingLeft;

	private Sprite sprite;

	@Override
	public void draw(Batch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		
		if(!dying) {
			// The frame is centred horizontally on the bounds and sits on their bottom edge. It is
			// drawn only while alive, because Walker draws the death animation instead.
			sprite.setPosition(bounds.x-offsetX + (bounds.width-sprite.getWidth())/2f,
					bounds.y-offsetY);
			// flip changes the sprite itself, so the second flip undoes it and the next draw
			// starts unmirrored.
			if(facingLeft) sprite.flip(true,false);
			sprite.draw(batch,1f);
			if(facingLeft) sprite.flip(true,false);
		}
	}

	@Override
	protected void loadAssets(MapObject mapObject, GameWorld world) { 
		super.loadAssets(mapObject, world);
		// 0.15 / 2.25 is about 0.0667, the same value Walker passes for its death animation.
		walkAnim = new FrameAnimation(
				String.format("%s_anim_1", getAnimPrefix()), 
				world.atlas, 
				0.15f / 2.25f,
				1);
	}

	public abstract String getAnimPrefix();
	
	@Override
	protected void setupAnimation() {
		walkAnim.reset();
		sprite = walkAnim.currentFrame();
		facingLeft = false;
	}
	
	@Override
	protected void updateState(float dt) {
		// A zero horizontal velocity keeps the last facing.
		if(velocity.x>0) {
			facingLeft = false;
		} else if(velocity.x<0) {
			facingLeft = true;
		}
		
		walkAnim.advance(dt);
		sprite = walkAnim.currentFrame();
	}

}
