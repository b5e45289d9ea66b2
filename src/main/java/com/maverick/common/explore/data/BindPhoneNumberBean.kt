/*
 * Singleton may-know entry with a shared mutable visible flag, false at start; it maps to
 * IgnoreBindPhoneNumber.
 */
package com.maverick.common.explore.data

import com.maverick.base.entity.MayKnowBean

object BindPhoneNumberBean : MayKnowBean() {
    var visible = false
}
