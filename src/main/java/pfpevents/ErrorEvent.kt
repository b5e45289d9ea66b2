package pfpevents

/** Bus event: making the profile video failed, or was cancelled, with [throwable]. */
data class ErrorEvent(val throwable: Throwable)
