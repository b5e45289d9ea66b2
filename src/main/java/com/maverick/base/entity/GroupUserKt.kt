/*
 * Gives the manager flag of a GroupUser as a function.
 */
@file:JvmName("GroupUserKt")

package com.maverick.base.entity

fun GroupUser.isManager(): Boolean{
    return this.manager
}
