/*
 * Positions and sizes an actor by pinning each of its four edges to a point on another actor or,
 * when that actor is null, on the stage. Builder methods only record a reference actor, an anchor
 * and an offset per edge. apply turns these into stage coordinates through applyLayout, sets the
 * width or height when both opposite edges are pinned, and converts the result into the parent's
 * local coordinates. Builders come from the libGDX pool through obtain, which sets the target and
 * stage. applyAndFree hands the builder back, and reset clears every field so a pooled builder
 * starts unconstrained.
 */
package com.b.screen;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class LayoutBuilder implements Pool.Poolable {
    /**
     * The part of the reference that a target edge is pinned to; None leaves that edge
     * unconstrained. Horizontal edges use Left, Right or Center, and vertical edges use Top,
     * Bottom or Center.
     */
    public static enum Anchor {
        None,

        Left,
        Top,
        Right,
        Bottom,

        Center
    }

    public static LayoutBuilder obtain(Actor actor, Stage stage) {
        return Pools.obtain(LayoutBuilder.class).setTarget(actor).setStage(stage);
    }

    private Actor target;
    private Stage stage;
    /**
     * Per-edge state: for each side of the target, the reference actor, the anchor on it, and an
     * offset in stage units added after the anchor point is located.
     */
    private Actor leftActor;
    private Actor topActor;
    private Actor rightActor;
    private Actor bottomActor;
    private float leftOffset;
    private float topOffset;
    private float rightOffset;
    private float bottomOffset;
    private Anchor leftAnchor;
    private Anchor topAnchor;
    private Anchor rightAnchor;
    private Anchor bottomAnchor;

    /**
     * Private, so instances are created through the pool in obtain.
     */
    private LayoutBuilder() {
        reset();
    }

    /**
     * Resizes the target at once, not on apply. Call it before the centering methods, which read
     * the current size.
     */
    public LayoutBuilder setSize(float width, float height) {
        this.target.setSize(width, height);
        return this;
    }

    public LayoutBuilder setTarget(Actor actor) {
        this.target = actor;
        return this;
    }

    /**
     * Pins the target's left edge to the reference's left edge (stage x 0 when null) plus offset,
     * so the two share a left border rather than sitting side by side.
     */
    public LayoutBuilder leftOf(Actor actor, float offset) {
        this.leftActor = actor;
        this.leftAnchor = Anchor.Left;
        this.leftOffset = offset;
        return this;
    }

    /**
     * Keeps the current left reference, which is null (the stage) unless set earlier, but switches
     * to its left edge with zero offset. After a centering call, this replaces the centering.
     */
    public LayoutBuilder snapLeft() {
        return leftOf(leftActor, 0);
    }

    public LayoutBuilder alignLeft(float offset) {
        return leftOf(leftActor, offset);
    }

    /**
     * Pins the target's top edge to the reference's top edge (stage height when null) plus offset;
     * positive offsets move it up.
     */
    public LayoutBuilder topOf(Actor actor, float offset) {
        this.topActor = actor;
        this.topAnchor = Anchor.Top;
        this.topOffset = offset;
        return this;
    }

    public LayoutBuilder topOf(Actor actor) {
        return topOf(actor, 0);
    }

    public LayoutBuilder snapTop() {
        return topOf(topActor, 0);
    }

    public LayoutBuilder alignTop(float offset) {
        return topOf(topActor, offset);
    }

    /**
     * Pins the target's right edge to the reference's right edge plus offset; a negative offset
     * gives an inset.
     */
    public LayoutBuilder rightOf(Actor actor, float offset) {
        this.rightActor = actor;
        this.rightAnchor = Anchor.Right;
        this.rightOffset = offset;
        return this;
    }

    public LayoutBuilder rightOf(Actor actor) {
        return rightOf(actor, 0);
    }

    public LayoutBuilder snapRight() {
        return rightOf(rightActor, 0);
    }

    public LayoutBuilder alignRight(float offset) {
        return rightOf(rightActor, offset);
    }

    /**
     * Pins the target's bottom edge to the reference's bottom edge plus offset.
     */
    public LayoutBuilder bottomOf(Actor actor, float offset) {
        this.bottomActor = actor;
        this.bottomAnchor = Anchor.Bottom;
        this.bottomOffset = offset;
        return this;
    }

    public LayoutBuilder bottomOf(Actor actor) {
        return bottomOf(actor, 0);
    }

    public LayoutBuilder snapBottom() {
        return bottomOf(bottomActor, 0);
    }

    public LayoutBuilder alignBottom(float offset) {
        return bottomOf(bottomActor, offset);
    }

    /**
     * Stored as a left-edge constraint on the reference's horizontal center, shifted by half the
     * target's width at call time. For example, centerX on an 800-wide stage with a 200-wide
     * target gives leftX = 400 + (0 − 100) = 300.
     */
    public LayoutBuilder centerHorizontallyOn(Actor actor, float offset) {
        this.leftActor = actor;
        this.leftAnchor = Anchor.Center;
        this.leftOffset = offset - target.getWidth() / 2;
        return this;
    }

    public LayoutBuilder centerX() {
        return centerHorizontallyOn(null, 0);
    }

    /**
     * The same approach vertically: a bottom-edge constraint at the reference's vertical center
     * minus half the target's current height.
     */
    public LayoutBuilder centerVerticallyOn(Actor actor, float offset) {
        this.bottomActor = actor;
        this.bottomAnchor = Anchor.Center;
        this.bottomOffset = offset - target.getHeight() / 2;
        return this;
    }

    public LayoutBuilder centerY() {
        return centerVerticallyOn(null, 0);
    }

    public LayoutBuilder centerOn(Actor actor, float offsetX, float offsetY) {
        return centerHorizontallyOn(actor, offsetX).centerVerticallyOn(actor, offsetY);
    }

    public LayoutBuilder centerOnBoth(Actor actor, float offset) {
        return centerOn(actor, offset, offset);
    }

    /**
     * Centers on both axes of the stage by passing a null reference.
     */
    public LayoutBuilder centerOnStage() {
        return centerOnBoth(null, 0);
    }

    /**
     * Returns this builder to the pool; do not use it afterwards.
     */
    public void free() {
        Pools.free(this);
    }

    public LayoutBuilder centerVerticallyOn(Actor actor) {
        return centerVerticallyOn(actor, 0);
    }

    /**
     * Pins the target's top edge to the reference's bottom edge, placing the target below it; a
     * positive offset moves it up.
     */
    public LayoutBuilder alignBottomOf(Actor actor, float offset) {
        this.topActor = actor;
        this.topAnchor = Anchor.Bottom;
        this.topOffset = offset;
        return this;
    }

    /**
     * Pins the target's bottom edge to the reference's top edge, placing it above. For example, a
     * reference at stage y 100 with height 50 and offset 10 gives bottomY = 160.
     */
    public LayoutBuilder alignAbove(Actor actor, float offset) {
        this.bottomActor = actor;
        this.bottomAnchor = Anchor.Top;
        this.bottomOffset = offset;
        return this;
    }

    /**
     * Pins the target's left edge to the reference's right edge, placing the target to its right.
     */
    public LayoutBuilder rightEdgeOf(Actor actor, float offset) {
        this.leftActor = actor;
        this.leftAnchor = Anchor.Right;
        this.leftOffset = offset;
        return this;
    }

    /**
     * Pins the target's right edge to the reference's left edge, placing the target to its left.
     */
    public LayoutBuilder alignLeftOf(Actor actor, float offset) {
        this.rightActor = actor;
        this.rightAnchor = Anchor.Left;
        this.rightOffset = offset;
        return this;
    }

    /**
     * Centers vertically on the stage, shifted by offset.
     */
    public LayoutBuilder alignVerticalCenter(float offset) {
        return centerVerticallyOn(null, offset);
    }

    public LayoutBuilder setStage(Stage stage) {
        this.stage = stage;
        return this;
    }

    /**
     * With free set to true, the builder is pooled before it is returned, so do not keep the
     * returned reference.
     */
    public LayoutBuilder apply(boolean free) {
        applyLayout(target, stage, leftActor, topActor, rightActor, bottomActor
                , leftAnchor, topAnchor, rightAnchor, bottomAnchor, leftOffset, topOffset, rightOffset, bottomOffset);
        if (free) free();
        return this;
    }

    public LayoutBuilder applyAndFree() {
        return apply(true);
    }

    /**
     * Static, so it can run without a builder. Each edge is first resolved to one stage coordinate
     * from its anchor; an anchor not handled for that edge leaves the edge unapplied.
     */
    public static void applyLayout(Actor target, Stage stage, Actor leftActor, Actor topActor, Actor rightActor, Actor bottomActor
            , Anchor leftAnchor, Anchor topAnchor, Anchor rightAnchor, Anchor bottomAnchor
            , float leftOffset, float topOffset, float rightOffset, float bottomOffset) {
        // One pooled vector is reused for every coordinate conversion and freed at the end.
        Vector2 supportVector = Pools.obtain(Vector2.class);
        float rightX = 0;
        float leftX = 0;
        float topY = 0;
        float bottomY = 0;
        boolean leftEdgeApplied;
        boolean rightEdgeApplied;
        boolean topEdgeApplied;
        boolean bottomEdgeApplied;

        if (leftAnchor == Anchor.Left) {
            if (leftActor == null) {
                supportVector.set(0, 0);
            } else {
                supportVector.set(0, 0);
                // Maps the reference's local origin into stage space, so the transforms of all its
                // parents are included.
                leftActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(leftOffset, 0);
            leftX = supportVector.x;
            leftEdgeApplied = true;
        } else if (leftAnchor == Anchor.Right) {
            if (leftActor == null) {
                // A null reference means the stage, whose dimensions are already in stage
                // coordinates.
                float w = stage.getWidth();
                supportVector.set(w, 0);
            } else {
                float w = leftActor.getWidth();
                supportVector.set(w, 0);
                leftActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(leftOffset, 0);
            leftX = supportVector.x;
            leftEdgeApplied = true;
        } else if (leftAnchor == Anchor.Center) {
            if (leftActor == null) {
                float w = stage.getWidth() / 2;
                supportVector.set(w, 0);
            } else {
                float w = leftActor.getWidth() / 2;
                supportVector.set(w, 0);
                leftActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(leftOffset, 0);
            leftX = supportVector.x;
            leftEdgeApplied = true;
        } else {
            leftEdgeApplied = false;
        }

        // The right edge resolves the same three horizontal anchors with its own actor and offset.
        if (rightAnchor == Anchor.Left) {
            if (rightActor == null) {
                supportVector.set(0, 0);
            } else {
                supportVector.set(0, 0);
                rightActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(rightOffset, 0);
            rightX = supportVector.x;
            rightEdgeApplied = true;
        } else if (rightAnchor == Anchor.Right) {
            if (rightActor == null) {
                float w = stage.getWidth();
                supportVector.set(w, 0);
            } else {
                float w = rightActor.getWidth();
                supportVector.set(w, 0);
                rightActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(rightOffset, 0);
            rightX = supportVector.x;
            rightEdgeApplied = true;
        } else if (rightAnchor == Anchor.Center) {
            if (rightActor == null) {
                float w = stage.getWidth() / 2;
                supportVector.set(w, 0);
            } else {
                float w = rightActor.getWidth() / 2;
                supportVector.set(w, 0);
                rightActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(rightOffset, 0);
            rightX = supportVector.x;
            rightEdgeApplied = true;
        } else {
            rightEdgeApplied = false;
        }

        // Vertical edges use the reference's height: Top is local y = height, Bottom is its
        // origin, and Center is half the height.
        if (topAnchor == Anchor.Top) {
            if (topActor == null) {
                float h = stage.getHeight();
                supportVector.set(0, h);
            } else {
                float h = topActor.getHeight();
                supportVector.set(0, h);
                topActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(0, topOffset);
            topY = supportVector.y;
            topEdgeApplied = true;
        } else if (topAnchor == Anchor.Bottom) {
            if (topActor == null) {
                supportVector.set(0, 0);
            } else {
                supportVector.set(0, 0);
                topActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(0, topOffset);
            topY = supportVector.y;
            topEdgeApplied = true;
        } else if (topAnchor == Anchor.Center) {
            if (topActor == null) {
                float h = stage.getHeight() / 2;
                supportVector.set(0, h);
            } else {
                float h = topActor.getHeight() / 2;
                supportVector.set(0, h);
                topActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(0, topOffset);
            topY = supportVector.y;
            topEdgeApplied = true;
        } else {
            topEdgeApplied = false;
        }

        if (bottomAnchor == Anchor.Top) {
            if (bottomActor == null) {
                float h = stage.getHeight();
                supportVector.set(0, h);
            } else {
                float h = bottomActor.getHeight();
                supportVector.set(0, h);
                bottomActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(0, bottomOffset);
            bottomY = supportVector.y;
            bottomEdgeApplied = true;
        } else if (bottomAnchor == Anchor.Bottom) {
            if (bottomActor == null) {
                supportVector.set(0, 0);
            } else {
                supportVector.set(0, 0);
                bottomActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(0, bottomOffset);
            bottomY = supportVector.y;
            bottomEdgeApplied = true;
        } else if (bottomAnchor == Anchor.Center) {
            if (bottomActor == null) {
                float h = stage.getHeight() / 2;
                supportVector.set(0, h);
            } else {
                float h = bottomActor.getHeight() / 2;
                supportVector.set(0, h);
                bottomActor.localToStageCoordinates(supportVector);
            }
            supportVector.add(0, bottomOffset);
            bottomY = supportVector.y;
            bottomEdgeApplied = true;
        } else {
            bottomEdgeApplied = false;
        }

        // The edge values are stage coordinates. They are converted into the parent's space before
        // setting x and y, or used as they are when there is no parent.
        Actor parent = target.getParent();

        // Both horizontal edges set the width to span them. For example, leftOf(null, 20) with
        // rightOf(null, −20) on an 800-wide stage gives width 780 − 20 = 760 at x 20.
        if (leftEdgeApplied && rightEdgeApplied) {
            target.setWidth(rightX - leftX);
            if (parent == null) {
                target.setX(leftX);
            } else {
                supportVector.set(leftX, 0);
                // The vector's y is 0 because only x is read after the conversion.
                parent.stageToLocalCoordinates(supportVector);
                target.setX(supportVector.x);
            }
        } else if (!leftEdgeApplied) {
            if (rightEdgeApplied) {
                if (parent == null)
                    target.setX(rightX - target.getWidth());
                else {
                    supportVector.set(rightX - target.getWidth(), 0);
                    parent.stageToLocalCoordinates(supportVector);
                    target.setX(supportVector.x);
                }
            }
        } else {
            if (parent == null)
                target.setX(leftX);
            else {
                supportVector.set(leftX, 0);
                parent.stageToLocalCoordinates(supportVector);
                target.setX(supportVector.x);
            }
        }

        // Vertical mirror of the above. Both edges set the height to topY − bottomY; only top
        // keeps the height and places y below topY; only bottom sets y directly.
        if (topEdgeApplied && bottomEdgeApplied) {
            target.setHeight(topY - bottomY);
            if (parent == null) {
                target.setY(bottomY);
            } else {
                supportVector.set(0, bottomY);
                parent.stageToLocalCoordinates(supportVector);
                target.setY(supportVector.y);
            }
        } else if (!bottomEdgeApplied) {
            if (topEdgeApplied) {
                if (parent == null)
                    target.setY(topY - target.getHeight());
                else {
                    supportVector.set(0, topY - target.getHeight());
                    parent.stageToLocalCoordinates(supportVector);
                    target.setY(supportVector.y);
                }
            }
        } else {
            if (parent == null)
                target.setY(bottomY);
            else {
                supportVector.set(0, bottomY);
                parent.stageToLocalCoordinates(supportVector);
                target.setY(supportVector.y);
            }
        }

        Pools.free(supportVector);
    }

    /**
     * Runs from the constructor and when the pool takes the builder back. It drops actor
     * references and sets every anchor to None.
     */
    @Override
    public void reset() {
        target = null;
        stage = null;
        leftActor = null;
        topActor = null;
        rightActor = null;
        bottomActor = null;
        leftOffset = 0;
        topOffset = 0;
        rightOffset = 0;
        bottomOffset = 0;
        leftAnchor = Anchor.None;
        topAnchor = Anchor.None;
        rightAnchor = Anchor.None;
        bottomAnchor = Anchor.None;
    }


}
