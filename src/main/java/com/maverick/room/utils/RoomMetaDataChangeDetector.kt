/*
 * Runs a subscription while the fragment's view lifecycle is between created and destroyed. It
 * takes heartbeat events on the main thread, filters them with ActiveRoomCheckPredicate and passes
 * them to a RoomHostChangeHandler that holds this detector. Host changes reach hostUserIdCallback
 * only through the hostUserId setter.
 */
package com.maverick.room.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.room.manager.RoomUiDelegate
import app.lobby.event.EmptyEventQ
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

//This class monitors changes in the meta data of a room
class RoomMetaDataChangeDetector(
    val roomViewActionManager: RoomUiDelegate,
    val hostUserIdCallback: ((RoomMetaDataChangeDetector, hostUserId: String) -> Unit)?
) : DefaultLifecycleObserver {

    /**
     * Non-null only between onCreate and onDestroy; it is cleared after disposal so a later
     * onCreate starts fresh.
     */
    private var subscription: Disposable? = null

    /**
     * Starts empty, so the first non-empty id always counts as a change. Setting the same id twice
     * fires the callback once.
     */
    var hostUserId: String = ""
        set(newHostUserId) {

            //check if the host has changed
            if (field != newHostUserId) {
                field = newHostUserId
                // The field is assigned before the callback runs, so a callback that reads
                // hostUserId sees the new value.
                hostUserIdCallback?.invoke(this, newHostUserId)
            }
        }

    init {
        // viewLifecycleOwner throws if the fragment has no view, so the detector must be built
        // while the view exists.
        roomViewActionManager.fragment.viewLifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        subscription = RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(ActiveRoomCheckPredicate)
            .subscribe(RoomHostChangeHandler(this))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // EmptyEventQ is posted on every destroy, just before the heartbeat subscription is
        // disposed.
        RxBus.getInstance().post(EmptyEventQ())
        subscription?.dispose()
        subscription = null
    }

    companion object {
        private val defaultAbstractMediaItem by lazy { AbstractMediaItem() }
    }
}
