/*
 * Coroutine body that loads one page of join applications for a group and publishes it. The
 * repository result picks the branch. On success, the applies are wrapped as GroupAddApply items
 * and stored together with the raw response in groupAddApplyList, and the shared view state stops
 * loading and drops its error. On failure, the view state records the error. Each LiveData write
 * uses setValue on the main thread and postValue on other threads, and the callbacks run on
 * Dispatchers.Main.
 */
package com.maverick.common.group.viewmodel

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.common.group.data.GroupAddApply
import com.maverick.common.group.data.GroupAddApplyListResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GroupViewModelFetchGroupApplyListClosure4(
    private val viewModel: GroupViewModel,
    private val groupId: String,
    private val limit: Long,
    private val lastTimeStamp: Long,
    private val groupAddApplyList: MutableLiveData<GroupAddApplyListResult>,
    private val onSuccess: () -> Unit,
    private val onFailed: (Throwable) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewStateLiveData = viewModel.viewStateLiveData
        // limit and lastTimeStamp are passed through unchanged as the request's paging arguments.
        when (val httpResult = viewModel.repository.getGroupAddApplyList(groupId, limit, lastTimeStamp)) {
            is ApiResult.Success -> {
                val appliesData = httpResult.data

                // Each proto entry becomes one GroupAddApply; an empty appliesList gives an empty
                // list that still replaces the previous value.
                val applies = appliesData.appliesList.map { GroupAddApply(it) }.toList()

                val applyListResult = GroupAddApplyListResult(applies, appliesData)
                // setValue is only allowed on the main thread; post otherwise
                if (isMainThread()) {
                    groupAddApplyList.value = applyListResult
                } else {
                    groupAddApplyList.postValue(applyListResult)
                }

                // Requires the view state to be set already; if the LiveData is empty, a
                // NullPointerException escapes this coroutine before onSuccess runs.
                val viewState = viewStateLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${ViewStateEvent::class.java}> not contain value.")
                // Clears any earlier error after a successful page and ends loading.
                val newViewState = viewState.copy(
                    isLoading = false,
                    throwable = null
                )
                if (isMainThread()) {
                    viewStateLiveData.value = newViewState
                } else {
                    viewStateLiveData.postValue(newViewState)
                }

                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            }

            is ApiResult.Failure -> {
                val viewState = viewStateLiveData.value
                    ?: throw NullPointerException("MutableLiveData<${ViewStateEvent::class.java}> not contain value.")
                // groupAddApplyList keeps its earlier data; only the view state reflects this
                // failure.
                val newViewState = viewState.copy(
                    throwable = httpResult.error,
                    isLoading = false
                )
                if (isMainThread()) {
                    viewStateLiveData.value = newViewState
                } else {
                    viewStateLiveData.postValue(newViewState)
                }

                withContext(Dispatchers.Main) {
                    onFailed(httpResult.error)
                }
            }
        }
    }
}
