/*
 * Holds two persisted on/off flags, one for music and one for sound, both on by default. Setters
 * notify listeners under the flag's key with the old and new values. read assigns the fields
 * directly, so loading fires no notifications, and any key missing from the JSON falls back to on.
 */
package com.b.c.model;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class AudioSettings extends Module {
    public static String musicKey = "musicOn";
    public static String soundKey = "soundOn";
    private boolean musicOn = true;
    private boolean soundOn = true;

    public void setMusicOn(boolean on) {
        // Setting the current value returns early, so listeners fire only on a real change.
        if (musicOn == on) return;
        boolean old = musicOn;
        musicOn = on;
        notifyChanged(musicKey, old, musicOn);
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public void setSoundOn(boolean on) {
        if (soundOn == on) return;
        boolean old = soundOn;
        soundOn = on;
        notifyChanged(soundKey, old, soundOn);
    }

    public boolean isSoundOn() {
        return soundOn;
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        musicOn = json.readValue(musicKey, boolean.class, true, jsonData);
        soundOn = json.readValue(soundKey, boolean.class, true, jsonData);
    }

    @Override
    public void write(Json json) {
        super.write(json);
        json.writeValue(musicKey, musicOn);
        json.writeValue(soundKey, soundOn);
    }
}
