/*
 * Declares the ARouter service contract for a debug tool. The tool is started and stopped with a
 * Context, has a page to open, and answers per-feature switches named by DebugType. It also keeps
 * Handler.Callback listeners, which are added and removed in pairs, next to handleMessage.
 */
package com.maverick.base.modules.debugger

import android.content.Context
import android.os.Handler
import android.os.Message
import com.alibaba.android.arouter.facade.template.IProvider

interface IDebuggerProvider : IProvider {
    fun start(context: Context)

    fun openDebugPage()

    fun stop(context: Context)

    fun isDebugEnabledForType(type: DebugType): Boolean

    fun registerCallback(callback: Handler.Callback)

    fun unregisterCallback(callback: Handler.Callback)

    fun handleMessage(msg: Message)

    enum class DebugType {
        EnableAgoraLogs, EnableRtcSmartConnector, RemoteVoicePosition, GhostUserSimulate, SeatManipulation
    }

    companion object {
        const val DEBUGGER_SERVICE = "/debugger/service"

        //@formatter:off
        const val DEBUGGER_MMAPID = "lobby-debugger"
        const val DEBUGGER_API_SERVER = ""
    }
}
