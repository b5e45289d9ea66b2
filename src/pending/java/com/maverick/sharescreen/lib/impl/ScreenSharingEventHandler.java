package com.maverick.sharescreen.lib.impl;

import android.os.RemoteException;
import android.util.Log;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;

/**
 * Agora engine listener for a ScreenSharingService. Errors and warnings are only logged. A join
 * mutes remote playback. A token request, an expiring token and a failed connection are each
 * broadcast to every callback in the service's callback list.
 */
class ScreenSharingEventHandler extends IRtcEngineEventHandler {
    /**
     * Shared with the service: the handlers read its rtcEngine and callbacks fields directly.
     */
    public final ScreenSharingService service;

    public ScreenSharingEventHandler(ScreenSharingService service) {
        this.service = service;
    }

    @Override
    public void onError(int err) {
        Log.d("ScreenSharingService", "onError " +  err);
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        Log.d("ScreenSharingService", "onJoinChannelSuccess " + channel + " " + elapsed);
        // mute remote audio playback
        service.rtcEngine.adjustPlaybackSignalVolume(0);
    }

    @Override
    public void onRequestToken() {
        // beginBroadcast must be paired with finishBroadcast before the next broadcast starts;
        // RemoteCallbackList throws IllegalStateException otherwise.
        final int n = service.callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                // report a token error to every registered callback
                service.callbacks.getBroadcastItem(i).onError(110);
            } catch (RemoteException ignored) {
            }
        }
        service.callbacks.finishBroadcast();
    }

    @Override
    public void onWarning(int warn) {
        Log.d("ScreenSharingService", "onWarning " + warn);
    }

    @Override
    public void onTokenPrivilegeWillExpire(String token) {
        final int n = service.callbacks.beginBroadcast();
        for (int i = 0; i < n; i++) {
            try {
                service.callbacks.getBroadcastItem(i).onTokenWillExpire();
            } catch (RemoteException ignored) {
            }
        }
        service.callbacks.finishBroadcast();
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        // Only the failed state is reported, and the state constant itself is passed as the error
        // code, so clients never see the reason value.
        if (state == Constants.CONNECTION_STATE_FAILED) {
            final int n = service.callbacks.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    service.callbacks.getBroadcastItem(i).onError(Constants.CONNECTION_STATE_FAILED);
                } catch (RemoteException ignored) {
                }
            }
            service.callbacks.finishBroadcast();
        }
    }
}
