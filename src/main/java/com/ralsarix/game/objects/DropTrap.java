/*
 * Runs a falling trap projectile built on Bullet. It travels with the velocity and gravity Bullet
 * loads and shows a static sprite. On death it switches to a splash animation, and the end of that
 * animation marks it expired. It hits only solids whose bottom it is at or above.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.maps.MapObject;

public class DropTrap extends Bullet {
	private FrameAnimation animation;
	private Sprite sprite;
	private Sprite staticSprite;
	
	@Override
	public void die() {
		super.die();
		// The bounds take the size of the animation's current frame. sprite still holds the static
		// image here, so the x shift that keeps the centre uses its width.
		Sprite frame = animation.currentFrame();
		bounds.width = frame.getWidth();
		bounds.height = frame.getHeight();
		setX(getX() + (sprite.getWidth()-bounds.width)/2f);
	}

	@Override
	public void animate(float dt) {
		animation.advance(dt);
		sprite = animation.currentFrame();
		if(animation.isFinished()) {
			expired = true;
		}
	}
	
	@Override
	public void draw(Batch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		sprite.setPosition(bounds.x-offsetX, bounds.y-offsetY);
		sprite.draw(batch,1f);
	}

	@Override
	protected void loadAssets(MapObject mapObject, GameWorld world) {
		super.loadAssets(mapObject, world);
		
		animation = new FrameAnimation("trap_drop_b_anim_1", world.atlas, 0.1f, 0);
		staticSprite = world.atlas.createSprite("trap_drop_b_anim_0");
	}

	@Override
	protected boolean canHit(Solid solid) {
		// A solid counts only if its bottom edge is at or below this drop's bottom edge.
		return this.bounds.y>=solid.bounds.y;
	}

	@Override
	public void load(MapObject mapObject, GameWorld world) {
		super.load(mapObject, world);
		// Each load restores the static sprite and size, because death replaced both with the
		// animation frame.
		sprite = staticSprite;
		bounds.width = sprite.getWidth();
		bounds.height = sprite.getHeight();
		hitsSolids = true;
		animation.reset();
	}
}
