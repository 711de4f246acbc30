/*
 * Starts the desktop game through GameHarness and checks, on the render thread, that the main menu
 * screen holds a map actor, an animated sprite and the menu itself.
 */
package com.ralsarix.game;

import com.app.game.ui.AnimatedSpriteActor;
import com.app.game.ui.MainMenu;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.ralsarix.game.map.MapActor;
import com.ralsarix.game.screens.MainMenuScreen;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class StartupTest {
	@Test
	public void theGameLoadsAndShowsTheMainMenu() throws Exception {
		// game() returns once the loading screen has handed over to the main menu
		BisonGame game = GameHarness.game();
		assertNotNull(game.skin);
		Set<Class<?>> shown = GameHarness.run(() -> {
			Set<Class<?>> types = new HashSet<>();
			for (Actor actor : game.screens.getScreen(MainMenuScreen.class).getChildren()) {
				// The menu's map is a subclass of MapActor, so its class is counted as MapActor;
				// other actors count by their exact class.
				types.add(actor.getClass().getSuperclass() == MapActor.class ? MapActor.class : actor.getClass());
			}
			return types;
		});
		assertTrue(shown.contains(MapActor.class));
		assertTrue(shown.contains(AnimatedSpriteActor.class));
		assertTrue(shown.contains(MainMenu.class));
	}
}
