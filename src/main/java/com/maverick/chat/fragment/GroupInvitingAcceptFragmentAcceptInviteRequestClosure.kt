/*
 * Accepts a group invite as a suspend block run against the fragment. It calls acceptJoinGroup
 * with the inviter's id and the group id. On success it updates the view-model flags and publishes
 * the group, tells the group service and caches the group's messages, then marks the stored
 * private chat row as acted on. On failure it builds a user-facing message from the network error
 * and passes it to onDisconnectFailed.
 */
package com.maverick.chat.fragment

import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.repository.createGroupRepository
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.manager.chat.GroupCacheManager
import com.maverick.base.modules.GroupModule
import com.maverick.lobby.R
import org.json.JSONObject
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets

internal class GroupInvitingAcceptFragmentAcceptInviteRequestClosure(
    private val fragment: GroupInvitingAcceptFragment
) : suspend () -> Unit {

    override suspend fun invoke() {
        with(fragment) {
            val groupId = viewModel.groupId
            // viewModel.chat is assigned by GroupInvitingAcceptFragmentInitDataClosure; if chat or
            // its fromUserId is still null here, the !! throws before any request is sent.
            when (val res = createGroupRepository().acceptJoinGroup(viewModel.chat?.fromUserId!!, groupId)) {
                is ApiResult.Success -> {
                    val group = res.data.group
                    viewModel.isProcessing = false
                    viewModel.chat?.inviteRequestAction = true
                    // A deleted group is not published to the LiveData; the view is marked loaded
                    // and refreshed directly instead.
                    if (group.deleted) {
                        viewModel.isGroupLoaded = true
                        onDataUpdated()
                    } else {
                        viewModel.isGroupLoaded = false
                        // Setting LiveData.value is only allowed on the main thread, so other
                        // threads use postValue, which delivers the group later on the main
                        // thread.
                        if (isMainThread()) {
                            viewModel.groupLiveData.value = group
                        } else {
                            viewModel.groupLiveData.postValue(group)
                        }
                        GroupModule.service.onMyselfAcceptToJoinGroup(group)
                        GroupCacheManager.cacheMessages(groupId, group.chatMessages)
                    }

                    // The inviteRequestAction flag is also written to the Room row found by
                    // messageIdClient; if there is no client id or no matching row, nothing is
                    // updated.
                    viewModel.chat?.let {
                        it.messageIdClient?.let { it1 ->
                            val dao = AppRoomDatabase.getInstance(requireContext()).chatDao()
                            dao.findPrivate(it1)?.apply {
                                inviteRequestAction = true
                            }?.let { it2 ->
                                dao.update(it2)
                            }
                        }
                    }
                }
                is ApiResult.Failure -> {
                    val err = res.error as Errors.NetworkError
                    // An IOException becomes the "connection failed" text, any other exception
                    // gives an empty message, and with no exception the server's error body is
                    // parsed.
                    val errMsg = if (err.exception != null) {
                        if (err.exception is IOException) {
                            requireContext().getString(R.string.common_connection_failed)
                        } else {
                            ""
                        }
                    } else {
                        // The body is read as UTF-8 JSON and its "content" string is used, for
                        // example {"content":"Group is full"} gives "Group is full". A null body,
                        // malformed JSON, or a missing or non-string field all fall back to the
                        // connection-failed text.
                        try {
                            val json = err.errorBody!!.byteStream()
                                .bufferedReader(Charset.forName(StandardCharsets.UTF_8.name()))
                                .use { it.readText() }
                            JSONObject(json).opt("content") as? String
                                ?: requireContext().getString(R.string.common_connection_failed)
                        } catch (e: Throwable) {
                            requireContext().getString(R.string.common_connection_failed)
                        }
                    }
                    // Failure paths end here, with the derived message.
                    GroupInvitingAcceptFragment.onDisconnectFailed(this, errMsg)
                }
            }
        }
    }
}
