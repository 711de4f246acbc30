/*
 * The player character. Input methods set movement flags and velocity, and collide turns them into
 * motion, ground tracking, facing, the animation choice and the hurt flash. jumpCount is 0 only
 * while grounded, so jump allows one jump from the ground and none after walking off an edge. hurt
 * costs a life unless a flash is running; the flash lasts 3 s, and the fourth counted hit from
 * three lives calls die. Once dying, animate plays the death animation until it finishes and sets
 * expired.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;
import com.devkit.core.log.Logger;

public class Player extends PhysicsBody {
    private Sprite sprite, shellSprite;
    private FrameAnimation idleAnim, runAnim, jumpAnim, fallAnim, currentAnim, deathAnim;

    // player movement states
    private boolean sliding = false;
    /**
     * Held-direction flags set by moveLeft and moveRight and cleared by stopLeft and stopRight;
     * collide reapplies the 300 speed from them while not sliding.
     */
    private boolean movingRight, movingLeft;

    // player jumping states
    private int jumpCount = 0;

    // player stage states
    private int lives = 3;

    // player moving states
    private GameObject standingOn = null;
    private boolean facingLeft = false;
    /**
     * justHurt is a one-call request from hurt; hurtFlash is the running 3 s window that makes
     * hurt return early and shows the shell sprite.
     */
    private boolean hurtFlash, justHurt;
    private float hurtTimer = 0;

    @Override
    public void animate(float dt) {
        deathAnim.advance(dt);
        sprite = deathAnim.currentFrame();
        if (deathAnim.isFinished()) {
            expired = true;
        }
    }

    @Override
    public void collide(float dt, Player player, Object[] otherSolids, int solidCount, Object[] otherEntities, int entityCount) {
        super.collide(dt, player, otherSolids, solidCount, otherEntities, entityCount);

        // if the player is no longer standing on the object, count it as airborne
        if (standingOn != null) {
            // Compares exactly with the top of standingOn; any other height, such as after a jump,
            // counts as airborne.
            if (bounds.y == standingOn.bounds.y + standingOn.bounds.height) {
                // The player counts as still on it only while its right edge is at or past the
                // object's left edge and its left edge is before the object's right edge.
                if (!(bounds.x + bounds.width >= standingOn.bounds.x && bounds.x < standingOn.bounds.x + standingOn.bounds.width)) {
                    // jumpCount 1 leaves no jump, so walking off a ledge gives no air jump.
                    jumpCount = 1;
                    standingOn = null;
                }
            } else {
                standingOn = null;
                jumpCount = 1;
            }
        }

        // slide to a stop or keep walking
        if (sliding) {
            // The decay is per call, not per second: from 300 it takes 33 calls for 300 * 0.8^n to
            // reach 0.2 or less.
            velocity.x *= 0.8f;
            if (Math.abs(velocity.x) <= 0.2f) {
                velocity.x = 0;
                sliding = false;
            }
        } else {
            if (movingLeft) velocity.x = -300;
            else if (movingRight) velocity.x = 300;
        }

        // facing direction
        if (velocity.x > 0) facingLeft = false;
        else if (velocity.x < 0) facingLeft = true;

        // update the animations
        updateAnimation();

        // handles damageflash housekeeping
        if (justHurt) {
            // justHurt is set by hurt(). It starts a 3 s flash, and during it hurt() is ignored.
            justHurt = false;
            hurtFlash = true;
            hurtTimer = 0;
        }
        else if (hurtFlash) {
            hurtTimer += dt;
            // Ends 3 s after the call that turned justHurt into hurtFlash.
            if (hurtTimer >= 3f) hurtFlash = false;
        }

        currentAnim.advance(dt);
        sprite = currentAnim.currentFrame();
    }

    @Override
    public void onHitRight(GameObject other) {
        super.onHitRight(other);
    }

    @Override
    public void draw(Batch batch, float cameraX, float cameraY) {
        super.draw(batch, cameraX, cameraY);

        sprite.setPosition(
            bounds.x - cameraX + (bounds.width - sprite.getWidth()) / 2,
            bounds.y - cameraY - 1
        );
        // The sprite is flipped only for drawing and flipped back, so the animation's frame is
        // left unflipped for later calls.
        if (facingLeft) sprite.flip(true, false);
        sprite.draw(batch, 1);
        if (facingLeft) sprite.flip(true, false);

        // hurt flash
        if (hurtFlash && !dying && !expired) {
            // Centres the shell on the player's sprite, using the sprite's height for the vertical
            // centre; the shell is hidden once dying or expired.
            shellSprite.setPosition(
                bounds.x - cameraX + (bounds.width - shellSprite.getWidth()) / 2,
                bounds.y - cameraY + (sprite.getHeight() - shellSprite.getHeight()) / 2
            );
            shellSprite.draw(batch, 1);
        }
    }

    @Override
    protected void loadAssets(MapObject mapObject, GameWorld world) {
        super.loadAssets(mapObject, world);
        idleAnim = new FrameAnimation("player_anim_0", world.atlas, 0.1F, 1);
        runAnim = new FrameAnimation("player_anim_1", world.atlas, 0.1f * 10f / 15, 1);
        jumpAnim = new FrameAnimation("player_anim_2", world.atlas, 0.1F, 0);
        fallAnim = new FrameAnimation("player_anim_3", world.atlas, 0.1F, 0);
        deathAnim = new FrameAnimation("dead_eff_anim_0", world.atlas, 0.1f * 10f / 15, 0);
        shellSprite = world.atlas.createSprite("shell");
    }

    public void moveLeft() {
        if (dying || expired) return;
        velocity.x = -300;
        sliding = false;
        movingLeft = true;
        movingRight = false;
    }

    @Override
    public void onHitLeft(GameObject other) {
        super.onHitLeft(other);
    }

    @Override
    public void load(MapObject mapObject, GameWorld world) {
        super.load(mapObject, world);
        world.updaters.add(this);

        lives = 3;
        sliding = false;
        movingRight = movingLeft = false;
        facingLeft = false;
        velocity.x = velocity.y = 0;
        jumpCount = 0;
        idleAnim.reset();
        runAnim.reset();
        jumpAnim.reset();
        deathAnim.reset();
        currentAnim = idleAnim;
        sprite = currentAnim.currentFrame();
        // Uses the map width before the next line replaces it, so the new sprite-wide bounds are
        // centred on the placed rectangle.
        setX(getX() + (bounds.width - sprite.getWidth()) / 2);
        bounds.width = sprite.getWidth();
    }

    public void moveRight() {
        if (dying || expired) return;
        velocity.x = 300;
        sliding = false;
        movingRight = true;
        movingLeft = false;
    }

    @Override
    public void onLandedOn(GameObject other) {
        super.onLandedOn(other);
        // Landing on something other than a descending lift drops that lift link, so PhysicsBody
        // stops pinning the player to it.
        if (platform != null && platform != other && platform.velocity.y < 0) platform = null;
        // super.onLandedOn has already zeroed any falling speed, so this holds for a normal
        // landing but not while still rising.
        if (velocity.y == 0) {
            jumpCount = 0;
            standingOn = other;
        }
    }

    @Override
    public void onHitBelow(GameObject other) {
        super.onHitBelow(other);
        // Bumping the head while riding a rising lift detaches the player and makes it airborne.
        if (platform != null && platform.velocity.y > 0) {
            moveTo(getX(), getY());
            platform = null;
            standingOn = null;
            jumpCount = 1;
        }
    }

    public void jump() {
        if (dying || expired) return;
        // Single jump: only onLandedOn sets jumpCount back to 0.
        if (jumpCount >= 1) return;
        velocity.y = 880;
        jumpCount ++;
    }

    public void stopLeft() {
        if (dying || expired) return;
        sliding = true;
        movingRight = false;
        movingLeft = false;
    }

    public void stopRight() {
        if (dying || expired) return;
        sliding = true;
        movingRight = false;
        movingLeft = false;
    }

    public void stop() {
    }

    public void hurt() {
        if (hurtFlash) return;
        // From three lives, the fourth hit outside a flash calls die: 3 to 2, 1, 0, then -1.
        lives --;
        // The flash itself starts in the next collide, which turns justHurt into hurtFlash.
        justHurt = true;
        if (lives < 0) die();
        Logger.log("hit damage: " + lives);
        level.reportLives(lives);
    }

    public void updateAnimation() {
        // handles changing animation
        boolean hasJumped = jumpCount != 0;
        // A 2-unit dead zone shows idle rather than run for the tail of a slide.
        boolean isMoving = Math.abs(velocity.x) > 2;

        // determine which animation to use
        FrameAnimation newAnim;
        if (hasJumped) {
            if (velocity.y > 0) newAnim = jumpAnim;
            else newAnim = fallAnim;
        }
        else if (isMoving) { newAnim = runAnim; }
        else { newAnim = idleAnim; }

        // Resets only on a change, so the same animation keeps playing across calls.
        if (newAnim != currentAnim) {
            currentAnim = newAnim;
            currentAnim.reset();
        }
    }

    public void startHurtFlash() {
        // Starts the 3 s flash directly, without costing a life.
        hurtFlash = true;
        hurtTimer = 0;
    }
}
