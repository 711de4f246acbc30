/*
 * A full-stage widget group that hosts child screens as overlays and receives pause, resume and
 * back callbacks driven by the screen manager.
 */
package com.b.screen;

import com.gamekit.core.app.ServiceLocator;
import com.badlogic.gdx.utils.Array;

public class BaseScreen<T extends ServiceLocator> extends GameGroup<T> {
    private Array<BaseScreen> overlays = new Array<BaseScreen>();

    public BaseScreen() {
        setFillParent(true);
        // game is already set at this point, because superclass field initializers run before this
        // constructor body; its stage must already exist.
        setSize(game.stage.getWidth(), game.stage.getHeight());
    }

    public void addOverlay(BaseScreen overlay) {
        // Removing first keeps each overlay listed once and moves a re-added one to the end.
        overlays.removeValue(overlay, true);
        overlays.add(overlay);
        addActor(overlay);
    }

    public void removeOverlay(BaseScreen overlay) {
        if (overlays.removeValue(overlay, true)) {
            overlay.remove();
        }
    }

    public void onResume() {
        game.resumeFlag.set(false);
    }

    public void onPause() {
    }

    @Override
    public void layout() {
    }

    public void onBack() {
        game.screens.popScreen();
    }
}
