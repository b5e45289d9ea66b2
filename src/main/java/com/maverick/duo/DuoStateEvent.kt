package com.maverick.duo

/** Bus event: the user's duo credits changed to [state]. */
class DuoStateEvent(val state: DuoState)
