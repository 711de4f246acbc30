/*
 * Shows a level intro: a black screen with black bars at top and bottom and the labels "LEVEL" and
 * the level number, which slide off screen before the group removes itself. showLevel() is the
 * entry point; it sets the number, adds the group, re-runs arrange() and restarts the animations.
 */
package com.app.game.ui;

import com.b.screen.BaseScreen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class LevelIntro extends Group {
	private Image topPanel;
	private Image bottomPanel;
	private Label levelLabel;
	private Label numberLabel;
	
	public LevelIntro(Skin skin) {		
		Image shadow = new Image(skin.getDrawable("shadow"));
		shadow.setFillParent(true);
		addActor(shadow);
		shadow.setColor(Color.BLACK);
		
		topPanel = new Image(skin.getDrawable("solid"));
		addActor(topPanel);
		topPanel.setColor(Color.BLACK);
		bottomPanel = new Image(skin.getDrawable("solid"));
		addActor(bottomPanel);
		bottomPanel.setColor(Color.BLACK);
		
		levelLabel = new Label("LEVEL", skin, "number");
		levelLabel.setFontScale(0.8f);
		levelLabel.pack();
		addActor(levelLabel);
		
		numberLabel = new Label("01", skin, "number");
		addActor(numberLabel);
	}
		
	public void arrange(BaseScreen screen) {
		setSize(screen.getWidth(), screen.getHeight());
		// Each bar is one-seventh of the screen height; a width of 0 is replaced by the full width
		// from snapLeft().snapRight().
		screen.layoutFor(topPanel).setSize(0, getHeight() / 7).snapLeft().snapRight().snapTop().applyAndFree();
		screen.layoutFor(bottomPanel).setSize(0, getHeight() / 7).snapLeft().snapRight().snapBottom().applyAndFree();
		screen.layoutFor(levelLabel).centerX().alignVerticalCenter(50).applyAndFree();
		screen.layoutFor(numberLabel).centerX().alignVerticalCenter(-50).applyAndFree();
	}
	
	public void showLevel(BaseScreen screen, int levelIndex) {
		// Index 0 shows "01" and 9 shows "10"; from index 99 on, the text grows to three digits.
		numberLabel.setText(String.format("%02d", levelIndex + 1));
		
		screen.addActor(this);
		// Layout runs on every call because the previous run left the bars and labels moved off
		// screen.
		arrange(screen);
		
		// Clears actions left from an earlier showLevel, its pending removal too, so the animations
		// do not stack.
		topPanel.clearActions();
		bottomPanel.clearActions();
		numberLabel.clearActions();
		levelLabel.clearActions();
		clearActions();
		
		// Each move starts after 0.5 s and lasts 0.8 s: the top bar ends just below the bottom
		// edge, the bottom bar just above the top edge, and the labels just past the left and
		// right edges.
		topPanel.addAction(Actions.delay(0.5f, Actions.moveTo(0, - topPanel.getHeight(), 0.8f)));
		bottomPanel.addAction(Actions.delay(0.5f, Actions.moveTo(0, getHeight(), 0.8f)));
		numberLabel.addAction(Actions.delay(0.5f, Actions.moveBy(-numberLabel.getWidth() - numberLabel.getX(), 0, 0.8f)));
		levelLabel.addAction(Actions.delay(0.5f, Actions.moveTo(getWidth(), levelLabel.getY(), 0.8f)));
		
		// 1.3 s is the 0.5 s delay plus the 0.8 s move, so removal comes as the slides end; the
		// black shadow itself never moves.
		addAction(Actions.delay(1.3f, Actions.removeActor()));
	}
}
