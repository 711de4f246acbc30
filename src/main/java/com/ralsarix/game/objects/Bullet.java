/*
 * Moves a projectile by its own velocity and gravity; it hurts the player on contact and can stop
 * on solids. load reads speed, angle and gravity from map properties and registers with
 * world.updaters, and update integrates the motion. collide checks the player first, then solids,
 * then the level bounds, and each contact nudges the bullet out along the shallowest side before
 * die.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Bullet extends GameObject {
	/**
	 * Scratch buffer shared by all bullets, holding the left, right, top and bottom distances; it
	 * is refilled before each use.
	 */
	public static final float[] sideDistances = new float[4];
	public final Vector2 velocity = new Vector2();
	public final Vector2 gravity = new Vector2();
	public float angle;

	protected boolean hitsSolids = false;
	
	@Override
	public void collide(float dt, Player player, 
			Object[] objects, int osize, Object[] entities, int esize) {
		super.collide(dt,player, objects, osize, entities, esize);
		
		if(collidesWithPlayer()) {
		
			// push back out along the side with the smallest distance
			Rectangle playerBounds = player.bounds;
			// ld is the gap from this left edge to the other's right edge, rd from this right edge
			// to its left edge, td from this top to its bottom, and bd from this bottom to its
			// top.
			float ld = Math.abs(bounds.x-playerBounds.width-playerBounds.x);
			float rd = Math.abs(bounds.x+bounds.width-playerBounds.x);
			float td = Math.abs(bounds.y+bounds.height-playerBounds.y);
			float bd = Math.abs(bounds.y-playerBounds.height-playerBounds.y);
			
			sideDistances[0] = ld;
			sideDistances[1] = rd;
			sideDistances[2] = td;
			sideDistances[3] = bd;
			float min = sideDistances[0];
			int index = 0;
			// Strict less-than keeps the lower index on a tie. For example, distances 3, 10, 7, 12
			// pick index 0, so x grows by 3.
			for (int j=1;j<sideDistances.length;j++) {
				if(sideDistances[j]<min) {
					min = sideDistances[j]; index = j;
				}
			}
			switch(index) {
			case 1:
				setX(getX()-min);
				break;
			case 0:
				setX(getX()+min);
				break;
			case 3:
				setY(getY()+min);
				break;
			case 2:
				setY(getY()-min);
				break;
			}
			
			player.hurt();
			die();
		}
		
		// Checking dying keeps a bullet that already hit the player from also hitting a solid.
		if(!dying && hitsSolids) {
			for (int i=0;i<osize;i++) {
				// Every entry in objects is cast to Solid, so the caller must pass only solids
				// here.
				Solid solid = (Solid) objects[i];
				if(canHit(solid) && overlaps(solid)) {
					Rectangle solidBounds = solid.bounds;
					float ld = Math.abs(bounds.x-solidBounds.width-solidBounds.x);
					float rd = Math.abs(bounds.x+bounds.width-solidBounds.x);
					float td = Math.abs(bounds.y+bounds.height-solidBounds.y);
					float bd = Math.abs(bounds.y-solidBounds.height-solidBounds.y);
					
					sideDistances[0] = ld;
					sideDistances[1] = rd;
					sideDistances[2] = td;
					sideDistances[3] = bd;
					float min = sideDistances[0];
					int index = 0;
					for (int j=1;j<sideDistances.length;j++) {
						if(sideDistances[j]<min) {
							min = sideDistances[j]; index = j;
						}
					}
					
					switch(index) {
					case 1:
						setX(getX()-min);
						break;
					case 0:
						setX(getX()+min);
						break;
					case 3:
						setY(getY()+min);
						break;
					case 2:
						setY(getY()-min);
						break;
					}
					
					die();
					break;
				}
			}
		}
		
		// A bullet wholly outside levelBounds is freed to its pool and marked expired at once,
		// skipping any death animation.
		if(!dying && !bounds.overlaps(level.levelBounds)) {
			die();
			remove();
			expired = true;
		}
	}

	@Override
	public void update(float dt, Object[] objects, int size) {
		super.update(dt,objects,size);
		// Velocity is updated first, and the new velocity then moves the position.
		velocity.add(gravity.x*dt, gravity.y*dt);
		moveTo(getX()+velocity.x*dt,getY()+velocity.y*dt);
	}
	
	protected boolean canHit(Solid solid) {
		return true;
	}

	@Override
	public void load(MapObject mapObject, GameWorld world) {
		super.load(mapObject, world);

		MapProperties props = mapObject.getProperties();
		
		// These keys are read without defaults, so the map object has to provide all four.
		gravity.set(
				props.get("fBulletGravityX", Float.class),
				props.get("fBulletGravityY", Float.class));
		
		float speed = props.get("fBulletVelocity", Float.class);
		angle = props.get("fBulletAngle", Float.class);
		velocity.set(speed, 0f);
		// The angle is in degrees; speed 300 at angle 180 gives velocity (-300, 0).
		velocity.rotate(angle);
		
		world.updaters.add(this);
	}
}
