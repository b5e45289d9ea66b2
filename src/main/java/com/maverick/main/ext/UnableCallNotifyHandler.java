/*
 * Singleton RxJava Consumer for UnableCallNotifyEvent values; accept casts the incoming object and
 * reads the shared recording-configuration list from MainActivityExtKt.
 */
package com.maverick.main.ext;

import android.media.AudioRecordingConfiguration;

import com.maverick.base.event.UnableCallNotifyEvent;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

public final class UnableCallNotifyHandler implements Consumer {
    public static final UnableCallNotifyHandler instance = new UnableCallNotifyHandler();

    private UnableCallNotifyHandler() {
    }

    @Override
    public final void accept(Object obj) {
        // Any other object type makes this cast throw ClassCastException.
        UnableCallNotifyEvent it = (UnableCallNotifyEvent) obj;
        // only reads the recording configurations; nothing else is done with the event
        ArrayList<AudioRecordingConfiguration> configs = MainActivityExtKt.recordingConfigs;
    }

}
