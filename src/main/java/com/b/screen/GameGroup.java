/*
 * Widget group whose game field is fetched from the service locator at construction, and which
 * hands out pooled layout builders for its children.
 */
package com.b.screen;

import com.gamekit.core.app.ServiceLocator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class GameGroup<T extends ServiceLocator> extends WidgetGroup {
    protected T game = (T) ServiceLocator.getInstance(null);

    /**
     * Pass getStage() along, which is null until this group is on a stage.
     */
    public LayoutBuilder layoutFor(Actor actor) {
        return LayoutBuilder.obtain(actor, getStage());
    }
}
