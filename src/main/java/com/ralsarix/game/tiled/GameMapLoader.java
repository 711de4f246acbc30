package com.ralsarix.game.tiled;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;

/**
 * Loads Tiled maps for the asset manager through the game's file resolver.
 */
public class GameMapLoader extends TmxMapLoader {
	/**
	 * The resolver decides where map files and the files they reference are found.
	 */
	public GameMapLoader(FileHandleResolver resolver) {
		super(resolver);
	}
}
