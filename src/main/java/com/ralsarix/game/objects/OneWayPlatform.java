/*
 * A solid that only catches bodies dropping onto it from above. Side hits do nothing, and
 * resolveCollision lands a body only if it is falling, overlaps, and its previous bottom was at or
 * above this platform's previous top.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.math.Rectangle;

public class OneWayPlatform extends Solid {
    @Override
    protected void onHitSide(PhysicsBody other, Object[] entities, int entityCount) {}

    @Override
    public void resolveCollision(PhysicsBody other, Object[] entities, int entityCount) {

        // only catch objects falling onto the platform from above
        Rectangle otherBounds = other.bounds;
        if (other.velocity.y < 0
            && other.prevY >= prevY + bounds.height
            && bounds.overlaps(otherBounds)) {
            other.setY(bounds.y + bounds.height);
            other.onLandedOn(this);
            onLandedOn(other, entities, entityCount);
        }
    }
}
