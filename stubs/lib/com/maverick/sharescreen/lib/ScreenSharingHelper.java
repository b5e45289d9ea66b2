/*
 * Stand-in for the screen-sharing library (com.maverick.sharescreen.lib), which is not part of this
 * tree or of any served artifact. Only the members the app calls are here. No screen is captured:
 * start() opens an in-process sharing session that keeps the channel, token and uid, asks the
 * listener for its client data and reports the capture as started (message 602); stop() ends it.
 */
package com.maverick.sharescreen.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ScreenSharingHelper {
    /** Message sent to the listener once capture has started. */
    static final int MSG_CAPTURE_STARTED = 602;
    /** Data request: the client adds its notification's pending intent. */
    static final int REQUEST_CLIENT_DATA = 1;
    /** Command from the app: start publishing the captured screen. */
    static final int COMMAND_PUBLISH = 100;

    /** Callbacks from the sharing service. */
    public interface StateListener {
        void onError(int error);

        void onHandleMessage(Message message);

        boolean onRetrieveDataWithIntent(int message, Intent intent);

        void onTokenWillExpire();
    }

    /** The running sharing session, null while none runs. */
    public static IScreenSharing screenSharingService;

    private static ScreenSharingHelper instance;

    /** Held weakly, so a listener that is no longer referenced stops receiving callbacks. */
    public WeakReference<StateListener> stateListener;

    public static synchronized ScreenSharingHelper getInstance() {
        if (instance == null) {
            instance = new ScreenSharingHelper();
        }
        return instance;
    }

    /** Starts sharing into the given channel; a session already running is replaced. */
    public void start(Context context, String channel, String token, int uid) {
        stop(context);
        Intent clientData = new Intent();
        StateListener listener = listener();
        if (listener != null) {
            listener.onRetrieveDataWithIntent(REQUEST_CLIENT_DATA, clientData);
        }
        Session session = new Session(channel, token, uid, clientData);
        screenSharingService = session;
        ScreenSharingClient.service = session;
        listener = listener();
        if (listener != null) {
            Message started = Message.obtain();
            started.what = MSG_CAPTURE_STARTED;
            listener.onHandleMessage(started);
        }
    }

    /** Ends the running session, if any. */
    public void stop(Context context) {
        if (screenSharingService instanceof Session) {
            ((Session) screenSharingService).active = false;
        }
        screenSharingService = null;
        ScreenSharingClient.service = null;
    }

    /** Drops the session when its listener is gone, since nobody could stop it any more. */
    public void refresh(Context context) {
        if (screenSharingService != null && listener() == null) {
            stop(context);
        }
    }

    private StateListener listener() {
        WeakReference<StateListener> ref = stateListener;
        return ref == null ? null : ref.get();
    }

    /** One sharing session: what the service was started with and what the app told it since. */
    static final class Session implements IScreenSharing {
        final String channel;
        final int uid;
        final Intent clientData;
        String token;
        boolean active = true;
        boolean publishing;

        Session(String channel, String token, int uid, Intent clientData) {
            this.channel = channel;
            this.token = token;
            this.uid = uid;
            this.clientData = clientData;
        }

        @Override
        public void renewToken(String token) {
            this.token = token;
        }

        @Override
        public void handleMessage(Message message) {
            if (active && message.what == COMMAND_PUBLISH) {
                publishing = true;
            }
        }
    }
}
