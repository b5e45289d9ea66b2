/*
 * Mutable selectable entry holding an icon URL or resource id, name, subtitle, type code and
 * optional User.
 */
package com.maverick.base.entity

import com.maverick.base.database.entity.User

data class CreateGroupInfo(
        var icon: String? = null,
        var iconResId: Int = 0,
        var name: String? = null,
        var subTitle: String? = null,
        var type: Int = 0,
        var isSelected: Boolean = false,
        var user: User? = null
)
