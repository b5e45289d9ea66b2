/*
 * Serves the explore module through an ARouter route. It builds a new explore fragment on each
 * call and answers roll-call questions from RollCallManager's shared map. init does nothing. The
 * interval and rank answers use no roll-call state at all.
 */
package app.explore.service

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.explore.IExploreProvider
import com.maverick.base.util.UserManager
import com.maverick.common.rollcall.RollCallManager
import com.maverick.explore.fragment.ExploreFragment

@Route(path = "/explore/service")
class ExploreProviderImpl : IExploreProvider {
    override fun init(context: Context) {
    }

    override fun getExploreFragment(): Fragment {
        return ExploreFragment()
    }

    override fun addCampusTestData(first: Boolean) {
        UserManager.getCurrentUser().campusEnabled = true
    }

    override fun numOfPostWithoutMe(): Int {
        var num = RollCallManager.rollCallMap.size
        // Takes the current user's own valid roll call out of the count; e.g. 5 map entries with a
        // valid current one give 4.
        if (RollCallManager.isCurrentRollCallValid()) num--
        return num
    }

    /**
     * Gives the current time in whole seconds since the epoch, not a gap between two times.
     */
    override fun rollCallIntervalTime(): Long {
        return System.currentTimeMillis() / 1000

    }

    override fun myRollCallRank(): Int {
        return 1
    }

}
