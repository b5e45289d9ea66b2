package com.maverick.common.widget

import oe.a_2

/**
 * Listener with no overrides, passed to initialize when there is no start-up delay.
 */
class EmptyPlayerListener : a_2()
