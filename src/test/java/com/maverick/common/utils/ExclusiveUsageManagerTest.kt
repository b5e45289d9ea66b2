/*
 * Exercises ExclusiveUsageManager, a shared stack of usage modes. pushState claims a mode and
 * notifies listeners, popState releases the top mode, and getCurrentState reports the top, or
 * PcmUtilizationModeNone when the stack is empty. A registered listener logs each notification as
 * a sign plus the mode, so a test can compare the exact order of claims and releases. Because the
 * manager outlives each test, cleanup removes the listener and pops until nothing is held.
 */
package com.maverick.common.utils

import com.maverick.common.utils.ExclusiveUsageManager.ExclusiveUsageEvent
import com.maverick.common.utils.ExclusiveUsageManager.ExclusiveUsageListener
import com.maverick.common.utils.ExclusiveUsageManager.OneModeParams
import com.maverick.common.utils.ExclusiveUsageManager.PcmUtilizationModeNone
import com.maverick.common.utils.ExclusiveUsageManager.PcmUtilizationModePlayer
import com.maverick.common.utils.ExclusiveUsageManager.PcmUtilizationModeRecorder
import com.maverick.common.utils.ExclusiveUsageManager.ZeroModeParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** Who owns the microphone and speaker: the recorder, a player or a call, newest claim on top. */
class ExclusiveUsageManagerTest {

    /**
     * Entries read "+mode" for a request and "-mode" for a release.
     */
    private val log = mutableListOf<String>()
    private val listener = object : ExclusiveUsageListener {
        override fun onExclusiveUsageRequested(usageEvent: ExclusiveUsageEvent) {
            log.add("+${usageEvent.mode}")
        }

        override fun onExclusiveUsageReleased(usageEvent: ExclusiveUsageEvent) {
            log.add("-${usageEvent.mode}")
        }
    }

    @After
    fun clear() {
        ExclusiveUsageManager.removeItem(listener)
        // Pops until the state is None, so the next test starts from an empty stack.
        while (ExclusiveUsageManager.getCurrentState() != PcmUtilizationModeNone) ExclusiveUsageManager.popState()
    }

    @Test
    fun newestClaimWinsAndAModeIsHeldOnce() {
        ExclusiveUsageManager.addItem(listener)
        assertEquals(PcmUtilizationModeNone, ExclusiveUsageManager.getCurrentState())
        // As the log and states show, ZeroModeParams claims mode 0, the recorder, and
        // OneModeParams claims mode 1, the player.
        ExclusiveUsageManager.pushState(ZeroModeParams(true))
        ExclusiveUsageManager.pushState(OneModeParams(true))
        assertEquals(PcmUtilizationModePlayer, ExclusiveUsageManager.getCurrentState())
        // the recorder claims again: it moves to the top instead of standing twice
        ExclusiveUsageManager.pushState(ZeroModeParams(false))
        assertEquals(PcmUtilizationModeRecorder, ExclusiveUsageManager.getCurrentState())
        ExclusiveUsageManager.popState()
        assertEquals(PcmUtilizationModePlayer, ExclusiveUsageManager.getCurrentState())
        ExclusiveUsageManager.popState()
        assertEquals(PcmUtilizationModeNone, ExclusiveUsageManager.getCurrentState())
        // Trace: the first two claims log +0 and +1, the repeated recorder claim logs +0 again
        // with no release for its old place, and the two pops release 0 and then 1.
        assertEquals(listOf("+0", "+1", "+0", "-0", "-1"), log)
    }

    @Test
    fun releasingNothingTellsNoOne() {
        ExclusiveUsageManager.addItem(listener)
        // Popping an empty stack leaves the state at None and notifies no listener.
        ExclusiveUsageManager.popState()
        assertEquals(PcmUtilizationModeNone, ExclusiveUsageManager.getCurrentState())
        assertEquals(emptyList<String>(), log)
    }
}
