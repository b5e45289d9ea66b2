/*
 * Stand-in for the screen-sharing library (com.maverick.sharescreen.lib), which is not part of this
 * tree or of any served artifact. Only the members the app calls are here.
 */
package com.maverick.sharescreen.lib;

/** Client side of the sharing service: the bound service (null while none runs) and the callbacks. */
public final class ScreenSharingClient {
    /** The running sharing session, the same object as ScreenSharingHelper.screenSharingService. */
    public static IScreenSharing service;

    /** Callbacks of the sharing service to the app. */
    public interface IStateListener extends ScreenSharingHelper.StateListener {
    }

    private ScreenSharingClient() {
    }
}
