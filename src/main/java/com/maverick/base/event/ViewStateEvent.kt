/*
 * Carries a loading flag and an optional error; initial() returns not-loading with no error.
 */
package com.maverick.base.event

data class ViewStateEvent(val isLoading: Boolean, val throwable: Throwable?) {
    companion object {
        fun initial(): ViewStateEvent {
            return ViewStateEvent(false, null)
        }
    }
}
