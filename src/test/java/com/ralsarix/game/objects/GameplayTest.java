/*
 * Drives real levels on the running desktop game, all inside GameHarness.run, so the world, stage
 * and assets are touched only on the render thread. play starts a level on a GameScreen and swaps
 * the world's listener for a Recorder that counts events and still forwards them, so dialogs and
 * saved data behave as in play. Tests press keys on the stage, place the player with dropPlayerAt,
 * and advance the world with step instead of waiting for frames. They then check entities,
 * dialogs, lives and PlayerData.
 */
package com.ralsarix.game.objects;

import com.b.c.model.LevelLockData;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.GameHarness;
import com.ralsarix.game.PlayerData;
import com.ralsarix.game.screens.GameScreen;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Levels played through GameScreen and its GameWorld, stepped at the world's own rate. Level
 * numbers are zero-based, as GameScreen.setLevel takes them.
 */
public class GameplayTest {
	/**
	 * Hears what the world reports and hands it on to the screen.
	 */
	static class Recorder implements GameWorld.Listener {
		/**
		 * hits lists each lives value reported, in order, so a series of hits reads as the lives
		 * left after each one.
		 */
		final GameScreen screen;
		final List<Integer> hits = new ArrayList<>();
		int wins, losses, keysTaken;

		Recorder(GameScreen screen) {
			this.screen = screen;
		}

		public void onWin() { wins++; screen.onWin(); }
		public void onViewportChanged(float x, float y, float w, float h) { screen.onViewportChanged(x, y, w, h); }
		public void onKeyTaken(int keyCount) { keysTaken++; screen.onKeyTaken(keyCount); }
		public void onCoinTaken() { screen.onCoinTaken(); }
		public void onLivesChanged(int lives) { hits.add(lives); screen.onLivesChanged(lives); }
		public void onLose() { losses++; screen.onLose(); }
	}

	private BisonGame game;
	private GameScreen screen;
	private GameWorld world;
	private Recorder recorder;

	private void play(int level) {
		// getInstance(null) returns the instance already stored by the first ServiceLocator made.
		game = (BisonGame) BisonGame.getInstance(null);
		screen = game.screens.pushScreen(GameScreen.class);
		screen.setLevel(level);
		world = screen.world;
		recorder = new Recorder(screen);
		// Installed after setLevel, so only events from here on are counted.
		world.setListener(recorder);
	}

	private void step(float seconds) {
		// Fixed 1/60 s updates: step(2.5f) runs 150 of them, and step(0.5f) runs 30.
		for (int i = 0; i < seconds * 60; i++) world.act(1 / 60f);
	}

	private <T> List<T> all(Class<T> type) {
		List<T> found = new ArrayList<>();
		// world.entities is read at each call, so objects removed after dying drop out of later
		// results.
		for (GameObject object : world.entities) {
			if (type.isInstance(object)) found.add(type.cast(object));
		}
		return found;
	}

	private PlayerData playerData() {
		return game.getModules().getModule(PlayerData.class);
	}

	/**
	 * Puts the player just above the point, falling; moved there twice, so that its previous
	 * position is the same one.
	 */
	private void dropPlayerAt(float x, float y) {
		world.player.moveTo(x, y);
		world.player.moveTo(x, y);
		world.player.velocity.set(0, -100);
	}

	@Test
	public void walkingRightCollectsTheKeysAndWinsAtTheDoor() throws Exception {
		GameHarness.run(() -> {
			play(0);
			LevelLockData lock = game.getModules().getModule(LevelLockData.class);
			// Level 1 is locked first, so the unlock checked after the win must come from this
			// run.
			lock.setLocked(1, true);
			// Keys go through the stage and the screen's key listener, the same way a player's
			// press does.
			game.stage.keyDown(Keys.RIGHT);
			step(8);
			game.stage.keyUp(Keys.RIGHT);
			assertEquals(3, recorder.keysTaken);
			assertEquals(1, recorder.wins);
			assertTrue(screen.completedDialog.hasParent());
			assertFalse(lock.isLocked(1));
			// the mirrored back button goes on to the next level
			GameHarness.click(screen.completedDialog.nextButton);
			// Next went through setLevel, which moved to level 1 and closed the dialog.
			assertEquals(1, screen.level);
			assertFalse(screen.completedDialog.hasParent());
			return null;
		});
	}

