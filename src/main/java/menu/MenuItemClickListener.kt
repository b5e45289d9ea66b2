/*
 * Declares one callback that receives the clicked View.
 */
package menu

import android.view.View

interface MenuItemClickListener {

    fun onClick(view: View)

}
