/*
 * Registers each checkpoint in the world's liftStops list when it loads; it has no other behavior.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.maps.MapObject;

public class Checkpoint extends GameObject {
    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);
        world.liftStops.add(this);
    }
}
