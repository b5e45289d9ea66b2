package com.maverick.common.utils

import com.maverick.base.util.ItemRegistry
import com.maverick.base.util.ObserverList
import java.util.Stack

/**
 * Stack of exclusive audio claims whose top entry is the current mode. Each mode appears at most
 * once.
 */
object ExclusiveUsageManager : ItemRegistry<ExclusiveUsageManager.ExclusiveUsageListener> {

    /**
     * Returned when the stack is empty; none of the event classes here push it.
     */
    const val PcmUtilizationModeNone = 4
    const val PcmUtilizationModeRecorder = 0
    const val PcmUtilizationModePlayer = 1
    const val PcmUtilizationModeCaller = 2

    // mode, enabled
    abstract class ExclusiveUsageEvent constructor(val mode: Int, val enabled: Boolean) {
        /** The claimed mode, one of the PcmUtilizationMode constants. */
        val usageType: Int
            get() = mode

        val isActive: Boolean
            get() = enabled
    }
    class ZeroModeParams constructor(enabled: Boolean) : ExclusiveUsageEvent(PcmUtilizationModeRecorder, enabled) {}
    class OneModeParams constructor(enabled: Boolean) : ExclusiveUsageEvent(PcmUtilizationModePlayer, enabled) {}
    class TwoModeParams constructor(enabled: Boolean) : ExclusiveUsageEvent(PcmUtilizationModeCaller, enabled) {}

    /** The live room's claim (it records and plays call audio); [enabled] is true while it is live. */
    class ExclusiveUsageRequest constructor(enabled: Boolean) : ExclusiveUsageEvent(PcmUtilizationModeCaller, enabled) {}

    /** A capture screen's claim on the camera and microphone; the flag tells whether a video chat is on. */
    class Token constructor(inVideoChat: Boolean) : ExclusiveUsageEvent(PcmUtilizationModeRecorder, inVideoChat) {}

    /** The same claim as [Token], under the name the peek camera uses. */
    class CameraUsage constructor(inVideoChat: Boolean) : ExclusiveUsageEvent(PcmUtilizationModeRecorder, inVideoChat) {}

    /** This object, for callers that reach it as a singleton instance. */
    val instance: ExclusiveUsageManager
        get() = this

    private val observers = ObserverList<ExclusiveUsageListener>()


    /** Told when a claim is pushed (requested) and when one is popped (released). */
    interface ExclusiveUsageListener {
        fun onExclusiveUsageRequested(usageEvent: ExclusiveUsageEvent)
        fun onExclusiveUsageReleased(usageEvent: ExclusiveUsageEvent)
    }

    /**
     * On an empty stack, peek() throws EmptyStackException, which is reported as
     * PcmUtilizationModeNone.
     */
    fun getCurrentState(): Int {
        return try {
            stateStack.peek().mode
        } catch (t: Throwable) {
            PcmUtilizationModeNone
        }
    }

    private val stateStack: Stack<ExclusiveUsageEvent> = Stack()

    /**
     * On an empty stack this does nothing; otherwise listeners are told which event was removed.
     */
    @Synchronized
    fun popState() {
        if (stateStack.isNotEmpty()) {
            val popped: ExclusiveUsageEvent = stateStack.pop()
            items.forEach { it.onExclusiveUsageReleased(popped) }
        }
    }

    /**
     * Pushing a mode that is already on the stack moves it to the top instead of adding a
     * duplicate. For example, [Recorder, Player] plus Player(false) gives [Recorder,
     * Player(false)].
     */
    @Synchronized
    fun pushState(params: ExclusiveUsageEvent) {
        // drop earlier entries with the same mode
        stateStack.removeIf(ParamsMatchPredicate(params))
        stateStack.push(params)
        items.forEach { it.onExclusiveUsageRequested(params) }
    }

    override val items: List<ExclusiveUsageListener>
        get() = observers.getObservers()

    override fun removeItem(item: ExclusiveUsageListener) {
        observers.removeObserver(item)
    }

    override fun addItem(item: ExclusiveUsageListener) {
        observers.addObserver(item)
    }

    /** The mode on top of the stack, PcmUtilizationModeNone when nothing is claimed. */
    fun currentUsage(): Int = getCurrentState()

    fun currentUsageType(): Int = getCurrentState()

    /** Claims [event]'s mode; listeners are told it was requested. */
    fun post(event: ExclusiveUsageEvent) {
        pushState(event)
    }

    fun acquire(event: ExclusiveUsageEvent) {
        pushState(event)
    }

    /** Releases the newest claim. */
    fun release() {
        popState()
    }

    /** Releases every claim, newest first, telling listeners about each. */
    @Synchronized
    fun reset() {
        while (stateStack.isNotEmpty()) {
            popState()
        }
    }

    fun register(listener: ExclusiveUsageListener) {
        addItem(listener)
    }

    fun unregister(listener: ExclusiveUsageListener) {
        removeItem(listener)
    }
}
