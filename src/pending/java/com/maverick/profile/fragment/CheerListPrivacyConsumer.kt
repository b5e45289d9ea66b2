/*
 * Reacts to a privacy-setting update by removing a leading ProfileCounter when the tested privacy
 * bit is clear. runCatching absorbs the exception first() throws on an empty list, so nothing
 * changes then.
 */
package com.maverick.profile.fragment

import com.maverick.base.util.UserManager
import com.maverick.common.profile.UpdatePrivacySettingEvent
import com.maverick.profile.entity.ProfileCounter
import io.reactivex.functions.Consumer

class CheerListPrivacyConsumer(private val fragment: CheerListFragment) : Consumer<Any?> {

    @OptIn(ExperimentalStdlibApi::class)
    override fun accept(event: Any?) {
        event as UpdatePrivacySettingEvent?

        runCatching {
            // privacy flag 0x2 cleared: drop the counter header at position 0
            if ((UserManager.user.privacySettings and 2) == 0 && fragment.viewModel.items.first() is ProfileCounter) {
                // Both lists lose their first item so they stay index-aligned with the adapter's
                // removal notice at position 0.
                fragment.viewModel.items.removeFirst()
                fragment.adapter.items.removeFirst()
                fragment.adapter.notifyItemRemoved(0)
            }
        }
    }
}
