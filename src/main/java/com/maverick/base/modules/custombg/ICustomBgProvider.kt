/*
 * Declares the ARouter service contract for opening the room background, group head and group
 * background pickers. It also holds their route paths and an extra key as string constants.
 */
package com.maverick.base.modules.custombg

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.entity.CustomBackgroundParam

interface ICustomBgProvider : IProvider {
    fun launchSelectRoomBackgroundPage(context: Context, param: CustomBackgroundParam)
    fun launchCreateSelectGroupHeadPage(context: Context)
    fun launchChangeSelectGroupHeadPage(context: Context, groupId: String)
    fun launchSelectGroupBgPage(context: Context,groupId: String)
    companion object {
        const val CUSTOM_BACKGROUND_PARAM = "CUSTOM_BG_PARAM"
        const val CUSTOM_ROOM_BG_PAGE = "/custombg/act/room"
        const val CUSTOM_BG_SERVICE = "/custombg/service"
    }

}
