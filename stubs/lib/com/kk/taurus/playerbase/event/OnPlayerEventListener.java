/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), not the library: PlayerBase is not served by
 * the Maven registry this build uses. Only what the app calls is here.
 */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

/** Receives player events; codes are the negative -99xxx numbers RelationAssist sends. */
public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
