package com.maverick.common.profile.viewmodel

// Default success callback that does nothing.
internal object SettingViewModelMuteUserClosure : () -> Unit {
    /**
     * Lets callers omit a success handler without a null check.
     */
    override fun invoke() {}
}
