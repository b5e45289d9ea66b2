/*
 * Pairs a volume level with a flag saying whether to apply it.
 */
package com.maverick.base.entity

class SetVolumeBean(
        var needSet: Boolean = false,
        var level: Int
)
