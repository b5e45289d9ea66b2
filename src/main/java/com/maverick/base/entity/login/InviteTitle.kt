/*
 * Field-less marker row, told apart from other LoginFriendDataItem entries by its class.
 */
package com.maverick.base.entity.login

class InviteTitle : LoginFriendDataItem()
