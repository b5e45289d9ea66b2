/*
 * Turns taps on more-party search rows into actions: a contact invite goes to ShareThirdModule,
 * and the call toggle starts a view-model request picked by the row's source type and check state.
 * Each request result is passed to observe with the fragment and a closure built from the item and
 * this delegate. Both lateinit fields must be assigned before onCallClick runs.
 */
package com.maverick.home.listeners

import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.proto.LobbyProto
import com.maverick.home.entity.MorePartySourceType
import com.maverick.home.fragment.MorePartySearchFragment
import com.maverick.home.viewmodel.MorePartyViewModel
import app.home.item.MorePartyListItem
import community.banner.HomeNavigator

class MorePartySearchClickDelegate : MorePartySearchClickListener {
    /**
     * Owner handed to observe for every call-toggle result.
     */
    lateinit var fragment: MorePartySearchFragment
    lateinit var viewModel: MorePartyViewModel
    /**
     * The invite uses the contact name and phone number from the UserPB, tagged "homepage", and
     * opens from HomeNavigator.activity.
     */
    override fun onInviteContact(userPB: LobbyProto.UserPB) {
        ShareThirdModule.service.inviteContactsFriendToApp(
            HomeNavigator.activity,
            userPB.contactName,
            userPB.phoneNumber,
            "homepage"
        )
    }

    // Checked enables a catch-up call for the item's source, unchecked disables it.
    override fun onCallClick(item: MorePartyListItem, isCheck: Boolean) {
        if (isCheck) {
            // Only CONTACT, USER and GROUP start a request; any other source type does nothing.
            when (item.sourceType) {
                MorePartySourceType.CONTACT -> {
                    // Contacts are keyed by displayed phone number and source name rather than by
                    // a user id.
                    observe(
                        fragment,
                        viewModel.add1on1CatchUpCallContact(
                            item.displayPhoneNumber,
                            item.sourceName,
                            "homepage"
                        ),
                        MorePartySearchClickDelegateOnAdd1on1CallClickClosure(item, this)
                    )
                }
                MorePartySourceType.USER -> {
                    observe(
                        fragment,
                        viewModel.add1on1CatchUpCallUser(item.sourceId),
                        MorePartySearchClickDelegateOnAdd1on1CallClickClosure2(item, this)
                    )
                }
                // Groups go through enablePopUpPartyGroup, with true here and false in the
                // unchecked branch.
                MorePartySourceType.GROUP -> {
                    observe(
                        fragment,
                        viewModel.enablePopUpPartyGroup(item.group, true),
                        MorePartySearchClickDelegateOnAdd1on1CallClickClosure3(item, this)
                    )
                }
                else -> {}
            }
        } else {
            when (item.sourceType) {
                // Disabling a contact passes only the phone number and leaves the first argument
                // empty; the user branch below fills the first with item.user.uid and leaves the
                // second empty.
                MorePartySourceType.CONTACT -> {
                    observe(
                        fragment,
                        viewModel.disable1on1CatchUpCall("", item.displayPhoneNumber),
                        MorePartySearchClickDelegateOnDisableCatchUpCallClosure(item, this)
                    )
                }
                MorePartySourceType.USER -> {
                    observe(
                        fragment,
                        viewModel.disable1on1CatchUpCall(item.user.uid, ""),
                        MorePartySearchClickDelegateOnDisableCatchUpCallClosure2(item, this)
                    )
                }
                MorePartySourceType.GROUP -> {
                    observe(
                        fragment,
                        viewModel.enablePopUpPartyGroup(item.group, false),
                        MorePartySearchClickDelegateOnDisableCatchUpCallClosure3(item, this)
                    )
                }
                else -> {}
            }
        }
    }
}
