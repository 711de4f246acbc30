/*
 * Hazard block that hurts the player on contact. load adds it to the world's updaters so
 * GameWorld.act calls its collide each frame, and onSpawn snaps the map rectangle outward to whole
 * tiles, then trims 32 units from the side named by the direction property, which defaults to up.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.maps.objects.RectangleMapObject;

public class TrapBlock extends GameObject {
	@Override
	public void collide(float dt, Player player, Object[] solids, int solidsSize, Object[] entities, int entitiesSize) {
		super.collide(dt, player, solids, solidsSize, entities, entitiesSize);
		if(collidesWithPlayer()){
			level.player.hurt();
		}
	}

	@Override
	public void load(MapObject mapObject, GameWorld world) {
		super.load(mapObject,world);
		world.updaters.add(this);
	}

	@Override
	protected void onSpawn(MapObject mapObject, GameWorld world) {
		Rectangle rect = ((RectangleMapObject)mapObject).getRectangle();
		// Example with tileSize 64: x 70 and width 50 give x2 = ceil(120/64)*64 = 128 and x = 64,
		// so the width becomes 64.
		float x2 = MathUtils.ceil((rect.x + rect.width) / world.tileSize) * world.tileSize;
		float y2 = MathUtils.ceil((rect.y + rect.height) / world.tileSize) * world.tileSize;

		rect.x = MathUtils.floor(rect.x / world.tileSize) * world.tileSize;
		rect.y = MathUtils.floor(rect.y / world.tileSize) * world.tileSize;
		rect.width = x2 - rect.x;
		rect.height = y2 - rect.y;

		String direction = mapObject.getProperties().get("direction", "up", String.class);
		// A direction value that matches none of the four leaves the snapped rectangle untrimmed.
		if (direction.equalsIgnoreCase("up")) {
			rect.height -= 8 * 4;
		} else if (direction.equalsIgnoreCase("down")) {
			rect.height -= 8 * 4;
			rect.y += 8 * 4;
		} else if (direction.equalsIgnoreCase("left")) {
			rect.width -= 8 * 4;
			rect.x += 8 * 4;
		} else if (direction.equalsIgnoreCase("right")) {
			rect.width -= 8 * 4;
		}

		// The adjusted rectangle is written back so later reads of the map object see the snapped
		// area.
		mapObject.getProperties().put("x", rect.x);
		mapObject.getProperties().put("y", rect.y);
		mapObject.getProperties().put("width", rect.width);
		mapObject.getProperties().put("height", rect.height);
	}
}
