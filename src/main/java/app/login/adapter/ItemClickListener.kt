/*
 * Click listener for the whole row frame that selects its bound city through the row holder.
 */
package app.login.adapter

import android.view.View

import com.maverick.base.entity.CityBean

class ItemClickListener(
    private val holder: CityViewHolder,
    private val city: CityBean
) : View.OnClickListener {
    override fun onClick(v: View) {
        holder.selectCity(city)
    }
}
