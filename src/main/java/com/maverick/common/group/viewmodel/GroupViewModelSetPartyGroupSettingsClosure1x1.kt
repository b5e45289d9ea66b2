/*
 * Applies a successful pop-up party settings response. It saves the frequency locally when
 * enabled, publishes the returned group to the live data, then sends an analytics event and writes
 * a log line describing the change.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.PopupPartyAmp
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope

//groupsettings更新
internal class GroupViewModelSetPartyGroupSettingsClosure1x1(
    val enable: Boolean,
    val groupId: String,
    val frequency: Int,
    val liveData: MutableLiveData<LobbyProto.GroupPB?>,
    val results: ApiResult<LobbyProto.EnumResponse>
) : suspend (CoroutineScope) -> Unit {
    /**
     * results must be ApiResult.Success, or the cast below throws. When enable is false, the
     * stored frequency is left unchanged.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        //本地服务
        if (enable) GroupModule.service.updateGroupPartyFrequency(groupId, frequency)
        //群响应
        liveData.value =
            (results as ApiResult.Success<LobbyProto.EnumResponse>).data.group //更新内存中的数据
        //记录分析
        val data = results.data.group
        val number = data.memberCount
        val adminLimit: Int = data.partyTimeLimit
        val popStatus: String = if (enable) "enabled" else "disabled"

        // The event records the requested frequency argument, not a value from the response, with
        // memberCount sent as numofpeople.
        val jsonObject = AmplitudeTracker.buildJson(
            "group_id" to groupId,
            "numofpeople" to number,
            "popupparty_status" to popStatus,
            "popupparty_frequency" to frequency
        )
        AmplitudeTracker.track(
            "change_group_popup_party_settings",
            jsonObject
        )
        // The logged JSON is the same object sent to the tracker.
        LogUtil.info(
            PopupPartyAmp.TAG,
            "changeGroupPopupPartySettings()---  更改popup party频率 jsonObject =  $jsonObject"
        )
    }
}
