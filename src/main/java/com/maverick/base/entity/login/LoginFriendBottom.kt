/*
 * Field-less LoginFriendDataItem subtype whose only distinguishing trait is its class.
 */
package com.maverick.base.entity.login

class LoginFriendBottom : LoginFriendDataItem()
