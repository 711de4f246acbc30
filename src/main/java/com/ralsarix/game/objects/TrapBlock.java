package com.ralsarix.game.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.maps.objects.RectangleMapObject;

/**
 * Hazard covering tiles around its map rectangle; touching it hurts the player.
 */
public class TrapBlock extends GameObject {
	@Override
	public void collide(float dt, Player player, Object[] solids, int solidsSize, Object[] entities, int entitiesSize) {
		super.collide(dt, player, solids, solidsSize, entities, entitiesSize);
		if(collidesWithPlayer()){
			level.player.hurt();
		}
	}

	@Override
	public void load(MapObject obj, GameWorld level) {
		super.load(obj,level);
		// Joining updaters is what makes collide run each step.
		level.updaters.add(this);
	}

	@Override
	protected void onSpawn(MapObject source, GameWorld level) {
		Rectangle bounds = ((RectangleMapObject)source).getRectangle();
		// Snaps the rectangle outward to the tile grid, e.g. x 70 width 40 with 64 tiles becomes x
		// 64 width 64.
		float x2 = MathUtils.ceil((bounds.x + bounds.width) / level.tileSize) * level.tileSize;
		float y2 = MathUtils.ceil((bounds.y + bounds.height) / level.tileSize) * level.tileSize;

		bounds.x = MathUtils.floor(bounds.x / level.tileSize) * level.tileSize;
		bounds.y = MathUtils.floor(bounds.y / level.tileSize) * level.tileSize;
		bounds.width = x2 - bounds.x;
		bounds.height = y2 - bounds.y;

		// The hurt area is trimmed by 32px on the side opposite the spikes; direction defaults to
		// "up" and is case-insensitive.
		String direction = source.getProperties().get("direction", "up", String.class);
		if (direction.equalsIgnoreCase("up")) {
			bounds.height -= 8 * 4;
		} else if (direction.equalsIgnoreCase("down")) {
			bounds.height -= 8 * 4;
			bounds.y += 8 * 4;
		} else if (direction.equalsIgnoreCase("left")) {
			bounds.width -= 8 * 4;
			bounds.x += 8 * 4;
		} else if (direction.equalsIgnoreCase("right")) {
			bounds.width -= 8 * 4;
		}

		// The adjusted bounds are written back so later reads of the map object see the snapped
		// area.
		source.getProperties().put("x", bounds.x);
		source.getProperties().put("y", bounds.y);
		source.getProperties().put("width", bounds.width);
		source.getProperties().put("height", bounds.height);
	}
}
