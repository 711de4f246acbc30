/*
 * Runs a physics enemy that patrols back and forth. It turns at side collisions and at the edges
 * of the object it last landed on. It dies when stomped and hurts the player on any other contact.
 * On death it stops and plays a death-effect animation until expired. Subclasses hook in through
 * setupAnimation during load and updateState after each collide.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.ralsarix.game.GameAssets;

public class Walker extends PhysicsBody {
	private FrameAnimation deathAnim;
	
	private Sprite sprite;
	public GameObject ground;

	@Override
	public void die() {
		super.die();
		// Zeroing the velocity keeps the body where it died while the death animation plays.
		velocity.set(0f,0f);
	}
	
	@Override
	public void animate(float dt) {
		deathAnim.advance(dt);
		sprite = deathAnim.currentFrame();
		if(deathAnim.isFinished()) {
			expired = true;
		}
	}
	
	@Override
	public void collide(float dt, Player player, 
			Object[] objects, int osize,
			Object[] entities, int esize) {
		super.collide(dt,player, objects, osize, entities, esize);
		
		// ground is whatever onLandedOn last reported. Reaching its right or left edge clamps x
		// back onto it and reverses direction, keeping the walker on that object.
		if(ground!=null) {
			if(velocity.x>0) {
				if(bounds.x+bounds.width>=ground.bounds.x+ground.bounds.width) {
					setX(ground.bounds.x+ground.bounds.width-bounds.width);
					velocity.x = -velocity.x;
				}
			} else if(velocity.x<0) {
				if(bounds.x<ground.bounds.x) {
					setX(ground.bounds.x);
					velocity.x = -velocity.x;
				}
			}
		}
		
		if(collidesWithPlayer()) {
			Rectangle pb = level.player.bounds;
			// A stomp needs the player falling, with its previous bottom at or above this walker's
			// previous top.
			if(level.player.velocity.y<0 && 
					level.player.prevY>=prevY+bounds.height) {
				float px = pb.x + pb.width/2f;
				// The player's centre may extend 8 units past either side. For example, a walker
				// at x=100 with width 32 accepts centres from 92 up to, but not including, 140.
				if(px>=bounds.x-8 && px<bounds.x+bounds.width+8) {
					level.player.setY(bounds.y+bounds.height);
					// Puts the player on top and gives an upward speed of 600.
					level.player.velocity.y = 600f;
					level.playSound(GameAssets.soundBlocklet);
					die();
				} else {
					level.player.hurt();
				}
			} else {
				level.player.hurt();
			}
		}
		// updateState runs on every collide call, including while dying.
		updateState(dt);
	}
	
	protected void updateState(float dt) {
		
	}
	
	@Override
	public void onHitRight(GameObject object) {
		velocity.x = -velocity.x;
	}
	
	@Override
	public void draw(Batch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		
		if(dying) {
			sprite.setPosition(bounds.x-offsetX
					+ (bounds.width-sprite.getWidth())/2f,
					bounds.y-offsetY+(bounds.height-sprite.getHeight())/2f);
			sprite.draw(batch,1f);
		}
	}
	
	@Override
	protected void loadAssets(MapObject mapObject, GameWorld world) {
		super.loadAssets(mapObject, world);
		deathAnim = new FrameAnimation("dead_eff_anim_0", world.atlas, 0.15f / 2.25f, 0);
	}
	
	@Override
	public void onHitLeft(GameObject object) {
		velocity.x = -velocity.x;
	}
	
	@Override
	public void load(MapObject mapObject, GameWorld world) {
		super.load(mapObject, world);
		// Registers in world.updaters, as Bullet.load also does.
		world.updaters.add(this);
		
		MapProperties props = mapObject.getProperties();
		// fSpeed defaults to 100; flipHorizontally makes the walker start moving left.
		float speed = props.get("fSpeed", 100f, Float.class);
		if(props.get("flipHorizontally", false, Boolean.class)) {
			speed = -speed;
		}
		velocity.set(speed,0f);
		deathAnim.reset();
		// The sprite starts as the first death frame, but draw shows it only while dying.
		sprite = deathAnim.currentFrame();
		setupAnimation();
	}

	protected void setupAnimation() {
		
	}
	
	@Override
	public void onLandedOn(GameObject object) {
		super.onLandedOn(object);
		ground = object;
	}
}
