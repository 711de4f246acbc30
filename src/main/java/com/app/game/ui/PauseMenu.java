package com.app.game.ui;

import com.b.screen.BaseScreen;
import com.b.c.model.AudioSettings;
import com.b.c.model.Observable;
import com.app.game.MainGame;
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

/**
 * Pause overlay: a panel of two half-circle images, a play button and a column of buttons, sliding
 * in and out from the right by 300 units.
 */
public class PauseMenu extends Group {
	public ActorHolder<Button> musicButton;
	public ActorHolder<Button> soundButton;
	public ActorHolder<Button> homeButton;
	public ActorHolder<Button> playButton;
	public ActorHolder<Button> restartButton;
	
	private boolean exiting = false;
	private Group panel;
	private VerticalGroup buttonColumn;
	
	private Image leftHalf;
	private ActorHolder<Image> rightHalf;
	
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
		
		leftHalf = new Image(skin.getDrawable("halfcircle"));
		rightHalf = new ActorHolder<Image>(new Image(skin.getDrawable("halfcircle")));
		// Flipped vertically so the two half-circles together form one shape; the origin is
		// centred in arrange().
		rightHalf.setScale(1, -1);
		rightHalf.actor.setFillParent(true);

		addActor(shadow);
		addActor(panel);
		
		panel.addActor(leftHalf);
		panel.addActor(rightHalf);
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
		
		final MainGame game = (MainGame) MainGame.getInstance(null);
		final AudioSettings settings = game.getModels().get(AudioSettings.class);
		
		// Checked state is set before the ChangeListeners are added, so this initial sync does not
		// play the click sound.
		soundButton.actor.setChecked(settings.isSoundOn());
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
				game.soundPlayer.play(GameAssets.soundButton);
			}
		});
		
		soundButton.actor.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				settings.setSoundOn(soundButton.actor.isChecked());
				game.soundPlayer.play(GameAssets.soundButton);
			}
		});	
	}
	
	public void show(BaseScreen screen) {
		screen.addActor(this);
		
		arrange(screen);	
		
		// slide the panel in from the right to its laid-out position
		float x = panel.getX();
		panel.clearActions();
		// The panel starts 300 units right of its target. Only the laid-out x is kept; the target
		// y is 0.
		panel.moveBy(300, 0);
		panel.addAction(Actions.moveTo(x, 0, 0.4f));
	}
	
	public void arrange(BaseScreen screen) {
		setSize(screen.getWidth(), screen.getHeight());
		
		// No apply() is called, so this layout has no effect on the panel's bounds.
		screen.layout(panel).left(this).bottom(this).right(this).top();
		
		screen.layout(leftHalf).size(280, getHeight() / 2).bottom().right().apply();
		screen.layout(rightHalf).size(280, getHeight() / 2).top().right().apply();
		// The origin depends on the size just set, so it must follow the layout call for the flip
		// to happen in place.
		rightHalf.setOrigin(Align.center);
		
		screen.layout(playButton).centerY(this).right(-130).apply();
		
		// Packing first gives the column its preferred size, which the right and centre alignment
		// need.
		buttonColumn.pack();
		screen.layout(buttonColumn).right(this, -20).centerY(this, 30).apply();
	}
	
	public void dismiss(boolean animate, final Runnable onComplete) {
		if (animate) {
			// Ignores repeat dismiss calls while the exit slide runs, so onComplete runs only
			// once.
			if (exiting) {
				return;
			}
			
			exiting = true;
			panel.addAction(Actions.sequence(Actions.moveBy(300, 0, 0.4f), Actions.run(new Runnable() {
				@Override
				public void run() {
					exiting = false;
					remove();
					if (onComplete != null) {
						onComplete.run();
					}
				}
			})));
			
		} else {
			this.remove();		
		}
	}
}