	@Test
	public void fallingOffTheLevelLosesAndRestartPlaysItAgain() throws Exception {
		GameHarness.run(() -> {
			play(0);
			// Holding Left from the start must run the player off the level within three seconds.
			game.stage.keyDown(Keys.LEFT);
			step(3);
			game.stage.keyUp(Keys.LEFT);
			assertEquals(1, recorder.losses);
			assertEquals(0, recorder.wins);
			assertTrue(screen.failedDialog.hasParent());
			GameHarness.click(screen.failedDialog.restartButton);
			assertFalse(screen.failedDialog.hasParent());
			assertEquals(0, screen.level);
			// One more second after the restart adds no second loss.
			step(1);
			assertEquals(1, recorder.losses);
			return null;
		});
	}

	@Test
	public void escapePausesTheWorldUntilPlayIsPressed() throws Exception {
		GameHarness.run(() -> {
			play(0);
			step(0.2f);
			game.stage.keyDown(Keys.ESCAPE);
			assertTrue(screen.pauseMenu.hasParent());
			// Right is pressed while paused; the player must not move, because the world is
			// switched off.
			game.stage.keyDown(Keys.RIGHT);
			float x = world.player.getX();
			step(1);
			assertEquals(x, world.player.getX());
			// the menu slides in, then play slides it out and the world goes on
			screen.act(0.5f);
			GameHarness.click(screen.pauseMenu.playButton);
			screen.act(0.5f);
			screen.act(0.1f);
			assertFalse(screen.pauseMenu.hasParent());
			step(1);
			game.stage.keyUp(Keys.RIGHT);
			// Right is still held from before the pause, so one second of steps must move the
			// player more than 200 units once the world is back on.
			assertTrue(world.player.getX() > x + 200);

			// restart pressed while play slides the menu out, then a new pause: play still closes it
			game.stage.keyDown(Keys.ESCAPE);
			screen.act(0.5f);
			GameHarness.click(screen.pauseMenu.playButton);
			GameHarness.click(screen.pauseMenu.restartButton);
			// setLevel's dismiss(false) removes the menu at once.
			assertFalse(screen.pauseMenu.hasParent());
			game.stage.keyDown(Keys.ESCAPE);
			screen.act(0.5f);
			GameHarness.click(screen.pauseMenu.playButton);
			screen.act(0.5f);
			screen.act(0.1f);
			assertFalse(screen.pauseMenu.hasParent());
			return null;
		});
	}

	@Test
	public void aTintedParallaxLayerLeavesTheBatchColourAsItWas() throws Exception {
		GameHarness.run(() -> {
			play(0);
			RepeatingImage layer = new RepeatingImage();
			layer.setTexture(game.assets.get("data/graphics/para1.png", Texture.class));
			layer.setWidth(300);
			layer.getColor().a = 0.5f;
			SpriteBatch batch = new SpriteBatch();
			batch.begin();
			// Alpha 0.5 together with parentAlpha 0.5 tints the batch; after drawing, its colour
			// must be white again.
			layer.draw(batch, 0.5f);
			batch.end();
			assertEquals(Color.WHITE, batch.getColor());
			batch.dispose();
			return null;
		});
	}

