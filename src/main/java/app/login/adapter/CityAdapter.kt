/*
 * Shows cities in a list, each row giving the city's name and phone code, with a letter header
 * above the first city of each nameSort group. Rows are built as CityViewHolder. Tapping the row
 * frame, the name or the code goes through a listener to CityViewHolder.selectCity, which stores
 * the choice and closes the given Activity.
 */
package app.login.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.maverick.base.entity.CityBean
import com.maverick.base.widget.adapter.BaseAdapter
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class CityAdapter(val context: Activity) :
    BaseAdapter<CityBean>() {

    /**
     * Every position maps to the single city row type.
     */
    override fun getItemViewType(position: Int): Int {
        val city = getItem(position)
        return CityViewHolder.TYPE_CITY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            CityViewHolder.TYPE_CITY -> CityViewHolder(context, parent)
            else -> CityViewHolder(context, parent)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        when (holder) {
            is CityViewHolder -> {
                // Local view of the adapter's list, so the previous item's nameSort can be read by
                // index.
                val items: List<CityBean> = items
                val city = getItem(position) as CityBean
                holder.containerView.findViewById<TextView>(R.id.tvCityName).text = city.name
                holder.containerView.findViewById<TextView>(R.id.tvCityCode).text = city.phone
                val name: String = city.nameSort
                // The letter header is shown only for the first city of each group
                val prefix = if (position - 1 >= 0) items[position - 1].nameSort else " "
                // Compares the city with the previous city's nameSort. For groups A, A, B:
                // position 0 meets the blank prefix and shows A, position 1 matches and hides the
                // header, and position 2 shows B.
                if (prefix != name) {
                    holder.containerView.findViewById<TextView>(R.id.alpha).visibility = View.VISIBLE
                    holder.containerView.findViewById<TextView>(R.id.alpha).text = name
                    // The divider line is hidden under a header and shown between cities of the
                    // same group.
                    holder.containerView.findViewById<View>(R.id.viewItemTopLine).visibility = View.GONE
                } else {
                    holder.containerView.findViewById<TextView>(R.id.alpha).visibility = View.GONE
                    holder.containerView.findViewById<View>(R.id.viewItemTopLine).visibility = View.VISIBLE
                }
                // Each bind sets fresh listeners holding this holder and city, so a recycled row
                // selects the city it currently shows.
                holder.containerView.findViewById<FrameLayout>(R.id.viewClickItem).setOnClickListener(
                    ItemClickListener(
                        holder,
                        city
                    )
                )
                holder.containerView.findViewById<TextView>(R.id.tvCityName).setOnClickListener(
                    NameClickListener(
                        holder,
                        city
                    )
                )
                holder.containerView.findViewById<TextView>(R.id.tvCityCode).setOnClickListener(
                    CodeClickListener(
                        holder,
                        city
                    )
                )
            }
        }
    }

    /**
     * The id is the index, so it follows the position rather than the city.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object
}
