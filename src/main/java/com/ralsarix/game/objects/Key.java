/*
 * A key that idles until the player touches it, then counts itself and plays a one-shot spin.
 * collide advances the idle animation and, on contact, calls level.takeKey and die. animate then
 * drives the spin animation and sets expired once it reports finished. load registers the key for
 * updates and rewinds both animations.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;

public class Key extends GameObject {
    private Sprite sprite;
    private FrameAnimation idleAnim, spinAnim;

    @Override
    public void animate(float dt) {
        spinAnim.advance(dt);
        sprite = spinAnim.currentFrame();
        if (spinAnim.isFinished()) {
            expired = true;
        }
    }

    @Override
    public void collide(float dt, Player player, Object[] otherSolids, int solidCount, Object[] otherEntities, int entityCount) {
        super.collide(dt, player, otherSolids, solidCount, otherEntities, entityCount);
        idleAnim.advance(dt);
        sprite = idleAnim.currentFrame();

        if (collidesWithPlayer()) {
            // Counts the key immediately, then the key plays its spin while dying.
            level.takeKey();
            die();
        }
    }

    @Override
    public void draw(Batch batch, float cameraX, float cameraY) {
        super.draw(batch, cameraX, cameraY);

        sprite.setPosition(
            bounds.x - cameraX + (bounds.width - sprite.getWidth()) / 2,
            bounds.y - cameraY + (bounds.height - sprite.getHeight()) / 2
        );
        sprite.draw(batch, 1);
    }

    @Override
    protected void loadAssets(MapObject mapObject, GameWorld world) {
        super.loadAssets(mapObject, world);

        // Both animations step at 0.1 * 10 / 15, about 0.067 s per frame.
        idleAnim = new FrameAnimation("key_anim_0", world.atlas, 0.1f * 10f / 15, 1);
        spinAnim = new FrameAnimation("key_anim_1", world.atlas, 0.1f * 10f / 15, 0);
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);

        world.updaters.add(this);
        // Rewinding the spin here lets a reloaded key play it from the start again.
        idleAnim.reset();
        spinAnim.reset();
        sprite = idleAnim.currentFrame();

        // shift the bounds up and shrink them to the key's height
        setY(getY() + 16);
        bounds.height = 32;
    }
}
