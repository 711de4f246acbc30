/*
 * Asks the level to show the door tip for this object on every collide call in which the player
 * overlaps it; load registers it for updates.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.maps.MapObject;

public class Pickup extends GameObject {
    @Override
    public void collide(float dt, Player player, Object[] otherSolids, int solidCount, Object[] otherEntities, int entityCount) {
        super.collide(dt, player, otherSolids, solidCount, otherEntities, entityCount);

        if (collidesWithPlayer()) {
            level.showDoorTip(this);
        }
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);
        world.updaters.add(this);
    }
}
