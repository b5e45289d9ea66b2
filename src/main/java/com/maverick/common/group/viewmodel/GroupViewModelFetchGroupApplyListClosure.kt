package com.maverick.common.group.viewmodel

/**
 * Empty success callback used when the caller does not supply one.
 */
internal object GroupViewModelFetchGroupApplyListClosure : () -> Unit {
    // Default success callback: does nothing
    override fun invoke() {
    }
}
