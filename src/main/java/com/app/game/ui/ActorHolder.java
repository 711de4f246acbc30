/*
 * Wraps one actor in a group sized to match it, with the origin centered so scale actions and
 * mirroring pivot on the actor's middle.
 */
package com.app.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

public class ActorHolder<T extends Actor> extends Group {
	public T actor;
	
	public ActorHolder(T actor) {
		this.actor = actor;
		this.addActor(actor);
		setSize(actor.getWidth(), actor.getHeight());
		setOrigin(Align.center);
	}
}
