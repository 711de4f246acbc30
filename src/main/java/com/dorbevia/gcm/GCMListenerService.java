/*
 * Supplies the base GCM listener service with the activity class, launcher icon and app name
 * string resource IDs it requests through these three overrides.
 */
package com.dorbevia.gcm;

import bison.adventure.R;

import com.dorbevia.AndroidLauncher;

import onebi.sdk.backend.android.gcm.GCMListenerServiceBase;

public class GCMListenerService extends GCMListenerServiceBase {
    @Override
    public Class<?> getActivityClass() {
        // Returned as a class object, not an instance.
        return AndroidLauncher.class;
    }
    @Override
    public int getIconResId() {
        return R.drawable.ic_launcher;
    }
    @Override
    public int getAppNameResId() {
        return R.string.app_name;
    }
}
