/*
 * Checks saving module data through ServiceLocator.loadModules against a separate preferences
 * file, and the order in which listeners hear a change. The first test writes modules and reads
 * them back. It then cuts one module out of the saved JSON and checks that the others keep their
 * values, while the missing one starts with defaults and saves again. The second test checks that
 * listeners added during a notification are not told of the change under way.
 */
package com.ralsarix.game;

import com.b.c.model.AudioSettings;
import com.b.c.model.LevelLockData;
import com.b.c.model.ModuleRegistry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.gamekit.core.app.ServiceLocator;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class ModuleDataTest {
	@Test
	public void savedModulesAreReadBackAndAMissingOneStartsFresh() throws Exception {
		BisonGame game = GameHarness.game();
		// A preferences name of its own, cleared first, so the game's saved data is untouched and
		// the run starts empty.
		Preferences prefs = Gdx.app.getPreferences("module-data-test");
		prefs.clear();
		// The first start has nothing saved: every module starts fresh.
		ModuleRegistry first = game.loadModules(prefs);
		assertTrue(first.getModule(LevelLockData.class).isLocked(3));
		// Loading alone writes nothing; only a change fires the global listener that saves.
		assertNull(prefs.getString(ServiceLocator.modulesKey, null));

		first.getModule(LevelLockData.class).setLocked(3, false);
		first.getModule(AudioSettings.class).setSoundOn(false);
		// The player module is reached by its registry name here, and the same name marks its
		// entry in the saved JSON cut below.
		first.<PlayerData>getModule("other").setCoins(7);
		// Each setter above has already saved through the global listener, so the key is present
		// now.
		String saved = prefs.getString(ServiceLocator.modulesKey);

		ModuleRegistry again = game.loadModules(prefs);
		assertFalse(again.getModule(LevelLockData.class).isLocked(3));
		assertFalse(again.getModule(AudioSettings.class).isSoundOn());
		assertEquals(7, again.getModule(PlayerData.class).getCoins());

		// Saved data without the player module: the others keep their values, it starts fresh.
		prefs.putString(ServiceLocator.modulesKey, saved.replaceAll(",?other:\\{[^}]*\\}", ""));
		ModuleRegistry partial = game.loadModules(prefs);
		assertFalse(partial.getModule(AudioSettings.class).isSoundOn());
		assertEquals(0, partial.getModule(PlayerData.class).getCoins());
		// A fresh player module starts with 3 shields.
		assertEquals(3, partial.getModule(PlayerData.class).getShields());
		partial.getModule(PlayerData.class).setShields(1);
		// The partly restored registry keeps saving: a new load reads this change back.
		assertEquals(1, game.loadModules(prefs).getModule(PlayerData.class).getShields());
	}

	@Test
	public void aListenerThatAddsAnotherWhileItIsToldLeavesTheRestToBeTold() {
		LevelLockData lock = new LevelLockData();
		List<String> heard = new ArrayList<>();
		lock.addListener(LevelLockData.levelLockKey, (observable, key, oldValue, newValue) -> {
			heard.add("first");
			lock.addListener(LevelLockData.levelLockKey, (o, k, a, b) -> heard.add("added"));
		});
		lock.addListener(LevelLockData.levelLockKey, (observable, key, oldValue, newValue) -> heard.add("second"));
		lock.addGlobalListener((observable, key, oldValue, newValue) -> {
			heard.add("global");
			lock.addGlobalListener((o, k, a, b) -> heard.add("added global"));
		});
		lock.addGlobalListener((observable, key, oldValue, newValue) -> heard.add("second global"));
		lock.setLocked(1, false);
		// Key listeners are told before global ones, and neither kind tells a listener that was
		// added while the change was being reported.
		assertEquals(List.of("first", "second", "global", "second global"), heard);
	}
}
