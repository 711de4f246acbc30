/*
 * Runs a Walker enemy that fires a dagger when it is walking toward the player and within one view
 * width. update runs the reload timer and spawns the bullet. updateState, which Walker.collide
 * calls, plays the shoot animation and restores walking when it ends. shootPending carries the
 * request from update to updateState, and ready blocks another shot until the animation has
 * finished.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;

public abstract class Shooter extends Walker {
	
	private float bulletOffsetX;
	private float bulletOffsetY;
	private float reloadTime;
	private float reloadTimer = 0f;
	private boolean facingLeft = false;
	/**
	 * Stays false from the shot until the shoot animation ends, so reloadTimer alone cannot
	 * trigger a second shot.
	 */
	private boolean ready = false;
	private boolean shooting = false;
	private boolean shootPending = false;
	/**
	 * Holds the walking speed while the shooter stands still to shoot.
	 */
	private float savedVelocityX;

	private Sprite sprite;

	private FrameAnimation idleAnim;
	private FrameAnimation shootAnim;

	
	@Override
	public void update(float dt, Object[] objects, int count) {
		super.update(dt,objects,count);
		// The timer keeps counting while not ready. It was zeroed at the shot, so the next shot
		// needs fReload seconds (default 3) counted from the previous one.
		reloadTimer += dt;
		if(reloadTimer>=reloadTime && ready) {
			// && binds tighter than ||, so each position test pairs with its own velocity sign.
			// For example, when moving right, the player's left edge must be past this right edge.
			if(velocity.x>0 && level.player.bounds.x>bounds.x+bounds.width ||
					velocity.x<0 && level.player.bounds.x+level.player.bounds.width<bounds.x) {
				// Measured between left edges, the horizontal distance must be at most one view
				// width.
				boolean trigger = Math.abs(bounds.x-level.player.bounds.x)<=level.viewBounds.width;
				if(trigger) {
					ready = false;
					reloadTimer = 0f;
					
					MapProperties props = mapObject.getProperties();
					// The angle is written into this shooter's own map properties, which are then
					// handed to the Dagger spawn; 180 sends it left and 0 sends it right.
					props.put("fBulletAngle", level.player.bounds.x<bounds.x ? 180f : 0f);
					
					Bullet bullet = (Bullet) ObjectType.Dagger.spawn(mapObject, level);
					// The offsets are measured from the shooter's bottom-left corner, default (24,
					// 18), and do not change with facing.
					bullet.moveTo(
							bounds.x+bulletOffsetX,
							bounds.y+bulletOffsetY);
					bullet.layer = layer;
					for(int i=0;i<count;i++) {
						if(objects[i]==this) {
							// The pause below is set up only if this shooter is found in objects.
							level.entities.insert(i, bullet);
							// stop walking until the shoot animation has played
							savedVelocityX = velocity.x;
							velocity.x = 0f;
							shootPending = true;
							break;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		
		if(!dying) {
			sprite.setPosition(bounds.x-offsetX + (bounds.width-sprite.getWidth())/2f,
					bounds.y-offsetY);
			if(facingLeft) sprite.flip(true,false);
			sprite.draw(batch,1f);
			if(facingLeft) sprite.flip(true,false);
		}
	}

	@Override
	protected void loadAssets(MapObject mapObject, GameWorld world) { 
		super.loadAssets(mapObject, world);
		idleAnim = new FrameAnimation(
				String.format("%s_anim_1", getAnimPrefix()), 
				world.atlas, 
				0.15f / 2.25f,
				1);
		shootAnim = new FrameAnimation(
				String.format("%s_anim_2", getAnimPrefix()), 
				world.atlas, 
				0.1f,
				0);
	}

	public abstract String getAnimPrefix();
	
	@Override
	protected void setupAnimation() {
		idleAnim.reset();
		shootAnim.reset();
		sprite = idleAnim.currentFrame();
	}
	
	@Override
	protected void updateState(float dt) {
		super.updateState(dt);
		
		if(velocity.x>0) {
			facingLeft = false;
		} else if(velocity.x<0) {
			facingLeft = true;
		}
		
		// update set velocity.x to 0, so the facing test above keeps the direction from before the
		// shot.
		if(shootPending) {
			shootPending = false;
			shooting = true;
			shootAnim.reset();
		}
		if(shooting) {
			shootAnim.advance(dt);
			sprite = shootAnim.currentFrame();
			if(shootAnim.isFinished()) {
				shooting = false;
				ready = true;
				// Restoring the saved speed resumes walking, and ready lets the next shot fire
				// once the reload time has passed.
				velocity.x = savedVelocityX;
			}
		} else {
			idleAnim.advance(dt);
			sprite = idleAnim.currentFrame();
		}
	}

	@Override
	public void load(MapObject mapObject, GameWorld world) {
		super.load(mapObject, world);
		
		MapProperties props = mapObject.getProperties();
		
		reloadTimer = 0f;
		reloadTime = props.get("fReload", 3f, Float.class);
		bulletOffsetX = props.get("fBulletOffsetX", 24f, Float.class);
		bulletOffsetY = props.get("fBulletOffsetY", 18f, Float.class);
		ready = true;
	}

}
