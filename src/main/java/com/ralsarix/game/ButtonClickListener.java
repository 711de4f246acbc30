/*
 * Click listener that keeps the default click handling and then plays the button sound through the
 * game instance captured at construction.
 */
package com.ralsarix.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ButtonClickListener extends ClickListener {
	private BisonGame game = (BisonGame)BisonGame.getInstance(null);

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);

		game.audio.play(GameAssets.soundButton);
	}
}
