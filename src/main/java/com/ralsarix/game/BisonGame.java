/*
 * Sets up the game on top of ServiceLocator: it supplies the app configuration and preferences,
 * registers the save modules, installs a tiled-map loader and opens the loading screen. Once
 * assets finish loading it fetches the UI skin and adjusts level locks. release clears the shared
 * object pools before the base shutdown.
 */
package com.ralsarix.game;

import com.gamekit.core.app.AppConfig;
import com.gamekit.core.app.EngineSettings;
import com.gamekit.core.app.ServiceLocator;
import com.gamekit.core.app.WrappedFileHandle;
import com.b.c.model.LevelLockData;
import com.b.c.model.ModuleRegistry;
import com.ralsarix.game.screens.GameScreen;
import com.ralsarix.game.screens.LoadingScreen;
import com.ralsarix.game.objects.ObjectType;
import com.ralsarix.game.tiled.GameMapLoader;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

public class BisonGame extends ServiceLocator {
	public Skin skin;

	@Override
	public AppConfig createConfig() {
		AppConfig result = new AppConfig();
		result.androidUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
		result.versionCode = 83;
		result.buildNumber = 1;
		result.rateEnabled = true;
		result.iosUrl = "https://itunes.apple.com/us/app/YOUR_APP_NAME/idYOUR_APP_ID?ls=1&mt=8";
		// ExtendViewport keeps at least a 1024 by 576 world area visible and extends the view
		// along one axis on other aspect ratios instead of letterboxing.
		result.viewport = new ExtendViewport(1024, 576);
		return result;
	}

	@Override
	public Preferences getPreferences() {
		return Gdx.app.getPreferences("com.fun.dorbevia");
	}

	@Override
	public void release() {
		// The pools are static on ObjectType, so they outlive this instance unless they are
		// cleared here.
		ObjectType.pools.clear();
		super.release();
	}

	@Override
	public void create() {
		EngineSettings.debug = false;

		// Modules are registered before super.create(), which builds and loads them by these names;
		// "lock" is read back in onAssetsLoaded.
		ModuleRegistry.register("lock", LevelLockData.class);
		ModuleRegistry.register("other", PlayerData.class);

		super.create();

		// Installed after super.create() and before LoadingScreen is pushed, so the loader is in
		// place before that screen runs; each resolved internal file is wrapped together with the
		// asset manager.
		assets.setLoader(TiledMap.class, new GameMapLoader(new InternalFileHandleResolver() {
			@Override
			public FileHandle resolve(String fileName) {
				return new WrappedFileHandle(BisonGame.this.getAssetManager(),super.resolve(fileName));
			}
		}));

		screens.pushScreen(LoadingScreen.class);
	}

	@Override
	public void onAssetsLoaded() {
		super.onAssetsLoaded();

		skin = assets.get("data/graphics/ui.json",Skin.class);

		LevelLockData lock = getModules().getModule("lock");
		// Level 0 is always unlocked; on desktop every level is unlocked too.
		lock.setLocked(0, false);
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			for (int i = 0; i < GameScreen.levelCount; i++) {
				lock.setLocked(i, false);
			}
		}
	}
}
