package com.maverick.common.group.viewmodel

/**
 * Empty failure callback; errors reach it and are discarded.
 */
internal object GroupViewModelFetchGroupApplyListClosure2 : (Throwable) -> Unit {
    // Default failure callback: ignores the error
    override fun invoke(it: Throwable) {
    }
}
