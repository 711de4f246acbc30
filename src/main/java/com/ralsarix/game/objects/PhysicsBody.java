/*
 * A moving body with gravity and optional lift riding. update adds gravity to velocity, then moves
 * by velocity; while platform is set, it moves by velocity plus the lift's horizontal velocity,
 * with y pinned to the lift's top. The hit callbacks, called by Solid, zero only the velocity
 * component pointing into the surface.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;

public class PhysicsBody extends GameObject {
    public final Vector2 velocity = new Vector2();
    public final Vector2 gravity = new Vector2();

    public Lift platform = null;

    @Override
    public void update(float dt, Object[] solids, int count) {
        super.update(dt, solids, count);
        velocity.add(gravity.x * dt, gravity.y * dt);

        if (platform == null) {
            moveTo(getX() + velocity.x * dt, getY() + velocity.y * dt);
        } else {
            // A non-negative vertical velocity, such as a jump, launches the body from the lift's
            // top and detaches it.
            if (velocity.y >= 0) {
                moveTo(getX() + (velocity.x + platform.velocity.x) * dt,
                    platform.bounds.y + platform.bounds.height + velocity.y * dt);
                platform = null;
            } else {
                moveTo(getX() + (velocity.x + platform.velocity.x) * dt,
                    platform.bounds.y + platform.bounds.height);

                // if the player leaves the platform, the player loses its y velocity
                if (bounds.x + bounds.width < platform.bounds.x
                    || bounds.x >= platform.bounds.x + platform.bounds.width) {
                    velocity.y = 0;
                    platform = null;
                }
            }
        }
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);
        gravity.set(0, world.gravityY);
        world.targets.add(this);
    }

    public void onLandedOn(GameObject source) {
        if (velocity.y < 0) velocity.y = 0;
    }

    public void onHitBelow(GameObject source) {
        if (velocity.y > 0) velocity.y = 0;
    }

    public void onHitRight(GameObject source) {
        velocity.x = 0;
    }

    public void onHitLeft(GameObject source) {
        velocity.x = 0;
    }
}
