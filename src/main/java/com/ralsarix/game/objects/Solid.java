/*
 * A static block that pushes overlapping bodies out along the side of least penetration and tells
 * both sides which face was hit. resolveCollision measures four gaps, picks the smallest, moves
 * the body by it, and calls the body's hit callback plus the matching protected hook. load runs
 * onSpawn first, which snaps rectangle map objects outward to the tile grid or gives texture
 * objects a brick sprite, then registers the block in world.solids.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.TextureMapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.maps.objects.RectangleMapObject;

public class Solid extends GameObject {

    // scratch buffer for the distances to each side
    public static final float[] SIDE_DISTANCES = new float[4];

    /**
     * Empty hooks for subclasses; resolveCollision calls onHitSide, onLandedOn or onHitBelow after
     * the body's own callback for the same face.
     */
    protected void onHitSide(PhysicsBody other, Object[] entities, int entityCount) {}
    protected void onCollide(PhysicsBody other, Object[] entities, int entityCount) {}
    protected void onLandedOn(PhysicsBody other, Object[] entities, int entityCount) {}
    protected void onHitBelow(PhysicsBody other, Object[] entities, int entityCount) {}

    private Sprite sprite;

    @Override
    public void draw(Batch batch, float cameraX, float cameraY) {
        super.draw(batch, cameraX, cameraY);
        if (sprite != null) {
            sprite.setPosition(bounds.x - cameraX, bounds.y - cameraY);
            sprite.draw(batch, 1);
        }
    }

    /**
     * The overlap test resolveCollision uses; a subclass can override it to change what counts as
     * touching.
     */
    public boolean collidesWith(Rectangle bounds, Rectangle otherBounds) {
        return bounds.overlaps(otherBounds);
    }

    public void resolveCollision(PhysicsBody other, Object[] entities, int entityCount) {
        Rectangle otherBounds = other.bounds;
        if (!collidesWith(bounds, otherBounds)) return;

        // Each gap is how far the body would have to move to clear one face; e.g. this at
        // (0,0,64,64) and a body at (50,60,32,32) give 14, 82, 92 and 4.
        float leftDist = Math.abs(otherBounds.x - bounds.width - bounds.x);
        float rightDist = Math.abs(otherBounds.x + otherBounds.width - bounds.x);
        float topDist = Math.abs(otherBounds.y + otherBounds.height - bounds.y);
        float bottomDist = Math.abs(otherBounds.y - bounds.height - bounds.y);

        // determine which edge the other object is hitting
        SIDE_DISTANCES[0] = leftDist;
        SIDE_DISTANCES[1] = rightDist;
        SIDE_DISTANCES[2] = topDist;
        SIDE_DISTANCES[3] = bottomDist;

        // find whichever edge has the shortest distance
        float side = SIDE_DISTANCES[0];
        int edge = 0;
        // Strict less-than keeps the first minimum, so ties go to the lower index, horizontal
        // faces before vertical ones.
        for (int i=1; i<SIDE_DISTANCES.length; i++) {
            if (SIDE_DISTANCES[i] < side) {
                side = SIDE_DISTANCES[i];
                edge = i;
            }
        }

        // other object hits this one from the left, push it back left
        if (edge == 1) {
            other.setX(other.getX() - side);
            other.onHitRight(this);
            onHitSide(other, entities, entityCount);
        }
        // other object hits this one from the right
        else if (edge == 0) {
            other.setX(other.getX() + side);
            other.onHitLeft(this);
            onHitSide(other, entities, entityCount);
        }
        // other object lands on top
        else if (edge == 3){
            // In the example the bottom gap of 4 wins, so the body moves up to y 64 and lands.
            other.setY(other.getY() + side);
            other.onLandedOn(this);
            onLandedOn(other, entities, entityCount);
        }
        // other object hits this one from below
        else if (edge == 2) {
            other.setY(other.getY() - side);
            other.onHitBelow(this);
            onHitBelow(other, entities, entityCount);
        }
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        onSpawn(mapObject, world);
        super.load(mapObject, world);
        world.solids.add(this);
    }

    @Override
    protected void onSpawn(MapObject mapObject, GameWorld world) {
        // handle map objects here...
        if (mapObject instanceof RectangleMapObject) {
            Rectangle rect = ((RectangleMapObject) mapObject).getRectangle();
            // Snaps outward to whole tiles: with tileSize 64, x 70 and width 50 give right 128 and
            // x 64, so width 64.
            float right = MathUtils.ceil((rect.x + rect.width) / world.tileSize) * world.tileSize;
            float top = MathUtils.ceil((rect.y + rect.height) / world.tileSize) * world.tileSize;

            rect.x = MathUtils.floor(rect.x / world.tileSize) * world.tileSize;
            rect.y = MathUtils.floor(rect.y / world.tileSize) * world.tileSize;
            rect.width = right - rect.x;
            rect.height = top - rect.y;

            // Mirrors the snapped rectangle into the x, y, width and height properties; load calls
            // onSpawn before super.load, so both are already snapped when the base load runs.
            mapObject.getProperties().put("x", rect.x);
            mapObject.getProperties().put("y", rect.y);
            mapObject.getProperties().put("width", rect.width);
            mapObject.getProperties().put("height", rect.height);
            sprite = null;
        }
        else if (mapObject instanceof TextureMapObject) {
            sprite = world.atlas.createSprite("solid_brick");
        }
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the sprite so that a reused object only gets one again through onSpawn.
        sprite = null;
    }
}
