/*
 * Runs one level on a stage group: a full-screen background, four parallax strips that follow the
 * world's view, the GameWorld itself, three key icons, and the intro, pause, completed and failed
 * dialogs. The screen is the world's listener, so wins, losses, keys, coins and view moves come
 * back here and drive the dialogs, the audio and the saved PlayerData and LevelLockData. setLevel
 * is the single path that starts or restarts play: it loads the map if needed, closes every
 * dialog, resets the key icons and hands the map to the world. Pausing and each end dialog switch
 * the world off with setActive(false). Play, restart and next switch it back on.
 */
package com.ralsarix.game.screens;

import com.app.game.ui.AnimatedKeyActor;
import com.app.game.ui.LevelCompletedDialog;
import com.app.game.ui.LevelFailedDialog;
import com.app.game.ui.LevelIntro;
import com.app.game.ui.PauseMenu;
import com.b.c.model.LevelLockData;
import com.b.screen.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.ButtonClickListener;
import com.ralsarix.game.GameAssets;
import com.ralsarix.game.PlayerData;
import com.ralsarix.game.objects.GameWorld;
import com.ralsarix.game.objects.RepeatingImage;

/**
 * Plays one level: the world, its parallax backdrop, the key HUD, and the intro, pause and end
 * dialogs.
 */
public class GameScreen extends BaseScreen<BisonGame> implements GameWorld.Listener {
	/**
	 * Levels are numbered 0 to levelCount - 1 in code and 1 to levelCount in map file names.
	 */
	public static final int levelCount = 40;
	/**
	 * How fast each parallax layer follows the view, back to front.
	 */
	private static final float[] parallaxSpeeds = {0.1f, 0.2f, 0.35f, 0.5f};

	private final Image background = new Image();
	private final RepeatingImage[] parallax = new RepeatingImage[parallaxSpeeds.length];
	private final Texture[] parallaxTextures = new Texture[parallaxSpeeds.length];
	public final GameWorld world;
	/**
	 * One HUD icon per key; onKeyTaken indexes this with keyCount - 1, so keyCount runs from 1 to
	 * 3.
	 */
	private final AnimatedKeyActor[] keys = new AnimatedKeyActor[3];
	private final LevelIntro intro;
	public final PauseMenu pauseMenu;
	public final LevelCompletedDialog completedDialog;
	public final LevelFailedDialog failedDialog;
	private final PlayerData playerData;
	/**
	 * The zero-based level being played; setLevel sets it, and the restart, next and win handlers
	 * read it.
	 */
	public int level;

