/*
 * Lets model objects announce value changes to listeners registered either for one key or for
 * every key. notifyChanged calls that key's listeners first, then the global ones, passing this
 * object, the key, and the old and new values. It also implements JSON serialization with an empty
 * read and write, which subclasses extend by calling super first.
 */
package com.b.c.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.SnapshotArray;

public class Observable implements Json.Serializable {
    private ObjectMap<String, SnapshotArray<Listener<?>>> listenersByKey = new ObjectMap<>();
    private SnapshotArray<Listener<Object>> globalListeners = new SnapshotArray<>();

    public void addGlobalListener(Listener<Object> listener) {
        globalListeners.add(listener);
    }

    public <V> void addListener(String key, Listener<V> listener) {
        if (!listenersByKey.containsKey(key)) listenersByKey.put(key, new SnapshotArray<Listener<?>>());
        listenersByKey.get(key).add(listener);
    }

    protected <V> void notifyChanged(String key, V oldValue, V newValue) {
        SnapshotArray<Listener<?>> listenersAr = listenersByKey.get(key);
        if (listenersAr != null) {
            // begin and end snapshot the array, so a listener added or removed during a callback
            // takes effect only from the next notification.
            Object[] listeners = listenersAr.begin();
            for (int i = 0, n = listenersAr.size; i < n; i++) {
                Listener<V> listener = (Listener<V>) listeners[i];
                listener.onChanged(this, key, oldValue, newValue);
            }
            listenersAr.end();
        }

        // Global listeners run for every key, even when no key-specific listener exists.
        Object[] listeners = globalListeners.begin();
        for (int i = 0, n = globalListeners.size; i < n; i++) {
            Listener<Object> listener = (Listener<Object>) listeners[i];
            listener.onChanged(this, key, oldValue, newValue);
        }
        globalListeners.end();
    }

    @Override
    public void write(Json json) {
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
    }

    public interface Listener<V> {
        void onChanged(Observable observable, String key, V oldValue, V newValue);
    }
}
