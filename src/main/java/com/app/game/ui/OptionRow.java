/*
 * Lays out a row of same-style toggle buttons, one per option, taken from a pool so repeated
 * populate() calls reuse buttons. A ButtonGroup keeps one checked at a time, and a click reports
 * the button's index to the SelectionListener.
 */
package com.app.game.ui;

import com.ralsarix.game.ButtonClickListener;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class OptionRow extends HorizontalGroup {
	public static class ButtonPool extends Pool {
		private Button.ButtonStyle style;
		
		public ButtonPool(Button.ButtonStyle style) {
			this.style = style;
		}
		
		protected Button createButton() {
			return new Button(style);
		}

		public Button obtainButton() {
			// Both obtain paths end here, so every button handed out has its actions cleared.
			Button button = (Button)super.obtain();
			button.clearActions();
			return button;
		}
		
		@Override
		protected Object newObject() {
			return createButton();
		}		
		
		@Override
		public Object obtain() {
			return obtainButton();
		}
	}

	public interface SelectionListener {
		void onSelected(int index);
	}
	
	private ButtonPool buttonPool;
	private ButtonGroup<Button> buttonGroup;
	private Array<Button> buttons;
	private SelectionListener listener;
	private int selectedIndex;
	
	public OptionRow(Skin skin, String style) {
		space(10f);
		buttonPool = new ButtonPool(skin.get(style, Button.ButtonStyle.class));
		buttonGroup = new ButtonGroup<Button>();
		buttons = new Array<Button>();
	}
	
	public void select(int index) {
		if (selectedIndex == index) {
			return;
		}
		// Example: with 4 buttons, select(7) checks button 3. This only changes the checked state;
		// the listener hears only clicks.
		selectedIndex = MathUtils.clamp(index, 0, buttons.size - 1);
		buttons.get(selectedIndex).setChecked(true);
	}
	
	public void populate(int count, int selected) {
		// Buttons go back to the pool before the list is cleared, each without the click listener
		// that populate added to it last.
		for (Button button : buttons) button.getListeners().pop();
		buttonPool.freeAll(buttons);
		buttons.clear();
		buttonGroup.clear();
		clearChildren();
		
		for (int i = 0; i < count; ++i) {
			Button button = buttonPool.obtainButton();
			addActor(button);
			// The index stored here is what the click listener reports, so it must match the
			// button's place in buttons.
			button.setUserObject(i);
			buttonGroup.add(button);
			button.addListener(new ButtonClickListener() {
				@Override
				public void clicked (InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// listener is read at click time, so setListener may be called before or after
					// populate.
					if (listener != null) {
						listener.onSelected((Integer)event.getListenerActor().getUserObject());
					}
				}
			});
			buttons.add(button);
		}
		
		// count must be at least 1, since the clamped index is then used to fetch a button; with 3
		// buttons, selected 5 checks button 2.
		selectedIndex = MathUtils.clamp(selected, 0, count - 1);
		buttons.get(selectedIndex).setChecked(true);
		
		setSize(getPrefWidth(), getPrefHeight());
	}
	
	public void setListener(SelectionListener listener) {
		this.listener = listener;
	}
}