	public GameScreen() {
		background.setFillParent(true);
		background.setScaling(Scaling.fill);
		addActor(background);
		for (int i = 0; i < parallax.length; i++) {
			parallax[i] = new RepeatingImage();
			// The textures are fetched, not loaded: para1.png through para4.png must already be
			// loaded when the screen is built.
			parallaxTextures[i] = game.assets.get("data/graphics/para" + (i + 1) + ".png", Texture.class);
			parallax[i].setTexture(parallaxTextures[i]);
			addActor(parallax[i]);
		}

		// Added after the parallax strips and before the key icons, so the world draws over the
		// backdrop and under the HUD.
		world = new GameWorld(game.assets);
		world.setListener(this);
		addActor(world);

		for (int i = 0; i < keys.length; i++) {
			keys[i] = new AnimatedKeyActor(world.atlas, "key_hud", 1f / 15);
			addActor(keys[i]);
		}

		intro = new LevelIntro(game.skin);
		pauseMenu = new PauseMenu(game.skin);
		completedDialog = new LevelCompletedDialog(game.skin, world.atlas);
		failedDialog = new LevelFailedDialog(game.skin, world.atlas);
		playerData = game.getModules().getModule(PlayerData.class);

		pauseMenu.playButton.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// The world is switched back on from the callback passed to dismiss, not right
				// away.
				pauseMenu.dismiss(true, new Runnable() {
					@Override
					public void run() {
						world.setActive(true);
					}
				});
			}
		});
		pauseMenu.restartButton.addListener(restartListener());
		pauseMenu.homeButton.addListener(homeListener());
		completedDialog.homeButton.addListener(homeListener());
		completedDialog.restartButton.addListener(restartListener());
		completedDialog.nextButton.addListener(new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// For example, from level 38 Next starts 39; from 39, the last of 40, it leaves
				// the screen instead.
				if (level + 1 < levelCount) {
					setLevel(level + 1);
				} else {
					game.screens.popScreen();
				}
			}
		});
		failedDialog.homeButton.addListener(homeListener());
		failedDialog.restartButton.addListener(restartListener());

		// Keeps Android's back key from leaving the app, so the key listener below can open the
		// pause menu instead.
		Gdx.input.setCatchKey(Keys.BACK, true);
		addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				// Escape on desktop and Back on Android both pause.
				if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
					onBack();
					return true;
				}
				if (keycode == Keys.SPACE) {
					// A shield is spent only when the player has one and the world accepts it.
					// Space is consumed either way, so the world never sees it.
					if (playerData.getShields() > 0 && world.useShield()) {
						playerData.setShields(playerData.getShields() - 1);
					}
					return true;
				}
				// Other keys go to the world, and its return value tells the stage whether the key
				// was handled.
				return world.handleKeyDown(keycode);
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				return world.handleKeyUp(keycode);
			}
		});
	}

	private ButtonClickListener homeListener() {
		return new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				game.screens.popScreen();
			}
		};
	}

	private ButtonClickListener restartListener() {
		return new ButtonClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				setLevel(level);
			}
		};
	}

	/**
	 * Starts level n (zero-based) from its beginning; also used to restart and to go on.
	 */
	public void setLevel(int n) {
		level = n;
		// For example, n = 4 loads data/maps/level5.tmx and the background bg2.jpg (4 % 3 + 1).
		String path = "data/maps/level" + (n + 1) + ".tmx";
		// Only the first play of a level waits here for its map, and finishLoadingAsset blocks the
		// render thread until it is in; restarts reuse the loaded map.
		if (!game.assets.isLoaded(path)) {
			game.assets.load(path, TiledMap.class);
			game.assets.finishLoadingAsset(path);
		}
		// Every dialog closes without animation, because setLevel is also reached from buttons
		// inside them.
		completedDialog.dismiss(false);
		failedDialog.dismiss(false);
		// No callback is given here, since the world is switched on at the end of setLevel.
		pauseMenu.dismiss(false, null);
		// Backgrounds cycle through three images, which must already be loaded.
		background.setDrawable(new TextureRegionDrawable(new TextureRegion(
				game.assets.get("data/graphics/bg" + (n % 3 + 1) + ".jpg", Texture.class))));
		for (AnimatedKeyActor key : keys) {
			key.stop();
		}
		world.setMap(game.assets.get(path, TiledMap.class));
		intro.showLevel(this, n);
		world.setActive(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each time this screen comes back into view, it swaps the stage track for the looping
		// cover track and takes keyboard focus so its key listener hears presses.
		game.audio.stop(GameAssets.musicStage);
		game.audio.play(GameAssets.musicCover, true);
		getStage().setKeyboardFocus(this);
	}

	@Override
	public void onBack() {
		// Back does nothing while any dialog is up, so it cannot stack a pause menu over an end
		// dialog or over itself.
		if (completedDialog.hasParent() || failedDialog.hasParent() || pauseMenu.hasParent()) return;
		world.setActive(false);
		pauseMenu.show(this);
	}

	@Override
	public void layout() {
		super.layout();
		world.setSize(getWidth(), getHeight());
		for (int i = 0; i < parallax.length; i++) {
			// Each strip is a texture width wider than the screen, and onViewportChanged's offset
			// stays below that width.
			parallax[i].setWidth(getWidth() + parallaxTextures[i].getWidth());
		}
		for (int i = 0; i < keys.length; i++) {
			// Icons sit in a row 10 units in from the top-left, 10 apart; for example, 40-wide
			// icons start at 10, 60 and 110.
			layoutFor(keys[i]).alignLeft(10 + i * (keys[i].getWidth() + 10)).alignTop(-10).applyAndFree();
		}
	}

	@Override
	public void onWin() {
		world.setActive(false);
		game.audio.play(GameAssets.soundWin);
		// Unlocks the following level, by the same zero-based numbering, before the dialog offers
		// Next.
		game.getModules().getModule(LevelLockData.class).setLocked(level + 1, false);
		completedDialog.show(this);
	}

	@Override
	public void onLose() {
		world.setActive(false);
		game.audio.play(GameAssets.soundLose);
		failedDialog.show(this);
	}

	@Override
	public void onKeyTaken(int keyCount) {
		// keyCount is the total taken so far, counted from 1, so the third key plays keys[2].
		keys[keyCount - 1].play();
	}

	@Override
	public void onCoinTaken() {
		// Each coin adds one to PlayerData, which the module registry's listener saves to
		// preferences.
		playerData.setCoins(playerData.getCoins() + 1);
	}

	@Override
	public void onViewportChanged(float x, float y, float w, float h) {
		for (int i = 0; i < parallax.length; i++) {
			// Each layer scrolls at its fraction of the view and wraps at its texture width: with
			// view x 2000, speed 0.5 and a 512-wide texture, the offset is 1000 % 512 = 488.
			parallax[i].setTextureRegion(x * parallaxSpeeds[i] % parallaxTextures[i].getWidth(), 0, w, h);
		}
	}

	@Override
	public void onLivesChanged(int lives) {
	}
}
