/*
 * Field-less LoginFriendDataItem subtype recognised solely by its class type.
 */
package com.maverick.base.entity.login

class SearchContactsTipsTitle : LoginFriendDataItem()