	@Test
	public void fourHitsLoseTheLevelAndAShieldFlashKeepsHitsOff() throws Exception {
		GameHarness.run(() -> {
			play(7);
			TrapBlock trap = all(TrapBlock.class).get(0);
			// One shield, so that Space spends it and the count drops to 0.
			playerData().setShields(1);
			game.stage.keyDown(Keys.SPACE);
			game.stage.keyUp(Keys.SPACE);
			assertEquals(0, playerData().getShields());
			// The player is dropped 40 units above the trap during the shield flash; 2.5 seconds
			// there must cost no life.
			dropPlayerAt(trap.getX(), trap.getY() + 40);
			step(2.5f);
			assertTrue(recorder.hits.isEmpty());

			// without shields Space does nothing, and each hit after the flash costs a life
			game.stage.keyDown(Keys.SPACE);
			assertEquals(0, playerData().getShields());
			// Up to four drops, stopping at the first loss; 3.2 seconds each lets the previous
			// hit's flash run out.
			for (int i = 0; i < 4 && recorder.losses == 0; i++) {
				dropPlayerAt(trap.getX(), trap.getY() + 40);
				step(3.2f);
			}
			// The fourth hit reports -1 lives and brings the single loss.
			assertEquals(List.of(2, 1, 0, -1), recorder.hits);
			assertEquals(1, recorder.losses);
			// Shields go back to 3 because PlayerData is shared saved state that other tests read.
			playerData().setShields(3);
			return null;
		});
	}

	@Test
	public void landingOnAWalkerStompsItAndWalkingIntoItHurts() throws Exception {
		GameHarness.run(() -> {
			play(4);
			Walker walker = all(Walker.class).get(0);
			dropPlayerAt(walker.getX() - 100, walker.getY());
			step(0.1f);
			// Placed at the walker's height so that 4 units overlap its left side, which makes the
			// contact a side contact.
			world.player.moveTo(walker.getX() - world.player.bounds.width + 4, walker.getY());
			step(1 / 60f);
			assertEquals(List.of(2), recorder.hits);
			assertFalse(walker.dying);

			play(4);
			walker = all(Walker.class).get(0);
			// Dropped from 4 units above the walker's top: the landing must stomp it, bounce the
			// player up and cost no life.
			dropPlayerAt(walker.getX(), walker.getY() + walker.bounds.height + 4);
			step(0.1f);
			assertTrue(walker.dying);
			assertTrue(world.player.velocity.y > 0);
			assertTrue(recorder.hits.isEmpty());
			step(1);
			// A second later, the dying walker is gone from the entity list.
			assertFalse(world.entities.contains(walker, true));
			return null;
		});
	}

	@Test
	public void aCoinTakenCountsInPlayerData() throws Exception {
		GameHarness.run(() -> {
			play(0);
			int coins = playerData().getCoins();
			Coin coin = all(Coin.class).get(0);
			// Dropped onto the coin itself; half a second is enough to take it.
			dropPlayerAt(coin.getX(), coin.getY());
			step(0.5f);
			assertEquals(coins + 1, playerData().getCoins());
			assertFalse(world.entities.contains(coin, true));
			return null;
		});
	}

	@Test
	public void aBrickHitFromBelowBreaksOrPaysOutItsCoins() throws Exception {
		GameHarness.run(() -> {
			play(2);
			BrickBlock brick = all(BrickBlock.class).get(0);
			dropPlayerAt(brick.getX() + 8, 130);
			step(0.2f);
			// Up sends the player's head into the brick from below.
			game.stage.keyDown(Keys.UP);
			step(0.3f);
			assertTrue(brick.dying);
			// Breaking leaves four chunks, which are gone after 1.5 more seconds.
			assertEquals(4, all(BrickChunk.class).size());
			step(1.5f);
			assertTrue(all(BrickChunk.class).isEmpty());

			play(3);
			brick = all(BrickBlock.class).get(0);
			int coins = playerData().getCoins();
			// Three rounds of hits on level 3's brick must pay two coins and leave it whole.
			for (int i = 0; i < 3; i++) {
				dropPlayerAt(brick.getX() + 8, 130);
				step(0.2f);
				game.stage.keyDown(Keys.UP);
				step(1.2f);
			}
			assertFalse(brick.dying);
			assertEquals(coins + 2, playerData().getCoins());
			return null;
		});
	}

