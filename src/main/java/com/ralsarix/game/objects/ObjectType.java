/*
 * Maps the name used on Tiled map objects to the GameObject class that implements it, and spawns
 * instances through one pool per class. spawn creates a ReflectionPool the first time a class is
 * seen, obtains an object from it and hands the object that pool before loading it from the map
 * object.
 */
package com.ralsarix.game.objects;

import com.ralsarix.game.ObjectPool;
import com.ralsarix.game.ReflectionPool;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.utils.ObjectMap;

public enum ObjectType {
	Ground("fullGround",Solid.class),
	Mario("mario",Player.class),
	Half("halfGround",OneWayPlatform.class),
	Lift("lift",Lift.class),
	LiftStop("liftStop",Checkpoint.class),
	Trap("trap",TrapBlock.class),
	Coin("coin",Coin.class),
	Key("key",Key.class),
	Door("door",Pickup.class),
	Enemy1("enemy1",Enemy1.class),
	Enemy2("enemy2",Enemy2.class),
	Enemy3("enemy3",Enemy4.class),
	Archer1("archer1",Enemy3.class),
	Archer2("archer2",Enemy5.class),
	Dagger("dagger",Bullet2.class),
	Axit("axit",DropSpawner.class),
	AxitDrop("axit_drop",DropTrap.class),
	Brick("brick",BrickBlock.class),
	BrickDrop("brickDrop",BrickChunk.class),
	IceGround("ice",BreakingBlock.class);

	/**
	 * Static and keyed by class, so pools persist across levels until BisonGame.release clears
	 * them.
	 */
	public static ObjectMap<Class,ObjectPool> pools = new ObjectMap<Class,ObjectPool>();

	/**
	 * Cached because values() returns a new array on each call.
	 */
	private static ObjectType[] allTypes = values();

	private String tiledName;
	private Class<? extends GameObject> logicClass;

	private ObjectType(String tiledName,Class<? extends GameObject> logicClass){
		this.logicClass = logicClass;
		this.tiledName = tiledName;
	}

	/**
	 * Linear, case-sensitive match; returns null for an unknown name, which GameWorld.setMap
	 * skips.
	 */
	public static ObjectType forTiledName(String name){
		for(ObjectType type : allTypes){
			if(type.tiledName.equals(name)){
				return type;
			}
		}
		return null;
	}

	public GameObject spawn(MapObject object,GameWorld world) {
		ObjectPool pool = pools.get(logicClass);
		if(pool==null){
			pool = new ReflectionPool();
			pools.put(logicClass,pool);
		}

		// Pooled objects may be dirty, so reset runs before load; the pool is set so the object can
		// return to it.
		GameObject obj = (GameObject)pool.obtain(logicClass);
		obj.reset();
		obj.setPool(pool);
		obj.load(object, world);
		return obj;
	}
}
