/*
 * A spinning coin taken either by touch or through collect(). When not collected, touching the
 * player in collide calls level.takeCoin and die at once; after collect() the coin instead rises
 * and falls for 0.62 s before doing the same. Once dying, animate grows the scale by 4 per second
 * and flags expiry at 1.6, while draw fades the coin out over that growth.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;

public class Coin extends GameObject {
    private FrameAnimation animation;
    private Sprite sprite;
    public boolean collected = false;

    private float startY, bounceOffset = 0, timer = 0;
    private float bounceSpeed;

    private float scale = 1;

    @Override
    public void animate(float dt) {
        // From 1, scale reaches 1.6 after 0.15 s, and draw's alpha of 1 - scale/1.6 runs from
        // 0.375 down to 0.
        scale += dt * 4;
        if (scale >= 1.6f) {expired = true;}
    }

    @Override
    public void collide(float dt, Player player, Object[] otherSolids, int solidCount, Object[] otherEntities, int entityCount) {
        super.collide(dt, player, otherSolids, solidCount, otherEntities, entityCount);

        animation.advance(dt);
        sprite = animation.currentFrame();

        if (collected) {
            // gravity and velocity
            bounceSpeed += -2500f * dt;
            bounceOffset += bounceSpeed * dt;
            timer += dt;

            // die after a short time
            if (timer >= 0.62f) {
                level.takeCoin();
                die();
            }

            // The offset is measured from startY, which load captures after its 5.5 shift.
            setY(startY + bounceOffset);
            return;
        }

        if (collidesWithPlayer()) {
            level.takeCoin();
            die();
        }
    }

    @Override
    public void draw(Batch batch, float cameraX, float cameraY) {
        super.draw(batch, cameraX, cameraY);
        sprite.setScale(scale);
        sprite.setPosition(
            bounds.x - cameraX + (bounds.width - sprite.getWidth()) / 2,
            bounds.y - cameraY + (bounds.height - sprite.getHeight()) / 2
        );
        sprite.draw(batch, dying ? 1 - scale/1.6f : 1);
    }

    @Override
    protected void loadAssets(MapObject mapObject, GameWorld world) {
        super.loadAssets(mapObject, world);
        animation = new FrameAnimation("coin", world.atlas, 0.1f * 10f / 6, 1);
    }

    public void collect() {
        collected = true;
        // init gravity and velocity
        bounceSpeed = 1000;
        timer = 0;
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);

        scale = 1;
        // 5.5 on each side of a 53 square fills 64 units, centring the smaller hitbox.
        moveTo(getX() + 5.5f, getY() + 5.5f);
        bounds.height = 53f;
        bounds.width = 53f;
        world.updaters.add(this);
        startY = bounds.y;
        bounceOffset = 0;
        collected = false;
        timer = 0;

        animation.reset();
        sprite = animation.currentFrame();
    }
}
