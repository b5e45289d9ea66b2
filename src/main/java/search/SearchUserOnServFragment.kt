package search

import androidx.lifecycle.lifecycleScope
import com.maverick.base.database.entity.User
import com.maverick.base.util.LogUtil
import com.maverick.search.fragment.SearchOnServFragment
import com.maverick.search.fragment.SearchUserOnServFragmentRefreshViewClosure
import kotlinx.coroutines.launch

/**
 * The user search page opened by SearchUserOnServActivity. Besides the plain search of
 * [SearchOnServFragment] it keeps the local (already known) and online matches apart, so the
 * result list shows them as two sections.
 */
class SearchUserOnServFragment : SearchOnServFragment() {

    /** Matches found among the users stored on the device, for [currentSearchInput]. */
    val localUsers = ArrayList<User>()

    /** Matches returned by the server that are not among [localUsers]. */
    val onlineUsers = ArrayList<User>()

    /**
     * The text now in the input field; results for any other text are stale.
     */
    fun currentSearchInput(): String = getInputText()

    /**
     * Redraws the result sections (or the empty-state view) from [localUsers] and [onlineUsers]
     * on the main thread, while the fragment lives.
     */
    fun updateAdapter() {
        lifecycleScope.launch {
            SearchUserOnServFragmentRefreshViewClosure(this@SearchUserOnServFragment).invoke(this)
        }
    }

    fun logState() {
        LogUtil.info(
            tagName,
            "input = ${currentSearchInput()}  local = ${localUsers.size}  online = ${onlineUsers.size}"
        )
    }
}
