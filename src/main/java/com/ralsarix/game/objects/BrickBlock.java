/*
 * Runs a breakable or coin-giving block. When the player hits it from below with their centre over
 * it, it either shatters into four brick chunks or pays out a coin and bounces. The bounce is a
 * vertical offset from baseY, integrated in update under its own deceleration until it falls back
 * to zero. Spawned chunks and coins are inserted into level.entities at this block's index, so
 * they take its place in the update order.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.ralsarix.game.GameAssets;

public class BrickBlock extends Solid {
	
	private float bounceOffset = 0f;
	private boolean bouncing;
	private float bounceSpeed;
	
	/**
	 * Launch angles in degrees, one per loop index: the first two lean right of vertical and the
	 * last two lean left.
	 */
	private static final float[] fragmentAngles = { 70f, 85f, 95f, 110f };
	/**
	 * Scratch vector shared by every brick; set is called before each use.
	 */
	private static final Vector2 fragmentVelocity = new Vector2();
	private Sprite sprite;
	private Sprite fragmentSprite;
	private float baseY;
	private int coinCount;
	private int coinsLeft;
	
	@Override
	public void update(float dt, Object[] objects, int size) {
		super.update(dt,objects,size);
		if(bouncing) {
			// Starting at 200 and decelerating at 1000 per second squared, the block rises for 0.2
			// s to a peak of 20 units and is back at rest after about 0.4 s.
			bounceSpeed += -1000f * dt;
			bounceOffset += bounceSpeed*dt;
			if(bounceOffset<=0) {
				bounceOffset = 0f;
				bouncing = false;
			}
			setY(baseY+bounceOffset);
		}
	}
	
	@Override
	protected void onHitBelow(PhysicsBody object, Object[] objects, int size) {
		super.onHitBelow(object, objects, size);
		if(object==level.player) {
			Rectangle playerBounds = level.player.bounds;
			// The hit counts only when the player's horizontal centre lies in [x, x+width), so a
			// hit that catches just the block's edge does nothing.
			if((playerBounds.x+playerBounds.width/2f >= bounds.x &&
					playerBounds.x+playerBounds.width/2f<bounds.x+bounds.width)) {
				if(coinCount==0) {
					level.playSound(GameAssets.soundBlocklet);
					for(int i=0;i<4;i++) {
						BrickChunk chunk = (BrickChunk) ObjectType.BrickDrop.spawn(mapObject, level);
						chunk.layer = layer;
						fragmentVelocity.set(600f, 0f);
						// rotate turns (600, 0) by the angle; for example, 70 degrees gives
						// roughly (205, 564), up and to the right.
						fragmentVelocity.rotate(fragmentAngles[i]);
						chunk.moveTo(getX()+(bounds.width-chunk.bounds.width)/2f, 
								getY()+(bounds.height-chunk.bounds.height)/2f);
						chunk.launch(fragmentSprite, fragmentVelocity.x, 
								fragmentVelocity.y, 
								i< 2 ? -10f : 10f);
						// Finds this block in the passed array and inserts the chunk at that index
						// in level.entities; if the block is not found, the chunk is not inserted.
						for (int j=0;j<size;j++) {
							if(objects[j]==this) {
								level.entities.insert(j, chunk);
								break;
							}
						}
					}
					die();
				} else {
					level.playSound(GameAssets.soundBlocklet);
					// Once the coins run out, the block still plays the sound and bounces but
					// spawns nothing.
					if(coinsLeft>0) {
						coinsLeft--;
						Coin coin = (Coin) ObjectType.Coin.spawn(mapObject, level);
						coin.layer = layer;
						coin.collect();
						for(int i=0;i<size;i++) {
							if(objects[i]==this) {
								level.entities.insert(i, coin);
								break;
							}
						}
					}
					
					bouncing = true;
					bounceSpeed = 200f;
					bounceOffset = 0f;
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		
		sprite.setPosition(bounds.x-offsetX, bounds.y-offsetY);
		sprite.draw(batch,1f);
	}
	
	@Override
	protected void onSpawn(MapObject mapObject, GameWorld world) { }
	
	@Override
	protected void loadAssets(MapObject mapObject, GameWorld world) {
		super.loadAssets(mapObject, world);
		
		sprite = world.atlas.createSprite("brick");
		fragmentSprite = world.atlas.createSprite("brick_drop");
	}
	
	@Override
	public void load(MapObject mapObject, GameWorld world) {
		super.load(mapObject, world);
		MapProperties props = mapObject.getProperties();
		coinCount = props.get("iCoin", 0, Integer.class);
		coinsLeft = coinCount;
		// baseY is the rest position that update adds the bounce offset to.
		baseY = bounds.y;
		bounceOffset = 0f;
	}

}
