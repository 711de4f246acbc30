/*
 * Runs a short-lived brick fragment. launch gives it its own copy of a sprite, a velocity and a
 * per-tick spin. update then applies level gravity, moves it, rotates it, and calls die once one
 * second has passed.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;

public class BrickChunk extends GameObject {
	
	private final Vector2 velocity = new Vector2();
	private float spin;
	private Sprite sprite;
	private float age = 0f;

	@Override
	public void update(float dt, Object[] objects, int size) {
		super.update(dt,objects,size);
		velocity.y += level.gravityY * dt;
		moveTo(getX()+velocity.x * dt, getY() + velocity.y * dt);
		// Spin is added once per update call and is not scaled by dt, so the rotation speed
		// follows the update rate.
		sprite.setRotation(sprite.getRotation()+spin);
		
		age += dt;
		if(age>=1f) die();
	}
	
	@Override
	public void draw(Batch batch, float offsetX, float offsetY) {
		super.draw(batch, offsetX, offsetY);
		sprite.setPosition(bounds.x-offsetX, bounds.y-offsetY);
		sprite.draw(batch,1f);
	}

	public void launch(Sprite sprite, float vx, float vy, float spin) {
		age = 0f;
		// The copy lets each chunk rotate its own sprite without changing the source.
		this.sprite = new Sprite(sprite);
		velocity.set(vx,vy);
		this.sprite.setRotation(0f);
		this.spin = spin;
		this.sprite.setOrigin(sprite.getWidth()/2f,sprite.getHeight()/2f);
		
		bounds.width = sprite.getWidth();
		bounds.height = sprite.getHeight();
	}
}
