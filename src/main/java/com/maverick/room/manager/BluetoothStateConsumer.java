package com.maverick.room.manager;

import com.maverick.base.event.BluetoothConnectionStateChanged;
import com.maverick.base.kotlin_ext.RxJavaExtKt;

import java.util.Objects;

import reactive.Consumer;

/**
 * Reacts only to state 2 and ignores every other state.
 */
public final class BluetoothStateConsumer implements Consumer<BluetoothConnectionStateChanged> {

    public final RoomManagerImpl roomManager;

    public BluetoothStateConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public final void accept(BluetoothConnectionStateChanged bluetoothConnectionStateChanged) {
        Objects.requireNonNull(this.roomManager);
        if (bluetoothConnectionStateChanged.getState() == 2) {
            // Starts the handler as a coroutine in a shared scope, so this callback does not
            // block.
            kotlinx.coroutines.i_2.b(RxJavaExtKt.getScope(), null, null, new RoomManagerImpl$onBluetoothConnectionStateChanged$1(bluetoothConnectionStateChanged, null), 3, null);
        }
    }
}
