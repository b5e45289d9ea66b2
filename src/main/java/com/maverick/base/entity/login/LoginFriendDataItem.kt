/*
 * Empty open base type that lets differing row classes share one list.
 */
package com.maverick.base.entity.login

open class LoginFriendDataItem
