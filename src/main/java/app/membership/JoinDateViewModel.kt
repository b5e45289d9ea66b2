/*
 * Loads a year range from DateRangeProvider and derives the user's join year and month. It keeps
 * the defaults 2022 and 10 unless the user's join time is later than 2022-10-01.
 */
package app.membership

import androidx.lifecycle.ViewModel
import com.maverick.base.util.UserManager
import java.util.Calendar
import java.util.Date
import dateformat.DateFormats
import dateutil.DateRangeProvider

class JoinDateViewModel : ViewModel() {
    var rangeStart: Int
    var rangeEnd: Int
    var joinYear = 2022
    var joinMonth = 10

    init {

        val dateRange = DateRangeProvider.get()
        rangeStart = dateRange.start
        rangeEnd = dateRange.end
        val initJoinTime = DateFormats.parser.parse("2022-10-01").time
        // dateJoined is scaled by 1000 to match the millisecond time returned by parse.
        val userTime = UserManager.getUser().dateJoined * 1000
        if(userTime > initJoinTime) {
            val cd = Calendar.getInstance()
            cd.time = Date(userTime)
            joinYear = cd.get(Calendar.YEAR)
            // Calendar.MONTH counts from 0, so March (2) is stored as 3.
            joinMonth = cd.get(Calendar.MONTH) + 1

        }
    }
}
