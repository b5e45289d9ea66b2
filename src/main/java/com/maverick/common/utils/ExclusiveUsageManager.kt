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
    abstract class ExclusiveUsageEvent constructor(val mode: Int, val enabled: Boolean) {}
    class ZeroModeParams constructor(enabled: Boolean) : ExclusiveUsageEvent(PcmUtilizationModeRecorder, enabled) {}
    class OneModeParams constructor(enabled: Boolean) : ExclusiveUsageEvent(PcmUtilizationModePlayer, enabled) {}
    class TwoModeParams constructor(enabled: Boolean) : ExclusiveUsageEvent(PcmUtilizationModeCaller, enabled) {}

    private val observers = ObserverList<ExclusiveUsageListener>()


    interface ExclusiveUsageListener {
        fun onStatePushed(params: ExclusiveUsageEvent)
        fun onStatePopped(params: ExclusiveUsageEvent)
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
            getItems().forEach { it.onStatePopped(popped) }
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
        getItems().forEach { it.onStatePushed(params) }
    }

    override fun getItems(): List<ExclusiveUsageListener> {
        return observers.getObservers()
    }

    override fun removeItem(item: ExclusiveUsageListener) {
        observers.removeObserver(item)
    }

    override fun addItem(item: ExclusiveUsageListener) {
        observers.addObserver(item)
    }

}
