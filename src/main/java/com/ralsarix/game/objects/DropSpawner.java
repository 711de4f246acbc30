/*
 * Runs a hanging dispenser that, after an initial delay, spawns a falling DropTrap every reload
 * interval. Each spawn plays the drop animation, and when that ends the idle frame is shown again.
 * update runs both timers, and load reshapes the bounds around the idle sprite.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;

public class DropSpawner extends GameObject {
	
	private float fireDelay;
	private float reloadTime;
	private float delayTimer;
	private boolean dropping;
	
	private float reloadTimer = 0f;
	
	private Sprite sprite;

	private FrameAnimation dropAnim;
	private FrameAnimation idleAnim;

	@Override
	public void update(float dt, Object[] objects, int count) {
		super.update(dt,objects,count);

		// delayTimer grows until it reaches fireDelay and then stops, after which only reloadTimer
		// runs. With the defaults (fDelay 0, fReload 1), the first drop comes one second after
		// load.
		if(delayTimer>=fireDelay) {
			reloadTimer += dt;
			if(reloadTimer>=reloadTime) {
				reloadTimer = 0f;
				dropping = true;
				dropAnim.reset();
				
				DropTrap drop = (DropTrap) ObjectType.AxitDrop.spawn(mapObject, level);
				// Centres the drop horizontally and puts its top one unit below the spawner's top
				// edge.
				drop.moveTo(bounds.x+(bounds.width-drop.bounds.width)/2f, 
						bounds.y+bounds.height-drop.bounds.height-1);
				drop.layer = layer;
				for(int i=0;i<count;i++) {
					if(objects[i]==this) {
						level.entities.insert(i, drop);
						break;
					}
				}
			}
		} else {
			delayTimer += dt;
		}
		
		if(dropping) {
			dropAnim.advance(dt);
			sprite = dropAnim.currentFrame();
			// When the drop animation ends, it is rewound and the idle frame takes over.
			if(dropAnim.isFinished()) {
				dropping = false;
				dropAnim.reset();
				sprite = idleAnim.currentFrame();
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);

		// The sprite is aligned to the top of the bounds, because load forces bounds.height to 30,
		// which need not match the frame height.
		sprite.setPosition(
				bounds.x-offsetX, 
				bounds.y-offsetY+bounds.height-sprite.getHeight());
		sprite.draw(batch,1f);
	}
	
	@Override
	protected void loadAssets(MapObject mapObject, GameWorld world) {
		super.loadAssets(mapObject, world);

		dropAnim = new FrameAnimation("trap_drop_anim_1", world.atlas, 0.05f, 0);
		idleAnim = new FrameAnimation("trap_drop_anim_0", world.atlas, 0.05f, 1);
	}
	
	@Override
	public void load(MapObject mapObject, GameWorld world) {
		super.load(mapObject, world);
		
		MapProperties props = mapObject.getProperties();
		fireDelay = props.get("fDelay", 0.0f, Float.class);
		reloadTime = props.get("fReload", 1.0f, Float.class);
		delayTimer = 0f;
		dropAnim.reset();
		idleAnim.reset();
		sprite = idleAnim.currentFrame();
		// Narrows the bounds to the idle sprite's width while keeping the centre. The bottom then
		// moves so the new 30-unit box starts 15 below the old top edge: a 32-tall object at y=0
		// ends up spanning y=17 to 47.
		setX(getX() + (bounds.width-sprite.getWidth())/2f);
		bounds.width = sprite.getWidth();
		setY(getY() + bounds.height - 15f);
		bounds.height = 30f;
	}

}
