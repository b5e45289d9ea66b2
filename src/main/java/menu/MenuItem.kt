/*
 * Holds a menu entry's label, optional drawable icon and click listener.
 */
package menu

import android.view.View
import androidx.annotation.DrawableRes

data class MenuItem @JvmOverloads constructor(
    val text: String,
    @DrawableRes val icon: Int? = null,
    val onClickListener: View.OnClickListener
)
