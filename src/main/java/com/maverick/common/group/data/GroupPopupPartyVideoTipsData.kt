/*
 * An empty GroupDataBase subtype with no fields or behaviour.
 */
package com.maverick.common.group.data

class GroupPopupPartyVideoTipsData : GroupDataBase()
