/*
 * RxJava consumer that reacts to Bluetooth connection changes by asking the room manager to
 * activate the connected A2DP device for Agora within the shared coroutine scope. Only state value
 * 2 triggers this; every other state is ignored.
 */
package com.maverick.room.manager;

import com.maverick.base.event.BluetoothConnectionStateChanged;
import com.maverick.base.kotlin_ext.CoroutineScopeExtKt;

import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class BluetoothStateConsumer implements Consumer<BluetoothConnectionStateChanged> {

    public final RoomManagerImpl roomManager;

    public BluetoothStateConsumer(RoomManagerImpl roomManagerImpl) {
        this.roomManager = roomManagerImpl;
    }

    @Override
    public final void accept(BluetoothConnectionStateChanged bluetoothConnectionStateChanged) {
        // Throws NullPointerException straight away if the consumer was built with a null manager.
        Objects.requireNonNull(this.roomManager);
        if (bluetoothConnectionStateChanged.getState() == 2) {
            this.roomManager.activateConnectedBluetoothA2DPDeviceForAgora(CoroutineScopeExtKt.getScope());
        }
    }
}