	@Test
	public void aLiftTurnsAtItsStopsAndCarriesItsRider() throws Exception {
		GameHarness.run(() -> {
			play(9);
			Lift lift = all(Lift.class).get(0);
			List<Checkpoint> stops = all(Checkpoint.class);
			// The lift runs between two checkpoints and starts out moving right.
			assertEquals(2, stops.size());
			assertTrue(lift.velocity.x > 0);
			// Dropped 2 units above the lift's top, 20 units in from its left edge.
			dropPlayerAt(lift.getX() + 20, lift.getY() + lift.bounds.height + 2);
			step(0.2f);
			assertEquals(lift, world.player.platform);
			float riderOffset = world.player.getX() - lift.getX();
			step(2.5f);
			assertTrue(lift.velocity.x < 0);
			// After 2.5 seconds it has turned at the right stop without passing it.
			assertTrue(lift.getX() + lift.bounds.width <= stops.get(1).getX());
			// The rider keeps its offset on the lift, within one unit, while the lift moves and
			// turns.
			assertEquals(riderOffset, world.player.getX() - lift.getX(), 1f);
			step(5f);
			assertTrue(lift.velocity.x > 0);
			assertTrue(lift.getX() >= stops.get(0).getX() + stops.get(0).bounds.width);
			return null;
		});
	}

	@Test
	public void anIceBlockBreaksUnderThePlayerAndComesBack() throws Exception {
		GameHarness.run(() -> {
			play(8);
			BreakingBlock ice = all(BreakingBlock.class).get(0);
			// The ice block spans three tiles.
			assertEquals(3 * world.tileSize, ice.bounds.width);
			float top = ice.getY() + ice.bounds.height;
			dropPlayerAt(ice.getX() + 70, top + 2);
			step(0.3f);
			// At first the block holds the player on its top, within half a unit.
			assertEquals(top, world.player.getY(), 0.5f);
			step(0.6f);
			// About 0.9 seconds in, it has broken into 12 chunks, and 0.3 seconds later the player
			// has fallen through.
			assertEquals(12, all(BrickChunk.class).size());
			step(0.3f);
			assertTrue(world.player.getY() < top - 10);
			step(2.5f);
			// 2.5 seconds later the block is back and must hold the player again.
			dropPlayerAt(ice.getX() + 70, top + 2);
			step(0.3f);
			assertEquals(top, world.player.getY(), 0.5f);
			return null;
		});
	}

	@Test
	public void anArcherThrowsADaggerThatHurts() throws Exception {
		GameHarness.run(() -> {
			play(10);
			Shooter archer = all(Shooter.class).get(0);
			step(3);
			// With the player elsewhere, three seconds pass without any dagger.
			assertTrue(all(Bullet2.class).isEmpty());
			// the archer throws only ahead of itself: put the player there
			float ahead = archer.velocity.x > 0 ? archer.getX() + 150 : archer.getX() - 150;
			dropPlayerAt(ahead, archer.getY());
			step(0.1f);
			Bullet2 dagger = all(Bullet2.class).get(0);
			// The dagger flies toward the player's side of the archer.
			assertEquals(Math.signum(ahead - archer.getX()), Math.signum(dagger.velocity.x));
			step(1);
			assertEquals(List.of(2), recorder.hits);
			// After the hit, the dagger is removed.
			assertFalse(world.entities.contains(dagger, true));
			return null;
		});
	}

	@Test
	public void aSpawnerDropsTrapsThatBreakOnTheGroundOrHurt() throws Exception {
		GameHarness.run(() -> {
			play(12);
			DropSpawner spawner = all(DropSpawner.class).get(0);
			step(0.6f);
			// Nothing falls in the first 0.6 seconds; by 2.6 seconds one trap has dropped.
			assertTrue(all(DropTrap.class).isEmpty());
			step(2f);
			DropTrap drop = all(DropTrap.class).get(0);
			step(1f);
			// A second later it has broken on the ground or already been removed, without touching
			// the player.
			assertTrue(drop.dying || !world.entities.contains(drop, true));
			assertTrue(recorder.hits.isEmpty());

			// Under the spawner, a falling trap costs one life, and the player stays in the world.
			dropPlayerAt(spawner.getX() + 8, 130);
			step(2.5f);
			assertEquals(List.of(2), recorder.hits);
			assertNotNull(world.player);
			return null;
		});
	}
}
