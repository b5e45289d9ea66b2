/*
 * Closes the given snap fragment through navigateUp for any event received.
 */
package com.maverick.snap_ui.fragment

import io.reactivex.functions.Consumer

class SnapExitConsumer(private val fragment: SnapFragment) : Consumer<Any?> {

    override fun accept(t: Any?) {
        fragment.navigateUp()
    }

}
