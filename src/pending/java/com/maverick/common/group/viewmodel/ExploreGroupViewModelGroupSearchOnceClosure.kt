/*
 * Runs a fresh group search for q starting at the first result and publishes it. The request
 * always uses offset 0, and afterwards viewModel.offset is set to the count returned, so a later
 * paged load continues right after this first page. searchHasMore is recomputed from that page.
 * Converted groups go to liveData and the raw response is broadcast on RxBus. A null body does
 * nothing; an unsuccessful response or missing list only logs, leaving offset and searchHasMore as
 * they were.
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

class ExploreGroupViewModelGroupSearchOnceClosure(
    private val q: String,
    private val viewModel: ExploreGroupViewModel,
    private val liveData: MutableLiveData<List<Group>>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val response = ChatApiProvider.instance.searchGroups(q, viewModel.pageSize, 0)
        if (response.isSuccessful) {
            val result = response.body()
            result?.let {
                val groupsList = it.groupsList

                if (null != groupsList) {
                    // Assigning rather than adding restarts paging: 20 groups back puts the next
                    // page at offset 20, whatever offset held before.
                    viewModel.offset = groupsList.size
                    viewModel.searchHasMore = (groupsList.size >= viewModel.pageSize)

                    val groups = viewModel.toGroups(groupsList)
                    // setValue must run on the main thread, hence postValue from any other thread.
                    if (ViewUtils.isMainThread()) liveData.value = groups else liveData.postValue(
                        groups
                    )

                    RxBus.getInstance().post(FetchGroupsEvent(it))
                    Logger.d(
                        viewModel.TAG,
                        "groupSearchOnce()---  searchHasMore = ${viewModel.searchHasMore}  && offset = ${viewModel.offset}"
                    )
                } else {
                    Logger.d(viewModel.TAG, "groupSearchOnce()--- no data")
                }
            }
        } else {
            Logger.d(viewModel.TAG, "groupSearchOnce()---  not successful response.code = ${response.code()}")
        }
    }
}
