/*
 * Field-less LoginFriendDataItem subtype identified only through its class.
 */
package com.maverick.base.entity.login

class YourFriendsTitle : LoginFriendDataItem()
