package com.ralsarix.game.map;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Draws a Tiled map's tile layers seen from a view position, and hands each object layer to
 * renderObjects in the map's layer order. Children are drawn on top.
 */
public class MapActor extends Group {
	private TiledMap map;
	private float viewX;
	private float viewY;

	public void setMap(TiledMap map) {
		this.map = map;
	}

	public float getViewX() {
		return viewX;
	}

	public float getViewY() {
		return viewY;
	}

	public void setViewPosition(float x, float y) {
		viewX = x;
		viewY = y;
	}

	/**
	 * Draws the objects of one layer; a map point (x, y) is drawn at (x - gx, y - gy).
	 */
	public void renderObjects(Batch batch, MapLayer layer, float gx, float gy) {
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (map != null) {
			// The actor's alpha is multiplied by the parent's, so fading a parent fades the map.
			batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
			// gx and gy shift map points by the view: with the view at x 100 and the actor at x
			// 20, gx is 80, and map x 100 lands at 20.
			float gx = viewX - getX();
			float gy = viewY - getY();
			for (MapLayer layer : map.getLayers()) {
				// Hidden layers are skipped for both tiles and objects.
				if (!layer.isVisible()) continue;
				// Every layer that is not a tile layer, image layers included, goes to
				// renderObjects.
				if (layer instanceof TiledMapTileLayer) {
					drawTiles(batch, (TiledMapTileLayer) layer, gx, gy);
				} else {
					renderObjects(batch, layer, gx, gy);
				}
			}
		}
		// Children are drawn after the map, so they appear over it.
		super.draw(batch, parentAlpha);
	}

	private void drawTiles(Batch batch, TiledMapTileLayer layer, float gx, float gy) {
		float tileWidth = layer.getTileWidth();
		float tileHeight = layer.getTileHeight();
		// Only tiles overlapping the view are drawn: with 32 px tiles, view x 100 starts at column
		// floor(100 / 32) = 3, and at never less than 0.
		int firstColumn = Math.max(0, MathUtils.floor(viewX / tileWidth));
		// Inclusive: view x 100 with width 320 ends at floor(420 / 32) = 13, capped at the layer's
		// last column.
		int lastColumn = Math.min(layer.getWidth() - 1, MathUtils.floor((viewX + getWidth()) / tileWidth));
		int firstRow = Math.max(0, MathUtils.floor(viewY / tileHeight));
		int lastRow = Math.min(layer.getHeight() - 1, MathUtils.floor((viewY + getHeight()) / tileHeight));
		// When the view lies wholly past the layer, first exceeds last and nothing is drawn.
		for (int row = firstRow; row <= lastRow; row++) {
			for (int column = firstColumn; column <= lastColumn; column++) {
				TiledMapTileLayer.Cell cell = layer.getCell(column, row);
				// Empty cells and cells without a tile are skipped.
				if (cell == null || cell.getTile() == null) continue;
				TextureRegion region = cell.getTile().getTextureRegion();
				batch.draw(region, column * tileWidth - gx, row * tileHeight - gy);
			}
		}
	}
}
