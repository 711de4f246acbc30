/*
 * Actor that tiles one texture horizontally across its width, tinted by its color and the parent
 * alpha.
 */
package com.ralsarix.game.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RepeatingImage extends Actor {
	private Texture texture;
	private Rectangle offset = new Rectangle();

	public void setTextureRegion(float x, float y, float w, float h) {
		offset.set(x, y, w, h);
	}

	public void setTexture(Texture texture) {
		this.texture = texture;
		setHeight(texture.getHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		int width = texture.getWidth();
		// Rounds up so a last partial tile is still drawn: a width of 1000 with a 256-pixel
		// texture gives 4 tiles covering 1024.
		int tileCount = MathUtils.ceil(getWidth() / width);

		float batchColor = batch.getPackedColor();
		{
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		}

		for (int i = 0; i < tileCount; ++i) {
			float dx = i * width;
			batch.draw(texture, getX() + dx - offset.x, getY());
		}

		// Restores the batch color saved before tinting so later draws are unaffected.
		batch.setPackedColor(batchColor);
	}
}
