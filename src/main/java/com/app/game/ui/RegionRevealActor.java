/*
 * Draws the left part of a texture region, its width set by a progress value from 0 to 1, tinted
 * by the actor's color and parent alpha.
 */
package com.app.game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class RegionRevealActor extends Actor {
	private TextureRegion region;
	private TextureRegion revealRegion;
	
	public RegionRevealActor(TextureRegion region) {
		this.region = region;
		revealRegion = new TextureRegion(region);
		setSize(Math.abs(region.getRegionWidth()), Math.abs(region.getRegionHeight()));
	}
	
	public void setProgress(float progress) {
		progress = MathUtils.clamp(progress, 0, 1);
		// Example: a region 200 wide at progress 0.25 shows 50 pixels; 0.999 truncates to 199, and
		// 1.5 clamps to the full 200.
		revealRegion.setRegion(region, 0, 0, (int)(progress * Math.abs(region.getRegionWidth())), Math.abs(region.getRegionHeight()));
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		float batchColor = batch.getPackedColor();		
		Color myColor = getColor();
		batch.setColor(myColor.r, myColor.g, myColor.b, parentAlpha * myColor.a);
		batch.draw(revealRegion, getX(), getY(), getOriginX(), getOriginY(), Math.abs(revealRegion.getRegionWidth()), Math.abs(revealRegion.getRegionHeight()), getScaleX(), getScaleY(), getRotation());
		// Restores the saved batch color so later draws are not tinted.
		batch.setPackedColor(batchColor);
	}
}
