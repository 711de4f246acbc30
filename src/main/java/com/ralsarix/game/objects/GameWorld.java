/*
 * Runs one level as a map actor: setMap turns the map's object layers into GameObjects through
 * ObjectType, and act steps them each frame, moves the camera and decides win or loss. Objects are
 * shared across SnapshotArrays by role: entities holds everything drawn and stepped, solids and
 * targets pair up for collision resolution, updaters get collide calls, and lifts bounce off
 * liftStops; objects such as TrapBlock add themselves to these during load. Keys, coins, lives and
 * the level's end go out through the single Listener. setMap has to run before act or key
 * handling, as both use player.
 */
package com.ralsarix.game.objects;

import com.ralsarix.game.BisonGame;
import com.ralsarix.game.GameAssets;
import com.ralsarix.game.map.MapActor;
import com.gamekit.core.app.AudioPlayer;
import com.gamekit.core.app.audio.SoundInfo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapObjects;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

public class GameWorld extends MapActor {
	public static interface Listener {
		public void onWin();
		public void onViewportChanged(float x, float y, float w, float h);
		public void onKeyTaken(int keyCount);
		public void onCoinTaken();
		public void onLivesChanged(int lives);
		public void onLose();
	}

	private Listener listener;
	public Player player;
	/**
	 * act does nothing beyond the base actor until setActive(true).
	 */
	private boolean active;
	public final Rectangle levelBounds = new Rectangle();
	public final Rectangle viewBounds = new Rectangle();
	public final boolean clampToBounds = false;
	public float tileSize = 64;
	public float gravityY = -2000;
	public int keyCount = 0;
	/**
	 * ended lets win or loss fire only once per map; pendingSuccess is consumed by the win check
	 * at the end of act; tipRequested records whether showDoorTip ran during the current act.
	 */
	private boolean ended = false;
	private boolean pendingSuccess = false;
	private boolean tipRequested = false;
	public AssetManager assets;
	private AudioPlayer audioPlayer;
	public TextureAtlas atlas;
	private Image keyTip;
	public NinePatch boundPatch;

	public SnapshotArray<Solid> solids;
	public SnapshotArray<PhysicsBody> targets;
	public SnapshotArray<GameObject> entities;
	public SnapshotArray<GameObject> updaters;
	public Array<Lift> lifts;
	public Array<Checkpoint> liftStops;

	public GameWorld(AssetManager assets) {
		this.assets = assets;
		audioPlayer = BisonGame.getInstance(null).audio;
		// The atlas has to be loaded already, since AssetManager.get throws for an asset that is
		// not loaded.
		atlas = assets.get("data/graphics/atlas.atlas");
		keyTip = new Image(atlas.findRegion("key_tip"));

		boundPatch = atlas.createPatch("bound");

		solids = new SnapshotArray<Solid>(200);
		targets = new SnapshotArray<PhysicsBody>(200);
		entities = new SnapshotArray<GameObject>(300);
		updaters = new SnapshotArray<GameObject>(200);
		lifts = new Array<Lift>(50);
		liftStops = new Array<Checkpoint>(50);
	}

	private void notifyWin() {
		if (listener != null) {
			listener.onWin();
		}
	}

	private void notifyLose() {
		if (listener != null) {
			listener.onLose();
		}
	}

	// follows the player directly on x, smoothly on y
	private void updateCamera() {
		float halfWidth = getWidth() / 2f;
		float halfHeight = getHeight() / 2f;

		Rectangle bounds = player.bounds;

		float targetX = bounds.x + bounds.width / 2f;
		float targetY = bounds.y + bounds.height / 2f;

		targetX -= halfWidth;
		targetY -= halfHeight;

		// Worked example: view y 100, target 200 and a 1/60 s frame give speedY 500 and a step to
		// about 108.3; the lerp then keeps a quarter of that step, about 102.1.
		float speedY = (targetY - getViewY())*5;
		targetY = getViewY() + speedY * Gdx.graphics.getDeltaTime();

		targetY = MathUtils.lerp(getViewY(), targetY, 0.25f);

		// Clamped only at the left and bottom edges; nothing here limits the view at the right or
		// top of the level.
		if (targetX < 0) targetX = 0;
		if (targetY < 0) targetY = 0;

		setViewPosition(targetX, targetY);
		// renderObjects culls against viewBounds, so it is refreshed after each move.
		viewBounds.set(getViewX(), getViewY(), getWidth(), getHeight());

		if (listener != null) {
			listener.onViewportChanged(getViewX(), getViewY(), getWidth(), getHeight());
		}
	}

	public float getBoundsWidth() {
		return levelBounds.width;
	}

