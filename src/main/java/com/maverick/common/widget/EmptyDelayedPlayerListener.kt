package com.maverick.common.widget

import oe.a_2

/**
 * Listener with no overrides, used for the delayed initialisation.
 */
class EmptyDelayedPlayerListener : a_2()
