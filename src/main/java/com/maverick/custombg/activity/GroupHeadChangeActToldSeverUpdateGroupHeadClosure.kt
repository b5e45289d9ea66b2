package com.maverick.custombg.activity

import androidx.lifecycle.lifecycleScope
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Tells the server the group's new avatar (the uploaded file's key). A failed request goes through
 * the error handling of closure 1x2x3; code 10 shows the server's message and closes the page;
 * otherwise the local group copy gets the new avatar and the page closes after a short delay.
 */
internal class GroupHeadChangeActToldSeverUpdateGroupHeadClosure(
    private val act: GroupHeadChangeAct,
    private val fileName: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val resp = withContext(Dispatchers.IO, GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x1(act, fileName))
        val body = resp.body()
        if (null == body || !resp.isSuccessful) {
            withContext(Dispatchers.IO, GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x2x3(resp, act))
            return
        }
        if (10 == body.codeValue) {
            withContext(Dispatchers.Main, GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x2x1(act, resp))
            return
        }
        val groupPb: LobbyProto.GroupPB? = body.group
        if (null != groupPb) {
            LogUtil.info(act.tag, "toldSeverUpdateGroupHead()---  groupPb.profilePic = ${groupPb.profilePic}")
            GroupModule.getService().updateGroupInfoForMyUpdateGroupHead(act.groupId, groupPb.profilePic)
        }
        act.lifecycleScope.launch(block = GroupHeadChangeActToldSeverUpdateGroupHeadClosure1x2x2(act))
    }
}
