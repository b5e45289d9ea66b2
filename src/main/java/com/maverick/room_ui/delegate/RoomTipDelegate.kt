/*
 * Watches a lifecycle owner and, once it is created, posts the create-friend tip to the room
 * header and subscribes tip consumers to several bus event types. Each subscription switches to
 * the main thread before its consumer runs, because the consumers change views, and it is bound to
 * the lifecycle owner. The consumers get this delegate back and find their views under
 * containerView, so that view must hold the tip container and the room header.
 */
package com.maverick.room_ui.delegate

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.event.MqttResponseHolder
import event.KnockApplyEvent
import com.maverick.base.event.RefreshTakingPhotoEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import com.maverick.room_ui.widget.RoomHeaderView
import io.reactivex.android.schedulers.AndroidSchedulers
import app.lobby.event.RoomGroupPhotoLoadingEvent
import app.lobby.event.RoomGroupPhotoTakingTipEvent
import app.lobby.event.RoomGroupPhotoTipEvent

class RoomTipDelegate(
        val lifecycleOwner: LifecycleOwner,
        val containerView: View,
        configuration: Bundle = bundleOf()
) : DefaultLifecycleObserver {
    companion object {
        const val DEFAULT_TIP_ID = 0
    }

    /**
     * Registering in init makes onCreate fire when the owner reaches CREATED, or right away if it
     * is already past that state.
     */
    init {
        // Add the lifecycle observer
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // post delays the create-friend tip to a later run on the UI thread, after the header is
        // attached.
        containerView.findViewById<RoomHeaderView>(R.id.viewRoomHeader).post(CreateFriendTipRunnable(this))
        // Each consumer casts its item to the event type it is subscribed to here, so every
        // consumer must stay paired with its own event class.
        bindToLifecycle(RxBus.getInstance().toObservable(HeartBeatEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(RoomTipLayoutConsumer(this)), lifecycleOwner)
        bindToLifecycle(RxBus.getInstance().toObservable(RefreshTakingPhotoEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(RefreshTakingPhotoConsumer(this)), lifecycleOwner)
        bindToLifecycle(RxBus.getInstance().toObservable(RoomGroupPhotoTipEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(GroupPhotoTipConsumer(this)), lifecycleOwner)
        bindToLifecycle(RxBus.getInstance().toObservable(RoomGroupPhotoLoadingEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(TakingPhotoLoadingTipConsumer(this)), lifecycleOwner)
        bindToLifecycle(RxBus.getInstance().toObservable(RoomGroupPhotoTakingTipEvent::class.java).observeOn(AndroidSchedulers.mainThread()).subscribe(TakingPhotoTipConsumer(this)), lifecycleOwner)
        // MQTT response holders go to the cheers tip consumer.
        bindToLifecycle(RxBus.getInstance().toObservable(MqttResponseHolder::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CheersTipConsumer(this)), lifecycleOwner)

        // Knock apply events go to the knock tip consumer.
        bindToLifecycle(RxBus.getInstance().toObservable(KnockApplyEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(KnockTipConsumer(this)),
                lifecycleOwner)

    }

}
