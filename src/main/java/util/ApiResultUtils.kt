package util

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.base.component.ApiResult
import com.maverick.base.kotlin_ext.processApiResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response

/*
 * Helpers around API calls reached through the class name: turning a Retrofit response into an
 * ApiResult (every name below does the same as processApiResponse: a 2xx response becomes
 * Success with its body, any other code or an IOException a Failure holding a NetworkError), and
 * the coroutine scope of a lifecycle owner (a fragment or activity) that the calls run in, which
 * is cancelled when the owner is destroyed.
 */
object ApiResultUtils {

    @JvmStatic
    fun <T : Any> toApiResult(response: Response<T>): ApiResult<T> = processApiResponse(response)

    @JvmStatic
    fun <T : Any> parseResponse(response: Response<T>): ApiResult<T> = processApiResponse(response)

    @JvmStatic
    fun <T : Any> parse(response: Response<T>): ApiResult<T> = processApiResponse(response)

    @JvmStatic
    fun <T : Any> toResult(response: Response<T>): ApiResult<T> = processApiResponse(response)

    @JvmStatic
    fun <T : Any> fromNetwork(response: Response<T>): ApiResult<T> = processApiResponse(response)

    /** The owner's lifecycle scope. */
    @JvmStatic
    fun lifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun lifecycleScopeOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun getLifecycleScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun getScope(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** The scope that work on behalf of [owner] runs in: its lifecycle scope. */
    @JvmStatic
    fun lifecycleOwnerOf(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    @JvmStatic
    fun from(owner: LifecycleOwner): LifecycleCoroutineScope = owner.lifecycleScope

    /** The owner's lifecycle scope, for launching one task in it. */
    @JvmStatic
    fun scopeOf(owner: LifecycleOwner): TaskScope = TaskScope(owner.lifecycleScope)

    class TaskScope(private val scope: CoroutineScope) {
        /** Starts [block] in the scope; it is cancelled with the owner. */
        fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)
    }
}
