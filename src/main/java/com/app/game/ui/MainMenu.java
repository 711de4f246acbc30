/*
 * Builds the main menu: a title image above a large play button, plus sound and music toggles kept
 * in step with the game's AudioSettings in both directions. A settings change checks or unchecks
 * the matching button, and a button change writes the new state back and plays the button sound.
 * arrange() sizes the menu to the screen and places each piece.
 */
package com.app.game.ui;

import com.b.screen.BaseScreen;
import com.b.c.model.AudioSettings;
import com.b.c.model.Observable;
import com.ralsarix.game.BisonGame;
import com.ralsarix.game.GameAssets;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class MainMenu extends Group {
	private Image titleImage;
	public ActorHolder<Button> playButton;
	private ActorHolder<Button> soundButton;
	private ActorHolder<Button> musicButton;
	
	
	public MainMenu() {
		// The menu depends on BisonGame already existing; getInstance is called with null, so it
		// cannot create one here.
		final BisonGame game = (BisonGame) BisonGame.getInstance(null);

		titleImage = new Image(game.skin, "title");
		addActor(titleImage);
		
		playButton = new ActorHolder<Button>(new Button(game.skin, "playbig"));
		soundButton = new ActorHolder<Button>(new Button(game.skin, "sound"));
		musicButton = new ActorHolder<Button>(new Button(game.skin, "music"));
		
		addActor(playButton);
		addActor(soundButton);
		addActor(musicButton);
		
		// Listeners go on the holders, so the bounce scales the holder group around its centered
		// origin while touches on the inner button still reach it as the event bubbles up.
		playButton.addListener(BounceClickListener.create());
		soundButton.addListener(BounceClickListener.create());
		musicButton.addListener(BounceClickListener.create());
		
		final AudioSettings settings = game.getModules().getModule(AudioSettings.class);
		soundButton.actor.setChecked(settings.isSoundOn());
		// These initial setChecked calls run before the ChangeListeners below are attached, so
		// building the menu neither writes the settings back nor plays a sound.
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
	
	public void arrange(BaseScreen screen) {
		setSize(screen.getWidth(), screen.getHeight());
		
		screen.layoutFor(playButton).centerOnStage().applyAndFree();
		// The title and the music button are placed relative to the play and sound buttons, so
		// those two must be laid out first, as they are here.
		screen.layoutFor(titleImage).centerX().alignAbove(playButton, 50).applyAndFree();
		screen.layoutFor(soundButton).alignRight(-10).alignTop(-10).applyAndFree();
		screen.layoutFor(musicButton).alignLeftOf(soundButton, -10).bottomOf(soundButton, 0).applyAndFree();
	}
}
