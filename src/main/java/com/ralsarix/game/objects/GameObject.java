/*
 * Base class for pooled map entities. load is the spawn entry: it loads assets once per instance,
 * clears layer, calls onSpawn, then reads id, groups, size and position from the map properties.
 * The update, collide, animate and draw hooks do nothing here, except animate, which expires at
 * once. die sets dying and finished, reset clears them for reuse, and remove returns the object to
 * its pool.
 */
package com.ralsarix.game.objects;

import com.ralsarix.game.ObjectPool;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;

public class GameObject {
	// Properties
	public float prevX;
	/**
	 * Together with prevX, holds the position from before the latest moveTo, setX or setY. load
	 * sets both to the spawn position.
	 */
	public float prevY;
	public int[] groups;
	public boolean expired;
	public boolean dying = false;
	public int objectId;
	public MapLayer layer;
	public boolean finished;
	public MapObject mapObject;
	protected Rectangle bounds = new Rectangle();
	
	// Systems
	protected GameWorld level;
	private ObjectPool pool;

	/**
	 * Makes loadAssets run only on the first load of a pooled instance.
	 */
	private boolean initialized = false;
	
	public void die() {
		dying = true;
		finished = true;
	}
	
	public void animate(float dt) {
		// An object with no death animation expires on its first animate call.
		expired = true;
	}

	public void moveTo(float x, float y) {
		prevX = bounds.x;
		prevY = bounds.y;
		bounds.x = x;
		bounds.y = y;
	}
	
	public void collide(float dt, Player player, 
			Object[] objects, int osize, 
			Object[] entities, int esize) {}
	
	public void update(float dt, Object[] objects, int size) {}
	
	public void setPool(ObjectPool pool) {
		this.pool = pool;
	}

	public void draw(Batch batch, float offsetX, float offsetY) {}
	
	protected void loadAssets(MapObject mapObject, GameWorld world) {}

	public void load(MapObject mapObject, GameWorld world) {
		
		if(!initialized) {
			initialized = true;
			loadAssets(mapObject, world);
		}
		
		// layer is cleared on every load; spawning code sets it afterward.
		layer = null;
		
		// onSpawn runs before level and mapObject are assigned, so during it those fields still
		// hold the previous load's values, or null on the first load.
		onSpawn(mapObject, world);
		
		MapProperties props = mapObject.getProperties();
		
		this.level = world;
		this.mapObject = mapObject;
		
		if(props.containsKey("id")) {
			objectId = props.get("id",Integer.class);
		} else {
			objectId = 0;
		}
		
		if(props.containsKey("gr")) {
			String s = mapObject.getProperties().get("gr", String.class);
			// "gr" is a comma-separated list of integers; "1,4" gives groups {1, 4}. An entry that
			// is not a number makes parseInt throw NumberFormatException.
			String[] split = s.split("[,]");
			groups = new int[split.length];
			for (int i=0;i<groups.length;i++) {
				groups[i] = Integer.parseInt(split[i]);
			}
		} else {
			groups = null;
		}
		// width, height, x, y
		float width = props.get("width", float.class);
		float height = props.get("height", float.class);
		// A width or height of zero falls back to the world's tile size.
		if(width==0) width = world.tileSize;
		if(height==0) height = world.tileSize;
		bounds.width = width;
		bounds.height = height;
		
		moveTo(props.get("x", float.class), 
				props.get("y", float.class));
		
		// Overwriting the previous position after moveTo means the first frame sees no movement.
		prevX = bounds.x;
		prevY = bounds.y;
	}

	public void setX(float x) {
		prevX = bounds.x;
		bounds.x = x;
	}

	protected void onSpawn(MapObject mapObject, GameWorld world) {
		
	}

	public float getY() {
		return bounds.y;
	}

	public void setY(float y) {
		prevY = bounds.y;
		bounds.y = y;
	}

	public boolean overlaps(GameObject object) {
		return bounds.overlaps(object.bounds);
	}

	public float getX() {
		return bounds.x;
	}

	public void reset() {
		dying = false;
		expired = false;
		finished = false;
	}

	/**
	 * Frees to the pool once only; the pool is cleared so a second call does nothing.
	 */
	public void remove() {
		if(pool!=null) {
			pool.free(this);
			pool = null;
		}
	}
	
	public boolean collidesWithPlayer() {
		if(!level.player.dying && !level.player.expired) {
			return bounds.overlaps(level.player.bounds);
		}
		return false;
	}
}
