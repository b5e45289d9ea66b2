/*
 * Non-data class holding one MainTab, so equality is by reference.
 */
package com.maverick.base.event

import com.maverick.base.modules.main.MainTab

class SwitchTabEvent(val tab: MainTab)
