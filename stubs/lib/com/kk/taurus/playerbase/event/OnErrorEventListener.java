/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), not the library: PlayerBase is not served by
 * the Maven registry this build uses. Only what the app calls is here.
 */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/** Receives player errors; codes are the negative -88xxx numbers RelationAssist sends. */
public interface OnErrorEventListener {
    void onErrorEvent(int eventCode, Bundle bundle);
}
