/*
 * Converts a tapped feed entry into share info and passes it to the share view model's online
 * preparation, which calls back with the prepared info; that info is then offered through a share
 * step dialog launched in the fragment's lifecycle scope.
 */
package com.maverick.profile.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.kotlin_ext.feedPbToShareInfo
import com.maverick.base.proto.LobbyProto
import com.maverick.fsharethird.dialog.FeedShareStepDialog
import kotlinx.coroutines.launch
import community.banner.HomeNavigator

internal class VisitorFragmentInflateBlurViewContainerClosure3(private val fragment: VisitorFragment) :
    Function1<LobbyProto.FeedPB, Unit> {
    override fun invoke(feed: LobbyProto.FeedPB) {
        val data: RoomPhotoShareInfo = feed.feedPbToShareInfo(visitorPageSource = fragment.visitorPageSource)
        val shareViewModel = fragment.roomPhotoVideoShareViewModel
        // The second argument is another handler built from the fragment, the lambda receives the
        // prepared info, and the watermark flag comes from the converted data.
        shareViewModel.onlineRoomPhotoSharePrepare(data,
            VisitorFragmentInflateBlurViewContainerClosure3x1(fragment),
            { roomPhotoShareInfo: RoomPhotoShareInfo ->
                fragment.lifecycleScope.launch {
                    val stepDialog =
                        FeedShareStepDialog(HomeNavigator.activity)
                    stepDialog.show()
                    // The listener is set after show() and holds the prepared info, the fragment
                    // and the dialog.
                    stepDialog.onShareStepListener =
                        VisitorFragmentInflateBlurViewContainerClosure3x2x1x1x1(
                            roomPhotoShareInfo,
                            fragment,
                            stepDialog
                        )
                }
            },
            has1MinWaterMark = data.has1MinWaterMark)
    }
}
