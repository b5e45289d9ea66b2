/*
 * Shows or hides a view according to whether the seat is a speaker, then returns the menu
 * fragment's root view.
 */
package com.maverick.room_ui.fragment;

import android.view.View;

import com.maverick.base.kotlin_ext.ViewExtKt;
import com.maverick.common.room.data.room_elements.Seat;

public final class RoomMenuBindings {
    public static View bindSpeakerState(Seat seat, View view, RoomMenuDialogFragment fragment) {
        boolean old = seat.isSpeaker();

        ViewExtKt.setVisible(view, old);
        return fragment.getView();
    }
}
