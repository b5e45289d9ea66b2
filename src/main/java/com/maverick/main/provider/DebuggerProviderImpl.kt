package com.maverick.main.provider

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Message
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.maverick.base.event.DebuggerToExitAppEvent
import com.maverick.base.modules.debugger.IDebuggerProvider
import com.maverick.base.modules.debugger.IDebuggerProvider.DebugType
import com.maverick.base.thirdparty.RxBus
import com.tencent.mmkv.MMKV
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Debug switches, one boolean per [DebugType] (keyed by its name) in the MMKV store
 * [IDebuggerProvider.DEBUGGER_MMAPID], so they survive restarts.
 *
 * A switch change is sent through [handleMessage] as a message whose `what` is the type's ordinal
 * and whose `arg1` is 1 (on) or 0 (off); registered callbacks receive it in order until one
 * returns true.
 */
@Route(path = IDebuggerProvider.DEBUGGER_SERVICE)
class DebuggerProviderImpl : IDebuggerProvider {

    private val callbacks = CopyOnWriteArrayList<Handler.Callback>()

    /**
     * Opened on first use; MMKV must be initialized by then, or the call throws.
     */
    private val store: MMKV by lazy { MMKV.mmkvWithID(IDebuggerProvider.DEBUGGER_MMAPID) }

    override fun init(context: Context) {
    }

    override fun start(context: Context) {
        // opens the store now, so later reads do not pay for it
        store
    }

    override fun stop(context: Context) {
        callbacks.clear()
    }

    override fun isDebugEnabledForType(type: DebugType): Boolean {
        return store.decodeBool(type.name, false)
    }

    override fun registerCallback(callback: Handler.Callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    override fun unregisterCallback(callback: Handler.Callback) {
        callbacks.remove(callback)
    }

    /**
     * Stores a switch message, then hands the message to the callbacks.
     */
    override fun handleMessage(msg: Message) {
        DebugType.values().getOrNull(msg.what)?.let { type ->
            store.encode(type.name, msg.arg1 == 1)
        }
        for (callback in callbacks) {
            if (callback.handleMessage(msg)) break
        }
    }

    /**
     * Lists the switches on the top activity. Switches are read when the app starts (the RTC
     * engine is built once), so when any changed the app is asked to exit on close.
     */
    override fun openDebugPage() {
        val activity = ActivityUtils.getTopActivity() ?: return
        val types = DebugType.values()
        val checked = BooleanArray(types.size) { isDebugEnabledForType(types[it]) }
        val initial = checked.copyOf()
        AlertDialog.Builder(activity)
            .setTitle("Debug")
            .setMultiChoiceItems(types.map { it.name }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
                handleMessage(Message.obtain(null, types[which].ordinal, if (isChecked) 1 else 0, 0))
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (!checked.contentEquals(initial)) {
                    RxBus.getInstance().post(DebuggerToExitAppEvent(1))
                }
            }
            .show()
    }
}
