/*
 * Field-less LoginFriendDataItem subtype, told apart from other rows only by its class.
 */
package com.maverick.base.entity.login

class PeopleYouMayKnowTitle : LoginFriendDataItem()
