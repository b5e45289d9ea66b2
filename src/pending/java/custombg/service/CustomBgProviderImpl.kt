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
 * Registered under this ARouter path; callers look the provider up by this string, so it must
 * match theirs.
 */
@Route(path = "/custombg/service")
class CustomBgProviderImpl : ICustomBgProvider {

    /**
     * No setup is needed; each launch method builds its intent on demand.
     */
    override fun init(context: Context) {}

    /**
     * Create flow: an empty groupId and isFromGroupInfo 0 tell the head picker there is no
     * existing group.
     */
    override fun launchCreateSelectGroupHeadPage(context: Context) {
        val param = CustomHeadParam(groupId = "", isFromGroupInfo = 0)
        val intent = Intent(context, SelectGroupHeadActivity::class.java)
        // Every launch uses the "CUSTOM_BG_PARAM" extra key, which the target activities read
        // back.
        intent.putExtra("CUSTOM_BG_PARAM", param)
        // Without FLAG_ACTIVITY_NEW_TASK, a non-Activity context may be refused by startActivity.
        context.startActivity(intent)
    }

    override fun launchChangeSelectGroupHeadPage(context: Context, groupId: String) {
        // Change flow for an existing group; isFromGroupInfo 1 marks the call as coming from group
        // info.
        val param = CustomHeadParam(groupId = groupId, isFromGroupInfo = 1)
        val intent = Intent(context, SelectGroupHeadActivity::class.java)
        intent.putExtra("CUSTOM_BG_PARAM", param)
        context.startActivity(intent)
    }

    override fun launchSelectGroupBgPage(context: Context, groupId: String) {
        // No background is chosen yet, so local path and remote id are empty and vipLevel is 0.
        val param = CustomBackgroundParam(bgLocalPath = "",
            bgRemoteId = "",
            vipLevel = 0,
            groupId = groupId,
            isFromGroupInfo = 1
        )
        val intent = Intent(context, SelectRoomBgActivity::class.java)
        intent.putExtra("CUSTOM_BG_PARAM", param)
        context.startActivity(intent)
    }

    /**
     * The caller's parameter is forwarded unchanged, unlike the group variant, which builds its
     * own.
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
