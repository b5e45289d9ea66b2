/*
 * Equality and hashing use only vhType, so any beans sharing it compare equal, even across
 * subclasses.
 */
package com.maverick.home.entity

open class BaseBean(var vhType: Int) {
    override fun equals(other: Any?): Boolean = when (other) {
        is BaseBean -> vhType == other.vhType
        else -> false
    }

    override fun hashCode(): Int = vhType
}
