/*
 * Serializable parameters with a group id and origin code; defaults are an empty groupId and
 * COME_FROM_CREATE_GROUP.
 */
package com.maverick.base.entity

import java.io.Serializable

class CustomHeadParam (var groupId: String = "",var  comeFrom : Int = COME_FROM_CREATE_GROUP): Serializable{
    companion object {
        const val COME_FROM_CREATE_GROUP = 0
        const val COME_FROM_CHANGE_GROUP_HEAD = 1
    }
}
