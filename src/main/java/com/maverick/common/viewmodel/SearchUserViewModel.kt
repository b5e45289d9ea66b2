/*
 * Builds a user search result for a query and hands it back through LiveData. searchFriendUser
 * gathers interaction users and unregistered phone contacts on an IO coroutine, then passes them
 * to searchAction. searchAction filters those users locally, then on a second IO coroutine calls
 * the searchFriend API. It merges the server hits ahead of the local matches, dropping duplicates
 * by uid.
 */
package com.maverick.common.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.isOnMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.contacts.ContactsManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.common.utils.manager.invite.InviteManager
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class SearchUserViewModel(application: Application) : BaseViewModel(application) {

  companion object {

    /**
     * Runs onSuccess once, when the remote call returns. onComplete is accepted but never invoked.
     */
    private fun searchAction(
      viewModel: SearchUserViewModel,
      query: String,
      users: List<LobbyProto.UserPB>,
      onSuccess: (List<LobbyProto.UserPB>) -> Unit,
      onComplete: () -> Unit
    ) {
      val results = arrayListOf<LobbyProto.UserPB>()
      val localSearchResults = arrayListOf<LobbyProto.UserPB>()
      // Keyed by uid, so any server user whose uid already matched locally is skipped later.
      val resultsDict = ConcurrentHashMap<String, LobbyProto.UserPB>()

      users.forEach {
        // Joins the getPinYin forms of nickname, handle and contactName, with null parts as empty,
        // and lowercases them with Locale.ROOT. The user matches if that text contains the
        // lowercased getPinYin form of the query.
        if (("${StringUtils.getPinYin(it.nickname) ?: ""}${StringUtils.getPinYin(it.handle) ?: ""}${StringUtils.getPinYin(it.contactName)
            ?: ""}").lowercase(Locale.ROOT).contains(StringUtils.getPinYin(query)
            .lowercase(Locale.ROOT))
        ) {
          resultsDict[it.uid] = it
          localSearchResults.add(it)
        }
      }

      // The local matches are computed before this launch, so the network result is the only thing
      // awaited here.
      viewModel.launchIO({
        val onlineUsers = arrayListOf<LobbyProto.UserPB>()

        val apiRes = processApiResponse(ApiServices.api.searchFriend(query))

        when (apiRes) {
          is ApiResult.Success -> {
            // skip online users that were already found locally
            apiRes.data.personsList.forEach {
              // Example: the server returns A and B, and B was already matched locally, so only A
              // is added here.
              if (resultsDict[it.uid] == null) {
                resultsDict[it.uid] = it
                onlineUsers.add(it)
              }
            }

            // Server-only users come first, then local matches. For the example above the result
            // is A followed by the local list.
            results.addAll(onlineUsers)
            results.addAll(localSearchResults)

            onSuccess(results)
          }

          is ApiResult.Failure -> {
            LogUtil.debugWithThread(
              viewModel.TAG,
              "searchAction()---   searchFriendUser online failed $this"
            )

            // onlineUsers is still empty here, so a failed request yields just the local matches.
            results.addAll(onlineUsers)
            results.addAll(localSearchResults)

            onSuccess(results)
          }
        }
      }, null)
    }
  }

  /**
   * Returns at once with empty LiveData, which receives a value when the remote search finishes.
   */
  fun searchFriendUser(query: String, isGroupRoom: Boolean): LiveData<List<LobbyProto.UserPB>> {
    val liveData = MutableLiveData<List<LobbyProto.UserPB>>()
    launchIO({
      val allUserSource = arrayListOf<LobbyProto.UserPB>()
      val lobbyFriends = arrayListOf<LobbyProto.UserPB>()
      val contacts = arrayListOf<LobbyProto.UserPB>()
      val groupRoomUsers = arrayListOf<LobbyProto.UserPB>()

      // interaction users
      InviteManager.getInteractionUserList(isGroupRoom).forEach { lobbyFriends.add(it.userPB) }

      // contacts users
      ContactsManager.getContacts(usersCallback = { users ->
        users.forEach {
          // Keeps only contacts without a uid but with a phone number.
          if (TextUtils.isEmpty(it.uid) && !TextUtils.isEmpty(it.phoneNumber)) {
            contacts.add(it)
            LogUtil.info(TAG, "contacts add contactName = ${it.contactName}")
          }
        }

        allUserSource.addAll(lobbyFriends)
        allUserSource.addAll(contacts)

        searchAction(this@SearchUserViewModel, query, allUserSource, { localUsers ->
          if (isOnMainThread()) {
            // setValue is only allowed on the main thread, so other threads go through postValue.
            liveData.value = localUsers
          } else {
            liveData.postValue(localUsers)
          }
        }, { })

      }, fallback = {
        allUserSource.addAll(lobbyFriends)
        allUserSource.addAll(contacts)

        searchAction(this@SearchUserViewModel, query, allUserSource, { localUsers ->
          if (isOnMainThread()) {
            // The fallback searches with whatever contacts held, which is only what usersCallback
            // added.
            liveData.value = localUsers
          } else {
            liveData.postValue(localUsers)
          }
        }, { })
      })

    }, error = {
      LogUtil.debugWithThread(TAG, "searchFriendUser failed $it")
    })
    return liveData
  }
}
