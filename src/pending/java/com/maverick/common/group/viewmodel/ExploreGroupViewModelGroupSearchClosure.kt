/*
 * Loads the next page of a group search for q and publishes it. Paging state lives on the view
 * model: offset and pageSize go into the request, then offset grows by the count returned and
 * searchHasMore is recomputed, so repeated calls walk through the results. Converted groups go to
 * liveData and the raw response is broadcast on RxBus. A null body does nothing; an unsuccessful
 * response or missing list only logs, leaving paging state unchanged.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.http.ChatApiProvider
import com.maverick.base.database.entity.Group
import com.maverick.base.event.FetchGroupsEvent
import com.maverick.base.thirdparty.RxBus
import explore.ExploreGroupViewModel
import kotlinx.coroutines.CoroutineScope
import com.maverick.base.util.Logger
import com.maverick.base.util.ViewUtils

class ExploreGroupViewModelGroupSearchClosure(
    private val q: String,
    private val viewModel: ExploreGroupViewModel,
    private val liveData: MutableLiveData<List<Group>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = ChatApiProvider.instance.searchGroups(q, viewModel.pageSize, viewModel.offset)
        if (response.isSuccessful) {
            val result = response.body()
            result?.let {
                val groupsList = it.groupsList

                if (null != groupsList) {
                    viewModel.offset += groupsList.size
                    // A full page means more may follow: with pageSize 20, getting 20 back gives
                    // true and 12 gives false.
                    viewModel.searchHasMore = (groupsList.size >= viewModel.pageSize)

                    val groups = viewModel.toGroups(groupsList)
                    // LiveData's setValue is for the main thread only, so other threads use
                    // postValue.
                    if (ViewUtils.isMainThread()) liveData.value = groups else liveData.postValue(
                        groups
                    )

                    RxBus.getInstance().post(FetchGroupsEvent(it))
                    Logger.d(
                        viewModel.TAG,
                        "groupSearch()---  searchHasMore = ${viewModel.searchHasMore}  && offset = ${viewModel.offset}"
                    )
                } else {
                    Logger.d(viewModel.TAG, "groupSearch()--- no data")
                }
            }
        } else {
            Logger.d(viewModel.TAG, "groupSearch()---  not successful response.code = ${response.code()}")
        }
    }
}
