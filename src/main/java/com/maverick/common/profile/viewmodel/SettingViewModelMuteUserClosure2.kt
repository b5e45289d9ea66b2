package com.maverick.common.profile.viewmodel

// Default failure callback that ignores the error.
internal object SettingViewModelMuteUserClosure2 : (Throwable) -> Unit {
    /**
     * Lets callers omit a failure handler; errors passed here are dropped.
     */
    override fun invoke(it: Throwable) {}
}
