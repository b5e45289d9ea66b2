package clicklistener

import com.maverick.home.hall.rv.beans.BaseBean

/**
 * Receives taps on the rows of the hall list and on their buttons. bean is the row's item (null
 * for rows without one, such as the invite row) and action names what was tapped, for example
 * "follow_join" or "from_hall_upload_contacts".
 */
abstract class ItemClickListener {

    abstract fun onItemClick(bean: BaseBean?, action: String)

    /** The same tap, as reported by the room and group cells. */
    open fun onItemClickListener(bean: BaseBean?, action: String) = onItemClick(bean, action)
}
