/*
 * Keeps one cached instance per screen class and a history stack of them, showing only the top
 * entry as an overlay of a root screen added to the stage. init must run before any other call,
 * because it creates the cache, the history and the root. Pushing pauses and detaches the current
 * screen, then attaches, lays out and resumes the new one. Popping reverses this and exits the
 * game when at most one screen remains.
 */
package com.b.screen;

import com.gamekit.core.app.ServiceLocator;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

public class ScreenManager {
    private ObjectMap<Class<? extends BaseScreen>, BaseScreen> screenCache;
    private Array<BaseScreen> history;
    private BaseScreen rootScreen;
    private ServiceLocator game;

    public ScreenManager(ServiceLocator game) {
        this.game = game;
    }


    /**
     * Drops earlier copies of the top screen so each screen appears once. For example, [A,B,C,B]
     * becomes [A,C,B].
     */
    private void trimHistory() {
        if (history.size < 2) return;
        final BaseScreen lastScreen = history.get(history.size - 1);
        int n = history.size - 1;
        for (int i = 0; i < n; i++) {
            BaseScreen screen = history.get(i);
            if (screen == lastScreen) {
                history.removeIndex(i);
                n--;
            }
        }
    }

    public <T extends BaseScreen> T getScreen(Class<T> screenType) {
        // Without a game, returns null and creates nothing.
        if (game == null) return null;
        try {
            if (!screenCache.containsKey(screenType)) {
                T instance;
                try {
                    // Prefers a constructor that takes the ServiceLocator and falls back to the
                    // no-arg constructor. If both fail, the error is thrown to the caller.
                    instance = screenType.getConstructor(ServiceLocator.class).newInstance(game);
                } catch (Exception e) {
                    // Also reached when the ServiceLocator constructor itself throws; a failure
                    // here is wrapped with the screen's class name.
                    instance = screenType.newInstance();
                }
                screenCache.put(screenType, instance);
            }
        } catch (Exception e) {
            throw new GdxRuntimeException("Cannot create " + screenType.getName(), e);
        }
        return (T) screenCache.get(screenType);
    }

    public void init() {
        rootScreen = new BaseScreen<ServiceLocator>();
        screenCache = new ObjectMap<Class<? extends BaseScreen>, BaseScreen>();
        history = new Array<BaseScreen>();
        game.stage.addActor(rootScreen);
    }

    public <T extends BaseScreen> T pushScreen(Class<T> screenType) {
        T instance = getScreen(screenType);
        if (history.size > 0) {
            BaseScreen currentScreen = history.peek();
            currentScreen.onPause();
            rootScreen.removeOverlay(currentScreen);
        }
        rootScreen.addOverlay(instance);
        history.add(instance);
        // Pushing the screen already on top pauses and re-adds it, leaving one history entry.
        trimHistory();

        // validate runs any pending layout before onResume, so the screen is sized when it
        // resumes.
        instance.validate();
        instance.onResume();
        return instance;
    }

    public void popScreen() {
        // With only the root entry left, or none, back navigation ends the game instead of
        // popping.
        if (history.size <= 1) {
            game.exit();
            return;
        }
        BaseScreen currentScreen = history.pop();
        rootScreen.removeOverlay(currentScreen);
        currentScreen.onPause();
        BaseScreen previousScreen = history.peek();
        rootScreen.addOverlay(previousScreen);

        previousScreen.validate();
        previousScreen.onResume();
    }
}
