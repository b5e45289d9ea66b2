/*
 * Opens the group-head and room-background picker screens as an ARouter service. Each launch
 * method builds a CustomHeadParam or CustomBackgroundParam, puts it under the extra key
 * CUSTOM_BG_PARAM and starts the target activity from the given context. The picker activities
 * must read that same key to get the parameters. No state is kept between calls, so the methods
 * can be called in any order.
 */
package custombg.service

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.CustomBackgroundParam
import com.maverick.base.entity.CustomHeadParam
import com.maverick.base.modules.custombg.ICustomBgProvider
import com.maverick.custombg.activity.SelectGroupHeadActivity
import com.maverick.custombg.activity.SelectRoomBgActivity

/**
 * ARouter finds this provider by the path string, so callers must use exactly the same path.
 */
@Route(path = "/custombg/service")
class CustomBgProviderImpl : ICustomBgProvider {

    /**
     * No setup is needed, so init does nothing.
     */
    override fun init(context: Context) {}

    /**
     * Create flow: an empty groupId and COME_FROM_CREATE_GROUP tell the head picker there is no
     * existing group.
     */
    override fun launchCreateSelectGroupHeadPage(context: Context) {
        val param = CustomHeadParam(groupId = "", comeFrom = CustomHeadParam.COME_FROM_CREATE_GROUP)
        val intent = Intent(context, SelectGroupHeadActivity::class.java)
        intent.putExtra("CUSTOM_BG_PARAM", param)
        context.startActivity(intent)
    }

    override fun launchChangeSelectGroupHeadPage(context: Context, groupId: String) {
        // Change flow for an existing group's head picture.
        val param = CustomHeadParam(groupId = groupId, comeFrom = CustomHeadParam.COME_FROM_CHANGE_GROUP_HEAD)
        val intent = Intent(context, SelectGroupHeadActivity::class.java)
        intent.putExtra("CUSTOM_BG_PARAM", param)
        context.startActivity(intent)
    }

    override fun launchSelectGroupBgPage(context: Context, groupId: String) {
        // A group's background is not tied to a room, so the room fields stay empty.
        val param = CustomBackgroundParam(roomId = "",
            gameName = "",
            currentPeople = 0,
            groupId = groupId,
            comeFrom = CustomBackgroundParam.COME_FROM_GROUP
        )
        val intent = Intent(context, SelectRoomBgActivity::class.java)
        intent.putExtra("CUSTOM_BG_PARAM", param)
        context.startActivity(intent)
    }

    /**
     * Unlike the other launchers, the caller builds the whole param, so its room fields and
     * comeFrom reach the picker unchanged.
     */
    override fun launchSelectRoomBackgroundPage(
        context: Context,
        customBackgroundParam: CustomBackgroundParam
    ) {
        val intent = Intent(context, SelectRoomBgActivity::class.java)
        intent.putExtra("CUSTOM_BG_PARAM", customBackgroundParam)
        context.startActivity(intent)
    }
}
