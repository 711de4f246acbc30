/*
 * Scales the touched actor up to 1.2 while pressed and back to 1 on release, each over 0.3
 * seconds, keeping the sign of its scale. Each listener owns one press and one release action, so
 * each actor needs its own instance, which create() returns.
 */
package com.app.game.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class BounceClickListener extends ClickListener {
	ScaleToAction releaseAction = null;
	ScaleToAction pressAction = null;
	
	public BounceClickListener() {
		releaseAction = new ScaleToAction();
		pressAction = new ScaleToAction();
		releaseAction.setDuration(0.3f);
		pressAction.setDuration(0.3f);		
		releaseAction.setScale(1.0f);
		pressAction.setScale(1.2f);
	}
	
	public static BounceClickListener create() {
		return new BounceClickListener();
	}
	
	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer,
			int button) {
		Actor source = event.getListenerActor();
		
		// Both actions come off first so a new press cuts short a running press or release instead
		// of running alongside it.
		source.removeAction(releaseAction);
		source.removeAction(pressAction);
		
		// keep the sign of the scale so mirrored actors stay mirrored
		pressAction.reset();
		pressAction.setScale(Math.signum(source.getScaleX()) * 1.2f, Math.signum(source.getScaleY()) * 1.2f);
		// Example: scaleX -1 and scaleY 1 give a press target of (-1.2, 1.2) and a release target
		// of (-1, 1); a scale of exactly 0 gives targets of 0.
		releaseAction.setScale(Math.signum(source.getScaleX()) * 1.0f, Math.signum(source.getScaleY()) * 1.0f);
		
		source.addAction(pressAction);
		
		return super.touchDown(event, x, y, pointer, button);
	}
	
	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer,
			int button) {
		Actor source = event.getListenerActor();
		
		source.removeAction(releaseAction);
		source.removeAction(pressAction);
		
		releaseAction.reset();
		source.addAction(releaseAction);
		
		super.touchUp(event, x, y, pointer, button);
	}
}
