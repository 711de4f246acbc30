/*
 * Builds a modal overlay for a failed level: a full-size shadow behind a panel with a title, an
 * animated sprite, and home and restart buttons exposed as public fields. show() sizes it to the
 * screen, centers the panel and fades it in; dismiss() fades out and then removes the whole
 * dialog, or removes it immediately.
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

public class LevelFailedDialog extends Group {
	private Group panel;
	private Image dialogImage;
	
	public ActorHolder<Button> homeButton;
	public ActorHolder<Button> restartButton;
	
	public LevelFailedDialog(Skin skin, TextureAtlas atlas) {
		Image shadow = new Image(skin.getDrawable("shadow"));
		addActor(shadow);
		shadow.setFillParent(true);
		
		panel = new Group();
		addActor(panel);
		
		dialogImage = new Image(skin.getDrawable("dialog"));
		panel.addActor(dialogImage);
		panel.setSize(dialogImage.getWidth(), dialogImage.getHeight());
		
		Label titleLabel = new Label("LEVEL FAILED", skin, "default");
		panel.addActor(titleLabel);
		titleLabel.setPosition((panel.getWidth() - titleLabel.getWidth()) / 2, panel.getHeight() - 38); 
		
		AnimatedSpriteActor player = new AnimatedSpriteActor(atlas, "dead_eff_anim_0", 1.0f / 12);
		panel.addActor(player);
		
		homeButton = new ActorHolder<Button>(new Button(skin, "home"));
		restartButton = new ActorHolder<Button>(new Button(skin, "restart"));
		
		panel.addActor(homeButton);
		panel.addActor(restartButton);
		
		player.setPosition((panel.getWidth() - player.getWidth()) / 2, 50);
		homeButton.setPosition(panel.getWidth() / 2 - 30 - homeButton.getWidth(), -20);
		// Both buttons sit 30 units either side of the panel's horizontal middle; with a panel 400
		// wide and buttons 80 wide, home lands at x 90 and restart at 230.
		restartButton.setPosition(panel.getWidth() / 2 + 30, -20);
	}
	
	public void show(BaseScreen screen) {
		setSize(screen.getWidth(), screen.getHeight());
		screen.addActor(this);
		screen.layoutFor(panel).centerOnStage().applyAndFree();
		panel.getColor().a = 0;
		panel.addAction(Actions.fadeIn(0.3f));
	}
	
	public void dismiss(boolean animate) {
		if (animate) {
			panel.clearActions();
			// removeActor(this) targets the dialog, not the panel the action runs on, so the
			// shadow goes too.
			panel.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor(this)));
		} else {
			this.remove();		
		}
	}
}