	public void reportLives(int lives){
		if(listener!=null){
			listener.onLivesChanged(lives);
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void showDoorTip(Pickup door) {
		tipRequested = true;

		// Reaching the door with all 3 keys counts as success on the next act(); with fewer keys it
		// only shows the tip.
		if (keyCount == 3) {
			pendingSuccess = true;
			return;
		}

		pendingSuccess = false;

		// The tip is added only when not already shown, so repeated calls while at the door do not
		// restart its fade.
		if (keyTip.getStage() == null) {
			addActor(keyTip);

			// Positions are in this actor's view coordinates: centered horizontally over the door
			// and placed just above it.
			keyTip.setPosition(
				door.bounds.x - getViewX() - (keyTip.getWidth() - door.bounds.width) / 2f,
				door.bounds.y - getViewY() + door.bounds.height
			);

			keyTip.clearActions();
			keyTip.getColor().a = 0;

			// Keeps the tip fully inside the visible area.
			if (keyTip.getX() < 0) keyTip.setX(0);
			if (keyTip.getY() < 0) keyTip.setY(0);
			if (keyTip.getX() + keyTip.getWidth() > getWidth()) keyTip.setX(getWidth() - keyTip.getWidth());
			if (keyTip.getY() + keyTip.getHeight() > getHeight()) keyTip.setY(getHeight() - keyTip.getHeight());

			// The sequence removes the tip by itself after 3.6 seconds; act removes it sooner once
			// an act passes with no showDoorTip call.
			keyTip.addAction(Actions.sequence(
				Actions.fadeIn(0.3f),
				Actions.delay(1),
				Actions.fadeOut(0.3f),
				Actions.delay(2),
				Actions.removeActor()
			));
		}
	}

	public void playSound(SoundInfo info){
		this.audioPlayer.play(info);
	}

	@Override
	public void renderObjects(Batch batch, MapLayer layer, float gx, float gy) {
		// begin() gives a stable snapshot so changes to entities while drawing do not disturb this
		// loop; it has to be paired with end().
		Object[] items = entities.begin();
		int size = entities.size;
		for (int i = 0; i < size; ++i) {
			GameObject obj = (GameObject)items[i];
			if (!obj.expired  && obj.layer == layer && viewBounds.overlaps(obj.bounds)) {
				obj.draw(batch, gx, gy);
			}
		}
		entities.end();
	}

	@Override
	public void setMap(TiledMap map) {
		super.setMap(map);

		// Clears per-level state so the same world can be reused for another map.
		ended = false;
		pendingSuccess = false;
		setKeyCount(0);

		solids.clear();
		targets.clear();
		entities.clear();
		lifts.clear();
		updaters.clear();
		liftStops.clear();

		// Level size in pixels is tile count times tile size, for example 100 tiles of 64 gives
		// 6400.
		float levelWidth = map.getProperties().get("width", Integer.class) * map.getProperties().get("tilewidth", Integer.class);
		float levelHeight = map.getProperties().get("height", Integer.class) * map.getProperties().get("tileheight", Integer.class);

		levelBounds.set(0, 0, levelWidth, levelHeight);

		int layerCount = map.getLayers().getCount();
		for (int i = 0; i < layerCount; ++i) {
			MapLayer layer = map.getLayers().get(i);

			if (layer instanceof TiledMapTileLayer) {
				continue;
			}

			String layerName = layer.getName();
			MapObjects objects = layer.getObjects();
			int size = objects.getCount();
			for (int j = 0; j < size; ++j) {
				MapObject obj = objects.get(j);
				String typeName = obj.getProperties().get("name", String.class);
				// Objects without a name take a type from their layer's name prefix; unnamed
				// objects on other layers are skipped.
				if(typeName==null||"".equalsIgnoreCase(typeName)){
					if(layerName.startsWith("half")){
						typeName = "halfGround";
					}else if(layerName.startsWith("full")){
						typeName = "fullGround";
					}else if(layerName.startsWith("trap")){
						typeName = "trap";
					}
				}

				if(typeName==null) continue;

				ObjectType type = ObjectType.forTiledName(typeName);
				if (type == null) {
					continue;
				}
				GameObject item = type.spawn(obj,this);
				item.layer = layer;
				entities.add(item);
				// The player is the object spawned for the "mario" name; if there are several, the
				// last one is kept.
				if("mario".equalsIgnoreCase(typeName)){
					player = (Player)item;
				}
			}
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		if (!active) {
			return;
		}

		tipRequested = false;

		// Object updates use a fixed 1/60 s step whatever delta is; only collide receives the real
		// delta.
		float dt = 1 / 60f;

		// All four arrays are snapshotted and their sizes fixed here, so objects added or removed
		// during this frame do not change these loops; the end() calls below release the
		// snapshots.
		Object[] entityItems = entities.begin();
		Object[] targetItems = targets.begin();
		Object[] solidItems = solids.begin();
		Object[] updateItems = updaters.begin();
		int entitiesSize = entities.size;
		int targetsSize = targets.size;
		int solidsSize = solids.size;
		int updatersSize = updaters.size;

		for (int i = 0; i < entitiesSize; ++i) {
			GameObject obj = (GameObject)entityItems[i];
			if (obj.dying && !obj.expired) {
				obj.animate(dt);
			} else {
				obj.update(dt, entityItems, entitiesSize);
			}
		}

		// Every target is tested against every solid, so the cost grows with the product of their
		// counts.
		for (int i = 0; i < targetsSize; ++i) {
			PhysicsBody target = (PhysicsBody)targetItems[i];
			for (int j = 0; j < solidsSize; ++j) {
				Solid obj = (Solid)solidItems[j];
				obj.resolveCollision(target, entityItems, entitiesSize);
			}
		}

		int liftsSize = lifts.size;
		for (int i = 0; i < liftsSize; ++i) {
			Lift lift = lifts.get(i);
			int liftStopsSize = liftStops.size;
			for (int j = 0; j < liftStopsSize; ++j) {
				lift.bounceOff(liftStops.get(j));
			}
		}

		for (int i = 0; i < updatersSize; ++i) {
			GameObject obj = (GameObject)updateItems[i];
			obj.collide(delta, player, solidItems, solidsSize, entityItems, entitiesSize);
		}

		// A finished dying object leaves the collision and update arrays but stays in entities
		// until it expires; finished is cleared so this runs once.
		for (int i = 0; i < entitiesSize; ++i) {
			GameObject obj = (GameObject)entityItems[i];
			if (obj.dying && obj.finished) {
				updaters.removeValue(obj, true);
				if (obj instanceof Solid) {
					solids.removeValue((Solid)obj, true);
				} else if (obj instanceof PhysicsBody) {
					targets.removeValue((PhysicsBody)obj, true);
				}
				obj.finished = false;
			}
		}

		boolean playerDead = false;

		// Expired objects leave the stage and entities; the player expiring this way counts as
		// death.
		for (int i = 0; i < entitiesSize; ++i) {
			GameObject obj = (GameObject)entityItems[i];
			if (obj.expired) {
				obj.remove();
				entities.removeValue(obj, true);
				if (obj == player) {
					playerDead = true;
				}
			}
		}

		entities.end();
		updaters.end();
		solids.end();
		targets.end();

		updateCamera();

		// Removes the door tip when showDoorTip was not called during this act.
		if (!tipRequested && keyTip.getStage() != null) {
			keyTip.clearActions();
			keyTip.remove();
		}

		// A win takes priority over a loss in the same frame; falling below y 0 also loses.
		if (!ended) {
			if (pendingSuccess) {
				pendingSuccess = false;
				ended = true;
				notifyWin();
			} else if (playerDead || player.bounds.y < 0){
				ended = true;
				notifyLose();
			}
		}
	}

	/**
	 * Starts the player's hurt flash only while active and reports whether it did; no shield count
	 * is changed here.
	 */
	public boolean useShield() {
		if (active) {
			player.startHurtFlash();
			return true;
		}
		return false;
	}

	public boolean handleKeyDown(int keycode) {
		switch (keycode) {
		case Keys.A:
		case Keys.LEFT:
			player.moveLeft();
			return true;

		case Keys.D:
		case Keys.RIGHT:
			player.moveRight();
			return true;

		case Keys.W:
		case Keys.UP:
			player.jump();
			return true;

		// DOWN and S are consumed without any action so they still count as handled.
		case Keys.DOWN:
			return true;

		case Keys.S:
			return true;
		}
		return false;
	}

	public void takeCoin(){
		playSound(GameAssets.soundCoin);
		if (listener != null) {
			listener.onCoinTaken();
		}
	}

	public boolean handleKeyUp(int keycode) {
		switch (keycode) {
		case Keys.A:
		case Keys.LEFT:
			player.stopLeft();
			return true;

		case Keys.D:
		case Keys.RIGHT:
			player.stopRight();
			return true;

		case Keys.W:
		case Keys.UP:
			// Releasing jump calls player.stop(), whereas the direction keys stop only their own
			// side.
			player.stop();
			return true;

		case Keys.DOWN:
			return true;

		case Keys.S:
			return true;
		}
		return false;
	}

	/**
	 * The listener gets the count after the increment, so the third key reports 3, the count
	 * showDoorTip needs for success.
	 */
	public void takeKey() {
		setKeyCount(keyCount + 1);
		playSound(GameAssets.soundKey);
		if (listener != null) {
			listener.onKeyTaken(keyCount);
		}
	}

	public void setKeyCount(int keyCount) {
		this.keyCount = keyCount;
	}
}
