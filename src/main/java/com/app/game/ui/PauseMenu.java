/*
 * Builds the pause overlay: a shadow, then a panel with a half-circle image and a vertically
 * flipped copy above it against the right edge, a column of restart, home, music and sound
 * buttons, and a play button. show() adds the menu, lays it out and slides the panel in from 300
 * units to the right; an animated dismiss() slides it back out, removes the menu and then runs a
 * callback. The music and sound buttons stay in step with AudioSettings both ways: settings
 * listeners set their checked state, and button changes write it back.
 */
package com.app.game.ui;

import com.b.screen.BaseScreen;
import com.b.c.model.AudioSettings;
import com.b.c.model.Observable;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.GameAssets;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

public class PauseMenu extends Group {
	public ActorHolder<Button> musicButton;
	public ActorHolder<Button> soundButton;
	public ActorHolder<Button> homeButton;
	public ActorHolder<Button> playButton;
	public ActorHolder<Button> restartButton;
	
	private boolean exiting = false;
	private Group panel;
	private VerticalGroup buttonColumn;
	
	private Image bottomHalf;
	private ActorHolder<Image> topHalf;
	
	public PauseMenu(Skin skin) {		
		Image shadow = new Image(skin.getDrawable("shadow"));
		shadow.setFillParent(true);

		musicButton = new ActorHolder<Button>(new Button(skin, "music"));
		soundButton = new ActorHolder<Button>(new Button(skin, "sound"));
		homeButton = new ActorHolder<Button>(new Button(skin, "home"));
		playButton = new ActorHolder<Button>(new Button(skin, "play"));
		restartButton = new ActorHolder<Button>(new Button(skin, "restart"));
		
		panel = new Group();
		buttonColumn = new VerticalGroup();
		
		bottomHalf = new Image(skin.getDrawable("halfcircle"));
		topHalf = new ActorHolder<Image>(new Image(skin.getDrawable("halfcircle")));
		// The flip works about the holder's origin, which arrange() re-centers after resizing so
		// the copy stays within its bounds.
		topHalf.setScale(1, -1);
		// Fill-parent lets the inner image stretch to whatever size arrange() gives the holder.
		topHalf.actor.setFillParent(true);

		addActor(shadow);
		addActor(panel);
		
		panel.addActor(bottomHalf);
		panel.addActor(topHalf);
		panel.addActor(buttonColumn);
		panel.addActor(playButton);
		
		buttonColumn.addActor(restartButton);
		buttonColumn.addActor(homeButton);
		buttonColumn.addActor(musicButton);
		buttonColumn.addActor(soundButton);
		
		buttonColumn.space(30);
		
		musicButton.addListener(BounceClickListener.create());
		soundButton.addListener(BounceClickListener.create());
		playButton.addListener(BounceClickListener.create());
		restartButton.addListener(BounceClickListener.create());
		homeButton.addListener(BounceClickListener.create());
		
		final BisonGame game = (BisonGame) BisonGame.getInstance(null);
		final AudioSettings settings = game.getModules().getModule(AudioSettings.class);
		
		soundButton.actor.setChecked(settings.isSoundOn());
		// Set before the ChangeListeners are attached, so the initial state neither writes the
		// settings back nor plays a sound.
		musicButton.actor.setChecked(settings.isMusicOn());
		
		settings.addListener(AudioSettings.soundKey, new Observable.Listener<Boolean>() {
			@Override
			public void onChanged(Observable obj, String key,
					Boolean oldValue, Boolean newValue) {
				soundButton.actor.setChecked(newValue);
			}
		});
		
		settings.addListener(AudioSettings.musicKey, new Observable.Listener<Boolean>() {
			@Override
			public void onChanged(Observable obj, String key,
					Boolean oldValue, Boolean newValue) {
				musicButton.actor.setChecked(newValue);
			}
		});
		
		musicButton.actor.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				settings.setMusicOn(musicButton.actor.isChecked());
				game.audio.play(GameAssets.soundButton);
			}
		});
		
		soundButton.actor.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				settings.setSoundOn(soundButton.actor.isChecked());
				game.audio.play(GameAssets.soundButton);
			}
		});	
	}
	
	public void show(BaseScreen screen) {
		screen.addActor(this);
		
		arrange(screen);	
		
		// slide the panel in from the right to its laid-out position
		float x = panel.getX();
		panel.clearActions();
		// An exit slide cleared before its end would leave exiting set.
		exiting = false;
		panel.moveBy(300, 0);
		panel.addAction(Actions.moveTo(x, 0, 0.4f));
	}
	
	public void arrange(BaseScreen screen) {
		setSize(screen.getWidth(), screen.getHeight());
		
		// No applyAndFree() is called, so this layout has no effect on the panel's bounds.
		screen.layoutFor(panel).leftOf(this, 0).bottomOf(this, 0).rightOf(this, 0).snapTop();
		
		screen.layoutFor(bottomHalf).setSize(280, getHeight() / 2).snapBottom().snapRight().applyAndFree();
		screen.layoutFor(topHalf).setSize(280, getHeight() / 2).snapTop().snapRight().applyAndFree();
		// Example: a screen 480 high gives the holder 280 by 240, so the origin becomes (140, 120)
		// and the flip mirrors it in place.
		topHalf.setOrigin(Align.center);
		
		screen.layoutFor(playButton).centerVerticallyOn(this).alignRight(-130).applyAndFree();
		
		// Packing first gives the column its preferred size, which the layout needs to position
		// it.
		buttonColumn.pack();
		screen.layoutFor(buttonColumn).rightOf(this, -20).centerVerticallyOn(this, 30).applyAndFree();
	}
	
	public void dismiss(boolean animate, final Runnable onComplete) {
		if (animate) {
			// A second animated dismiss during the slide is ignored, and its onComplete is never
			// run.
			if (exiting) {
				return;
			}
			
			exiting = true;
			panel.addAction(Actions.sequence(Actions.moveBy(300, 0, 0.4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					// Cleared before removal so a later animated dismiss is not blocked.
					exiting = false;
					// remove() detaches the whole menu, shadow included, before the callback runs.
					remove();
					if (onComplete != null) {
						onComplete.run();
					}
				}
			})));
			
		} else {
			// This immediate path does not run onComplete.
			this.remove();		
		}
	}
}
