/*
 * Drives the real game inside GameHarness runs, clicking the main menu and the level select
 * through the stage and checking that the settings modules, the pause menu and the level buttons
 * follow. showMenu fills the shared fields that most tests then read, and the all, button and
 * levelButton helpers find actors in the tree. Where a frame must pass between steps, a test
 * splits its work over several runs. Two tests use plain objects without the harness: one for
 * AudioPlayer and one for LayoutBuilder.
 */
package com.ralsarix.game.screens;

import com.app.game.ui.ActorHolder;
import com.app.game.ui.MainMenu;
import com.app.game.ui.OptionRow;
import com.b.c.model.AudioSettings;
import com.b.c.model.LevelLockData;
import com.b.screen.LayoutBuilder;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.gamekit.core.app.AudioPlayer;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.GameAssets;
import com.ralsarix.game.GameHarness;
import org.junit.jupiter.api.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The main menu and the level select, clicked through the stage as a player clicks them.
 */
public class MenuTest {
	/**
	 * Set by showMenu, so a test must call it inside a GameHarness run before it reads any of
	 * these.
	 */
	private BisonGame game;
	private MainMenuScreen screen;
	private MainMenu menu;
	private LevelSelectScreen levelSelect;

	/**
	 * Shows the main menu with its buttons (not the level select).
	 */
	private void showMenu() {
		game = (BisonGame) BisonGame.getInstance(null);
		screen = game.screens.pushScreen(MainMenuScreen.class);
		// Only direct children of the screen are checked, and the back click below needs
		// levelSelect to be found here.
		for (Actor actor : screen.getChildren()) {
			if (actor instanceof MainMenu) menu = (MainMenu) actor;
			if (actor instanceof LevelSelectScreen) levelSelect = (LevelSelectScreen) actor;
		}
		// If the screen opens on the level select, its back button brings back the menu buttons.
		if (levelSelect.isVisible()) GameHarness.click(levelSelect.backButton);
	}

