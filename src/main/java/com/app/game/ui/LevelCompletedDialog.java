/*
 * Builds a modal overlay: a full-size shadow behind a panel holding a title, an animated player
 * sprite, and home, restart and next buttons that callers hook through the public fields. show()
 * sizes the overlay to the screen, centers the panel and fades it in; dismiss() either fades the
 * panel out and then removes the whole overlay, or removes it at once.
 */
package com.app.game.ui;

import com.b.screen.BaseScreen;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LevelCompletedDialog extends Group {
	private Group panel;
	private Image dialogImage;
	private Label titleLabel;
	
	public ActorHolder<Button> homeButton;
	public ActorHolder<Button> restartButton;
	public ActorHolder<Button> nextButton;
	
	public LevelCompletedDialog(Skin skin, TextureAtlas atlas) {
		Image shadow = new Image(skin.getDrawable("shadow"));
		addActor(shadow);
		shadow.setFillParent(true);
		
		panel = new Group();
		addActor(panel);
		
		dialogImage = new Image(skin.getDrawable("dialog"));
		panel.addActor(dialogImage);
		// The panel takes the background image's size, and every child below is placed in panel
		// coordinates.
		panel.setSize(dialogImage.getWidth(), dialogImage.getHeight());
		
		titleLabel = new Label("LEVEL COMPLETED", skin, "default");
		panel.addActor(titleLabel);
		titleLabel.setPosition((panel.getWidth() - titleLabel.getWidth()) / 2, panel.getHeight() - 38); 
		
		AnimatedSpriteActor player = new AnimatedSpriteActor(atlas, "player_anim_1", 1.0f / 16);
		panel.addActor(player);
		
		homeButton = new ActorHolder<Button>(new Button(skin, "home"));
		restartButton = new ActorHolder<Button>(new Button(skin, "restart"));
		nextButton = new ActorHolder<Button>(new Button(skin, "back"));
		// The back arrow, mirrored horizontally to point forward; BounceClickListener keeps
		// the sign when scaling.
		nextButton.setScaleX(-1.0f);
		
		panel.addActor(homeButton);
		panel.addActor(restartButton);
		panel.addActor(nextButton);
		
		player.setPosition((panel.getWidth() - player.getWidth()) / 2, 90);
		// The buttons sit at y = -20, hanging partly below the panel; home and next are placed 20
		// units either side of restart.
		restartButton.setPosition((panel.getWidth() - restartButton.getWidth()) / 2, -20);
		homeButton.setPosition(restartButton.getX() - 20 - restartButton.getWidth(), -20);
		// Example: a panel 400 wide and buttons 80 wide put restart at x 160, home at 60 and next
		// at 260; the spacing assumes all three share restart's width.
		nextButton.setPosition(restartButton.getX() + 20 + restartButton.getWidth(), -20);
		
		restartButton.addListener(BounceClickListener.create());
		homeButton.addListener(BounceClickListener.create());
		nextButton.addListener(BounceClickListener.create());
	}
	
	public void show(BaseScreen screen) {
		setSize(screen.getWidth(), screen.getHeight());
		screen.addActor(this);
		screen.layoutFor(panel).centerOnStage().applyAndFree();
		// Alpha goes back to 0 on every show, so a dialog removed partway through a fade starts
		// invisible again before fading in.
		panel.getColor().a = 0;
		panel.addAction(Actions.fadeIn(0.3f));
	}
	
	public void dismiss(boolean animate) {
		if (animate) {
			// Clearing first stops a running fade-in so it cannot fight the fade-out.
			panel.clearActions();
			panel.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor(this)));
		} else {
			this.remove();		
		}
	}
}
