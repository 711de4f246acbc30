package com.gamekit.core.app;

import com.b.c.model.AudioSettings;
import com.b.c.model.ModuleRegistry;
import com.b.c.model.Observable;
import com.b.screen.ScreenManager;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Json;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The game: owns the stage, assets, audio, screens and the saved module data. The first instance
 * made is the one getInstance hands out.
 */
public abstract class ServiceLocator implements ApplicationListener {
	/**
	 * The preferences key under which the module data is saved as JSON.
	 */
	public static final String modulesKey = "modules";
	/**
	 * Set by the first locator constructed and never replaced afterwards.
	 */
	private static ServiceLocator instance;

	public Stage stage;
	public AssetManager assets;
	public ScreenManager screens;
	public AudioPlayer audio;
	public AudioSettings audioSettings;
	/**
	 * Set when the application resumes, cleared when a screen resumes.
	 */
	public final AtomicBoolean resumeFlag = new AtomicBoolean();
	private ModuleRegistry modules;

	public ServiceLocator() {
		getInstance(this);
	}

	/**
	 * The argument is used only while no instance exists, so getInstance(null) reads the instance
	 * without setting one.
	 */
	public static ServiceLocator getInstance(ServiceLocator locator) {
		if (instance == null) instance = locator;
		return instance;
	}

	public abstract AppConfig createConfig();

	public abstract Preferences getPreferences();

	@Override
	public void create() {
		// createConfig is called only here, once; its viewport becomes the stage's.
		stage = new Stage(createConfig().viewport);
		Gdx.input.setInputProcessor(stage);
		assets = new AssetManager();

		// Registered before loadModules so that the registration is in place when saved data is
		// read.
		ModuleRegistry.register("audio", AudioSettings.class);
		modules = loadModules(getPreferences());
		audioSettings = modules.getModule(AudioSettings.class);
		// The player listens on these settings, so they must come from the loaded modules, not a
		// separate copy.
		audio = new AudioPlayer(assets, audioSettings);

		// Screens come last because they are handed this locator with stage, assets, audio and
		// modules already set.
		screens = new ScreenManager(this);
		screens.init();
	}

	/**
	 * Reads the modules saved in prefs (a fresh set on the first start) and saves them again on
	 * every change.
	 */
	public ModuleRegistry loadModules(final Preferences prefs) {
		final Json json = new Json();
		// A missing key reads as null, which marks the first start.
		String saved = prefs.getString(modulesKey, null);
		final ModuleRegistry result;
		if (saved == null) {
			result = new ModuleRegistry();
			result.init();
		} else {
			result = json.fromJson(ModuleRegistry.class, saved);
		}
		// Any change in any module rewrites the whole registry as JSON and flushes at once;
		// loading alone writes nothing.
		result.addGlobalListener(new Observable.Listener<Object>() {
			@Override
			public void onChanged(Observable observable, String key, Object oldValue, Object newValue) {
				prefs.putString(modulesKey, json.toJson(result));
				prefs.flush();
			}
		});
		return result;
	}

	public ModuleRegistry getModules() {
		return modules;
	}

	public AssetManager getAssetManager() {
		return assets;
	}

	/**
	 * Called once the loading screen has everything queued in memory.
	 */
	public void onAssetsLoaded() {
	}

	public void exit() {
		Gdx.app.exit();
	}

	public void release() {
		stage.dispose();
		assets.dispose();
	}

	@Override
	public void resize(int width, int height) {
		// true recentres the camera on every resize.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void render() {
		// Cleared to opaque black each frame before the stage acts and draws.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
		resumeFlag.set(true);
	}

	@Override
	public void dispose() {
		// Disposes the stage and assets through release.
		release();
	}
}
