package com.ralsarix.game;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.gamekit.core.app.ServiceLocator;
import com.ralsarix.game.desktop.DesktopLauncher;
import com.ralsarix.game.screens.MainMenuScreen;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Starts the desktop game once for all tests (under a display, such as Xvfb) with fresh saved
 * data, and runs test code on its render thread.
 */
public class GameHarness {
	/**
	 * One game is shared by every test in the JVM; later calls reuse it.
	 */
	private static BisonGame game;

	public static synchronized BisonGame game() throws Exception {
		if (game == null) {
			final Lwjgl3ApplicationConfiguration config = DesktopLauncher.createConfiguration();
			// Preferences go to a new temporary directory, so each run starts without saved data.
			config.setPreferencesConfig(java.nio.file.Files.createTempDirectory("prefs").toString(), Files.FileType.Absolute);
			final BisonGame created = new BisonGame();
			// The application's loop blocks its thread, so it gets its own; as a daemon it cannot
			// keep the JVM alive.
			Thread thread = new Thread(() -> new Lwjgl3Application(created, config), "game");
			thread.setDaemon(true);
			thread.start();
			// Set before the wait so that find can look at this game.
			game = created;
			// Waits up to 60 s, polling every 100 ms, for the main menu.
			long end = System.currentTimeMillis() + 60000;
			while (find(MainMenuScreen.class) == null) {
				if (System.currentTimeMillis() > end) throw new AssertionError("the main menu did not show");
				Thread.sleep(100);
			}
		}
		return game;
	}

	/**
	 * Runs the code on the render thread between two frames and returns its result.
	 */
	public static <T> T run(Callable<T> code) throws Exception {
		game();
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(code.call());
			} catch (Throwable t) {
				// Exceptions and assertion failures reach the caller through the future.
				result.completeExceptionally(t);
			}
		});
		// Gives up after 30 s.
		return result.get(30, TimeUnit.SECONDS);
	}

	/**
	 * The screen of that type that is showing, or null.
	 */
	public static <T> T find(Class<T> type) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		// Before the application has started, nothing counts as showing.
		if (game == null || Gdx.app == null) return null;
		Gdx.app.postRunnable(() -> {
			// Screens are children of the first child of the stage root.
			Group root = (Group) game.stage.getRoot().getChildren().first();
			T found = null;
			for (Actor actor : root.getChildren()) {
				// If several children match, the last one wins.
				if (type.isInstance(actor)) found = type.cast(actor);
			}
			result.complete(found);
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Presses and releases the mouse over the actor's centre, as a player's click reaches the
	 * stage.
	 */
	public static void click(Actor actor) {
		// Call only on the render thread, since the stage is touched directly.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		// getInstance(null) reads the running game without setting one.
		ServiceLocator game = ServiceLocator.getInstance(null);
		// touchDown takes screen coordinates, so the stage point is converted back.
		game.stage.stageToScreenCoordinates(point);
		// Pointer 0 and button 0, the left mouse button.
		game.stage.touchDown((int) point.x, (int) point.y, 0, 0);
		game.stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}
}
