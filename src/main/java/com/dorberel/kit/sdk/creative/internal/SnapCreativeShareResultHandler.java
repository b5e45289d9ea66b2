/*
 * Android BroadcastReceiver subclass that the platform can build through its public no-argument
 * constructor.
 */
package com.dorberel.kit.sdk.creative.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SnapCreativeShareResultHandler extends BroadcastReceiver {

    private static final String TAG = "SnapCreativeShareResultHandler";

    /**
     * Receivers created from a manifest declaration need a public no-argument constructor like
     * this one.
     */
    public SnapCreativeShareResultHandler() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
