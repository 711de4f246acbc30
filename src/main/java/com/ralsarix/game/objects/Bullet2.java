/*
 * Draws a bullet with its own atlas sprite, named by the sbullet map property, on top of whatever
 * Bullet draws. The sprite is centred on the bounds and rotated by the bullet's angle, and load
 * resizes the bounds to the sprite so hits match the image.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;

public class Bullet2 extends Bullet {
    private Sprite sprite;

    @Override
    public void draw(Batch batch, float cameraX, float cameraY) {
        super.draw(batch, cameraX, cameraY);

        sprite.setPosition(
            bounds.x - cameraX + bounds.width / 2 - sprite.getWidth() / 2,
            bounds.y - cameraY + bounds.height / 2 - sprite.getHeight() / 2
        );
        sprite.setRotation(angle);
        sprite.draw(batch, 1);
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);

        sprite = world.atlas.createSprite(mapObject.getProperties().get("sbullet", String.class));
        bounds.width = sprite.getWidth();
        bounds.height = sprite.getHeight();
    }
}
