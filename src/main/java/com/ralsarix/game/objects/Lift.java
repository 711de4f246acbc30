/*
 * A moving one-way platform that carries the player. update moves it by velocity and holds the
 * player on its top while the player's platform field points here. onLandedOn sets that field, and
 * PhysicsBody.update then adds the lift's horizontal velocity to the rider's. bounceOff pushes an
 * overlapping lift out along its direction of travel, drags the rider along and reverses the
 * velocity.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;

public class Lift extends OneWayPlatform {
    // one way platform
    private Sprite sprite;
    /**
     * Units per second on each axis, from fVelocityX and fVelocityY; PhysicsBody and Player also
     * read it while riding.
     */
    public final Vector2 velocity = new Vector2();
    private FrameAnimation anim;

    @Override
    public void update(float dt, Object[] solids, int count) {
        super.update(dt, solids, count);

        // move the lift and keep the player standing on it
        moveTo(getX() + velocity.x * dt, getY() + velocity.y * dt);
        if (level.player.platform == this) {
            level.player.setY(bounds.y + bounds.height);
        }

        anim.advance(dt);
        sprite = anim.currentFrame();
    }

    public void bounceOff(GameObject other) {
        if (bounds.overlaps(other.bounds)) {
            // push the lift out of the other object, carrying the player along
            float x;
            if (velocity.x > 0) {
                // x keeps the player's offset from the lift's left edge, so the rider stays at the
                // same spot on it; e.g. a lift at 100 with width 96 moving right into an object at
                // 180 moves to 84, and a rider 20 in moves from 120 to 104.
                x = level.player.bounds.x - bounds.x;
                setX(other.bounds.x - bounds.width);
                if (level.player.platform == this) level.player.setX(bounds.x + x);
            }
            else if (velocity.x < 0) {
                x = level.player.bounds.x - bounds.x;
                setX(other.bounds.x + other.bounds.width);
                if (level.player.platform == this) level.player.setX(bounds.x + x);
            }

            if (velocity.y > 0) {
                setY(other.bounds.y - bounds.height);
                if (level.player.platform == this) level.player.setY(bounds.y + bounds.height);
            }
            else if (velocity.y < 0) {
                setY(other.bounds.y + other.bounds.height);
                if (level.player.platform == this) level.player.setY(bounds.y + bounds.height);
            }

            // switch directions
            velocity.x = -velocity.x;
            // Both components flip, so the lift reverses its whole path, not just the blocked
            // axis.
            velocity.y = -velocity.y;
        }
    }

    @Override
    public void draw(Batch batch, float cameraX, float cameraY) {
        super.draw(batch, cameraX, cameraY);

        sprite.setPosition(bounds.x - cameraX, bounds.y - cameraY);
        sprite.draw(batch, 1);
    }

    @Override
    protected void loadAssets(MapObject mapObject, GameWorld world) {
        super.loadAssets(mapObject, world);

        anim = new FrameAnimation("lift_anim_0", world.atlas, 0.25f, 1);
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);

        // initialize properties
        float vx = mapObject.getProperties().get("fVelocityX", 0f, float.class);
        float vy = mapObject.getProperties().get("fVelocityY", 0f, float.class);
        velocity.set(vx, vy);

        world.lifts.add(this);
        anim.reset();
        sprite = anim.currentFrame();
        // Uses the map rectangle's width before the lines below replace it: centres the sprite
        // horizontally and aligns its top with the rectangle's top.
        setX(bounds.x + (bounds.width - sprite.getWidth()) / 2);
        setY(bounds.y + bounds.height - sprite.getHeight());
        bounds.width = sprite.getWidth();
        bounds.height = sprite.getHeight();
    }

    @Override
    protected void onSpawn(MapObject mapObject, GameWorld world) {}

    @Override
    protected void onLandedOn(PhysicsBody other, Object[] entities, int entityCount) {
        super.onLandedOn(other, entities, entityCount);
        // This link is what PhysicsBody.update uses to carry the body, and what update and
        // bounceOff check for the player.
        other.platform = this;
    }
}
