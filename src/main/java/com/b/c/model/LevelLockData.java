/*
 * Stores one lock flag per level index as bits packed into an int array, 32 levels per int, and
 * saves that array as a single JSON value. A cleared bit means locked, so every level starts
 * locked, and the array grows on demand whenever an index past its end is touched.
 */
package com.b.c.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class LevelLockData extends Module {
    public static String levelLockKey = "levelLockData";
    private int[] bits = new int[0];

    private void ensureCapacity(int index) {
        int n = index / 32;
        if (n >= bits.length) {
            int[] newBits = new int[n + 1];
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            bits = newBits;
        }
    }

    public void setLocked(int index, boolean locked) {
        if (isLocked(index) == locked) {
            return;
        }
        ensureCapacity(index);
        int n = index / 32;
        int old = bits[n];
        // Index 37 lives in bits[1] at bit 5: the mask clears that bit, then unlocking ORs 1 << 5
        // back in.
        int bitIndex = index % 32;
        // a cleared bit means locked
        bits[n] = (old & ~(1 << bitIndex)) | ((locked ? 0 : 1) << bitIndex);
        // Listeners receive the level index as both old and new value, not the lock states.
        notifyChanged(levelLockKey, index, index);
    }

    public boolean isLocked(int index) {
        // Reading also grows the array, so querying a high index enlarges what write later saves.
        ensureCapacity(index);
        int n = index / 32;
        int bitIndex = index % 32;
        return (bits[n] >> bitIndex & 1) == 0;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        bits = json.readValue(levelLockKey, int[].class, int.class, new int[0], jsonData);
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue(levelLockKey, bits);
    }
}