	/**
	 * Walks the tree depth first, adding a matching group before its descendants, and returns the
	 * same list so a caller can pass a new one inline.
	 */
	private static <T extends Actor> List<T> all(Group group, Class<T> type, List<T> found) {
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) found.add(type.cast(actor));
			if (actor instanceof Group) all((Group) actor, type, found);
		}
		return found;
	}

	/**
	 * Styles are compared by identity with the skin's own style object. Only buttons held in an
	 * ActorHolder are searched, and the first one in tree order wins.
	 */
	private Button button(Group group, String style) {
		Button.ButtonStyle wanted = game.skin.get(style, Button.ButtonStyle.class);
		for (ActorHolder holder : all(group, ActorHolder.class, new ArrayList<>())) {
			if (holder.actor instanceof Button && ((Button) holder.actor).getStyle() == wanted) return (Button) holder.actor;
		}
		throw new AssertionError("no " + style + " button");
	}

	private Group levelButton(int number) {
		for (TextButton button : all(levelSelect, TextButton.class, new ArrayList<>())) {
			// The label is matched exactly, so level 6 needs the text "6". The parent holds the
			// faces that the lock test reads as children 0 and 1.
			if (button.getText().toString().equals(String.valueOf(number))) return button.getParent();
		}
		throw new AssertionError("no button for level " + number);
	}

	@Test
	public void soundAndMusicButtonsChangeTheSettingsAndBothMenusFollow() throws Exception {
		GameHarness.run(() -> {
			showMenu();
			AudioSettings settings = game.getModules().getModule(AudioSettings.class);
			GameScreen gameScreen = game.screens.getScreen(GameScreen.class);
			assertTrue(settings.isSoundOn() && settings.isMusicOn());

			// Turning sound off leaves both menus' sound buttons unchecked, so a checked button
			// means the sound is on.
			GameHarness.click(button(menu, "sound"));
			assertFalse(settings.isSoundOn());
			assertFalse(button(menu, "sound").isChecked());
			assertFalse(gameScreen.pauseMenu.soundButton.actor.isChecked());

			// The toggle is called directly rather than through a stage click, and the settings
			// and the main menu's button still follow it.
			gameScreen.pauseMenu.musicButton.actor.toggle();
			assertFalse(settings.isMusicOn());
			assertFalse(button(menu, "music").isChecked());

			GameHarness.click(button(menu, "music"));
			GameHarness.click(button(menu, "sound"));
			assertTrue(settings.isSoundOn() && settings.isMusicOn());
			assertTrue(gameScreen.pauseMenu.musicButton.actor.isChecked());
			return null;
		});
	}

	@Test
	public void musicFollowsTheSettingAndNoSoundPlaysWhileSoundIsOff() {
		List<String> calls = new ArrayList<>();
		// Primitive return types get default values, because a proxy that returns null for a
		// primitive throws NullPointerException.
		InvocationHandler record = (proxy, method, args) -> {
			calls.add(method.getName());
			Class<?> type = method.getReturnType();
			return type == long.class ? 0L : type == boolean.class ? false : type == float.class ? 0f : null;
		};
		// get returns a new recording proxy of the requested type instead of loading a file, and
		// every proxy writes into the same calls list.
		AssetManager assets = new AssetManager() {
			@Override
			public synchronized <T> T get(String fileName, Class<T> type) {
				return type.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{type}, record));
			}
		};
		AudioSettings settings = new AudioSettings();
		AudioPlayer player = new AudioPlayer(assets, settings);

		player.play(GameAssets.soundCoin);
		player.play(GameAssets.musicStage, true);
		// The order is the sound's play, then the music's setLooping and play.
		assertEquals(List.of("play", "setLooping", "play"), calls);

		calls.clear();
		// Turning music off stops the music that is playing at once.
		settings.setMusicOn(false);
		assertEquals(List.of("stop"), calls);
		settings.setSoundOn(false);
		player.play(GameAssets.soundCoin);
		player.play(GameAssets.musicCover, true);
		// While sound and music are both off, neither play call adds anything.
		assertEquals(List.of("stop"), calls);
		assets.dispose();
	}

	@Test
	public void aLockedLevelIgnoresAClickAndAnOpenOneStartsIt() throws Exception {
		GameHarness.run(() -> {
			showMenu();
			GameHarness.click(menu.playButton);
			assertTrue(levelSelect.isVisible());
			assertFalse(menu.isVisible());
			ScrollPane pane = all(levelSelect, ScrollPane.class, new ArrayList<>()).get(0);
			// Scrolls back to the start and applies it at once, so the first page is shown.
			pane.setScrollX(0);
			pane.updateVisualScroll();
			return null;
		});
		// the pane moves its levels when it is drawn: click them a frame later
		GameHarness.run(() -> {
			LevelLockData lock = game.getModules().getModule(LevelLockData.class);
			GameScreen gameScreen = game.screens.getScreen(GameScreen.class);

			// Lock index 5 belongs to the button labelled 6, and the game screen later reports
			// level 5. Indices start at zero while labels start at one.
			lock.setLocked(5, true);
			Group sixth = levelButton(6);
			assertTrue(sixth.getChildren().get(0).isVisible());
			assertFalse(sixth.getChildren().get(1).isVisible());
			GameHarness.click(sixth);
			// A click on a locked level does not push the game screen.
			assertFalse(gameScreen.hasParent());

			// opening it, as a win does, turns the button at once
			lock.setLocked(5, false);
			assertFalse(sixth.getChildren().get(0).isVisible());
			assertTrue(sixth.getChildren().get(1).isVisible());
			GameHarness.click(sixth);
			assertTrue(gameScreen.hasParent());
			assertEquals(5, gameScreen.level);
			game.screens.popScreen();
			assertTrue(screen.hasParent());
			return null;
		});
	}

	@Test
	public void thePageIndicatorAndADragChooseThePage() throws Exception {
		// run returns the lambda's value, so the pane can be used in later runs.
		ScrollPane pane = GameHarness.run(() -> {
			showMenu();
			GameHarness.click(menu.playButton);
			return all(levelSelect, ScrollPane.class, new ArrayList<>()).get(0);
		});
		OptionRow pages = GameHarness.run(() -> all(levelSelect, OptionRow.class, new ArrayList<>()).get(0));
		GameHarness.run(() -> {
			// Child 2 is the third page, so scroll X should be twice the pane width, give or take
			// one pixel.
			GameHarness.click(pages.getChildren().get(2));
			assertEquals(2 * pane.getWidth(), pane.getScrollX(), 1f);
			return null;
		});
		// drag a third of a page to the left, frame by frame: the pane snaps to the next page
		float[] at = GameHarness.run(() -> new float[]{pane.getWidth() * 0.7f, 100});
		GameHarness.run(() -> game.stage.touchDown((int) at[0], (int) at[1], 0, 0));
		for (int i = 1; i <= 6; i++) {
			// Computed outside the lambda because a lambda can only capture an effectively final
			// value.
			final int x = (int) (at[0] - i * pane.getWidth() / 18);
			GameHarness.run(() -> game.stage.touchDragged(x, (int) at[1], 0));
		}
		GameHarness.run(() -> game.stage.touchUp((int) (at[0] - pane.getWidth() / 3), (int) at[1], 0, 0));
		GameHarness.run(() -> {
			assertEquals(3 * pane.getWidth(), pane.getScrollX(), 1f);
			assertTrue(((Button) pages.getChildren().get(3)).isChecked());
			return null;
		});
	}

	@Test
	public void aPageRowFilledAgainTellsEachClickOnce() throws Exception {
		GameHarness.run(() -> {
			showMenu();
			OptionRow row = new OptionRow(game.skin, "page");
			List<Integer> picked = new ArrayList<>();
			row.setListener(picked::add);
			// Filling the row a second time must not leave a second listener, so one click records
			// 1 exactly once.
			row.populate(4, 0);
			row.populate(3, 0);
			screen.addActor(row);
			// Lays the row out so that the click lands on a sized child.
			row.validate();
			GameHarness.click(row.getChildren().get(1));
			// Removed before the assert, so a failure does not leave the row on the screen.
			row.remove();
			assertEquals(List.of(1), picked);
			return null;
		});
	}

	@Test
	public void theOneArgumentEdgesLineUpTheNamedEdgeWithTheAnchor() {
		Actor anchor = new Actor();
		Actor target = new Actor();
		anchor.setBounds(100, 50, 200, 120);
		target.setSize(20, 10);
		// With the anchor at y 50 and height 120 and a target of height 10, topOf sets y to 50 +
		// 120 - 10 = 160 and leaves x at 0.
		LayoutBuilder.obtain(target, null).topOf(anchor).applyAndFree();
		assertEquals(0f, target.getX());
		assertEquals(160f, target.getY());
		LayoutBuilder.obtain(target, null).rightOf(anchor).applyAndFree();
		// rightOf lines up the right edges: 100 + 200 - 20 = 280.
		assertEquals(280f, target.getX());
		LayoutBuilder.obtain(target, null).bottomOf(anchor).applyAndFree();
		assertEquals(50f, target.getY());
	}

	@Test
	public void backInTheLevelSelectReturnsToTheMenuButtons() throws Exception {
		GameHarness.run(() -> {
			showMenu();
			GameHarness.click(menu.playButton);
			assertTrue(levelSelect.isVisible());
			GameHarness.click(levelSelect.backButton);
			assertFalse(levelSelect.isVisible());
			assertTrue(menu.isVisible());
			assertTrue(screen.hasParent());
			return null;
		});
	}
}
