/*
 * Click listener for the phone code text that selects its bound city through the row holder.
 */
package app.login.adapter

import android.view.View

import com.maverick.base.entity.CityBean

class CodeClickListener(
    private val holder: CityViewHolder,
    private val city: CityBean
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        holder.selectCity(city)
    }
}
