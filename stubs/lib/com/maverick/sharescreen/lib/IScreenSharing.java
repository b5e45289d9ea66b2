/*
 * Stand-in for the screen-sharing library (com.maverick.sharescreen.lib), which is not part of this
 * tree or of any served artifact. Only the members the app calls are here.
 */
package com.maverick.sharescreen.lib;

import android.os.Message;
import android.os.RemoteException;

/** The sharing service as its clients see it (an AIDL-style interface in the library). */
public interface IScreenSharing {
    /** Hands the service a fresh channel token. */
    void renewToken(String token) throws RemoteException;

    /** Passes a command from the app to the service. */
    void handleMessage(Message message) throws RemoteException;
}
