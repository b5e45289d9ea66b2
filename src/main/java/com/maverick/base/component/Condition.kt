/*
 * Functional interface, so a lambda returning Boolean can be passed as a Condition.
 */
package com.maverick.base.component

fun interface Condition {
    fun check(): Boolean
}
