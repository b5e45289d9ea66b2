package dateformat

import java.text.SimpleDateFormat
import java.util.Locale

object DateFormats {
    // Also accepts single-digit months, such as "2021-3-01".
    val parser = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    // Month title of the calendar, such as "March 2021".
    val formatter = SimpleDateFormat("MMMM yyyy", Locale.US)
}
