/*
 * An ice platform that breaks under whatever lands on it, throws out chunks, then fades back in.
 * onLandedOn records the rider and sets breaking. Each collide call then advances a timer and the
 * crack animation, and cancels the break if the rider rises above the top. After fadeOutTime it
 * spawns four BrickChunk drops per tile and clears intact. While the block is not intact,
 * resolveCollision lets everything pass and collide counts waitTime plus fadeInTime before
 * restoring it; draw fades the sprite in over the last fadeInTime seconds of that span.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class BreakingBlock extends OneWayPlatform {
    /**
     * One scratch vector shared by every block; it is set back to (400, 0) before each drop, so
     * nothing carries over between drops, and launch receives its components as plain floats.
     */
    private static Vector2 dropVelocity = new Vector2();

    // the angles at which each drop should move
    private static final float[] DROP_ANGLES = {70, 85, 95, 110};

    // animations that we need
    private FrameAnimation singleAnim, tripleAnim, currentAnim;

    // the sprite that we need
    private Sprite sprite, dropSprite;

    /**
     * Seconds spent in the current phase: the break while breaking is true, otherwise the hidden
     * wait plus fade-in while intact is false; it is zeroed at each phase change.
     */
    private float timer = 0;
    private boolean breaking = false;
    /**
     * False while the block is gone; it gates resolveCollision and picks between the opaque and
     * fading branches of draw.
     */
    private boolean intact = false;
    private float fadeOutTime = 1, fadeInTime = 1, waitTime = 2;
    /**
     * Tile count from the iCount property; 1 picks the single animation and any other value the
     * triple one, but only 3 widens the bounds.
     */
    private int dropCount;

    /**
     * The body that last landed here; collide reads it only while breaking, and onLandedOn sets
     * both at the same time.
     */
    private PhysicsBody rider;

    @Override
    public void collide(float dt, Player player, Object[] otherSolids, int solidCount, Object[] otherEntities, int entityCount) {
        super.collide(dt, player, otherSolids, solidCount, otherEntities, entityCount);

        if (breaking) {

            // if the rider has left the block, cancel out of breaking the block and start over
            if (rider.bounds.y > bounds.y + bounds.height) {
                breaking = false;
                timer = 0;
                currentAnim.reset();
                sprite = currentAnim.currentFrame();
                return;
            }

            timer += dt;
            currentAnim.advance(dt);
            sprite = currentAnim.currentFrame();

            // if finished breaking the block, spawn the brick chunks
            if (timer >= fadeOutTime) {
                // Rewinding here leaves the uncracked first frame ready for when the block
                // reappears.
                currentAnim.reset();
                sprite = currentAnim.currentFrame();
                breaking = false;
                timer = 0;
                // The block is gone: no collisions, and it is hidden until it fades back in.
                intact = false;

                // The outer loop walks tile columns and the inner loop the four DROP_ANGLES,
                // giving dropCount * 4 chunks, e.g. 12 for a three-tile block.
                for (int i=0; i<dropCount; i++) {
                    for (int j=0; j<4; j++) {
                        // spawn new brick drops and throw them in a direction
                        BrickChunk drop = (BrickChunk) ObjectType.BrickDrop.spawn(mapObject, level);
                        drop.layer = layer;
                        dropVelocity.set(400, 0);
                        // Rotating (400, 0) by 70 degrees gives about (137, 376), up and to the
                        // right; 95 and 110 degrees give a leftward x.
                        dropVelocity.rotate(DROP_ANGLES[j]);
                        // Centres the chunk on the block's full width, then adds i tiles; for a
                        // three-tile block the columns sit at the centre and one and two tiles to
                        // its right.
                        drop.moveTo(getX() + (bounds.width - drop.bounds.width) / 2 + i * level.tileSize,
                            getY() + (bounds.height - drop.bounds.height) / 2);
                        // Angles 70 and 85 (j < 2), which move rightward, get a negative last
                        // argument and 95 and 110 a positive one, with a random size from 5 to 12.
                        drop.launch(dropSprite, dropVelocity.x, dropVelocity.y, (j < 2 ? -1 : 1) * MathUtils.random(5, 12));

                        // insert it just before this block in the entity list
                        for (int k=0; k<entityCount; k++) {
                            // An identity match finds this block's slot k, insert places the chunk
                            // at that index, and break stops after the first match so each chunk
                            // is inserted once.
                            if (otherEntities[k] == this) {
                                level.entities.insert(k, drop);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Counts both the invisible wait and the fade-in; with the defaults of 2 s and 0.5 s
            // the block becomes solid again after 2.5 s.
            if (!intact) {
                timer += dt;
                if (timer >= fadeInTime + waitTime) {
                    intact = true;
                    timer = 0;
                    currentAnim.reset();
                    sprite = currentAnim.currentFrame();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float cameraX, float cameraY) {
        sprite.setPosition(bounds.x - cameraX + (bounds.width - sprite.getWidth()) / 2, bounds.y - cameraY);
        // Opaque while intact, cracking included; once hidden it is skipped until timer reaches
        // waitTime, then alpha rises linearly, e.g. timer 2.25 with waitTime 2 and fadeInTime 0.5
        // gives 0.5.
        if (intact) sprite.draw(batch, 1);
        else if (timer >= waitTime) sprite.draw(batch, (timer - waitTime) / fadeInTime);
    }

    @Override
    protected void loadAssets(MapObject mapObject, GameWorld world) {
        super.loadAssets(mapObject, world);

        singleAnim = new FrameAnimation("ice_block", world.atlas, 1f, 0);
        tripleAnim = new FrameAnimation("three_ice_block", world.atlas, 1f, 0);
        dropSprite = world.atlas.createSprite("ice_drop");
    }

    @Override
    public void resolveCollision(PhysicsBody other, Object[] entities, int entityCount) {
        // While the block is gone it neither stops bodies nor fires onLandedOn, so it cannot start
        // breaking again until restored.
        if (intact) super.resolveCollision(other, entities, entityCount);
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);
        world.updaters.add(this);

        // reset the states need
        timer = 0;
        breaking = false;
        // A reloaded block starts whole, whatever state it was left in.
        intact = true;

        // load the map object properties
        fadeOutTime = mapObject.getProperties().get("fOutTime", 0.8f, float.class);
        fadeInTime = mapObject.getProperties().get("fInTime", 0.5f, float.class);
        waitTime = mapObject.getProperties().get("fWaitTime", 2f, float.class);
        dropCount = mapObject.getProperties().get("iCount", 3, int.class);

        // reset the animation
        currentAnim = dropCount == 1 ? singleAnim : tripleAnim;
        currentAnim.reset();
        // Frame time is a third of the break time, e.g. 0.8 s gives about 0.267 s per frame.
        currentAnim.setFrameDuration(fadeOutTime / 3f);
        sprite = currentAnim.currentFrame();

        // an adjustment per drop count
        if (dropCount == 3) {
            // Widens to three tiles and moves left by one tile, so a block placed as one tile
            // grows by one tile on each side.
            bounds.width = world.tileSize * 3;
            setX(getX() - world.tileSize);
        }
    }

    @Override
    protected void onLandedOn(PhysicsBody other, Object[] entities, int entityCount) {
        super.onLandedOn(other, entities, entityCount);
        // Set on every landing, so a later body replaces the rider that collide watches.
        breaking = true;
        rider = other;
    }
}
