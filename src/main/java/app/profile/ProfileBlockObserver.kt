/*
 * Lifecycle Observer that hands each emitted User to ProfileBlockController.updateBlockView, so
 * the block view follows every change to the observed user.
 */
package app.profile

import androidx.lifecycle.Observer
import com.maverick.base.database.entity.User
import com.maverick.profile.controller.ProfileBlockController

class ProfileBlockObserver(private val controller: ProfileBlockController) :
    Observer<User> {
    override fun onChanged(user: User) {
        controller.updateBlockView(user)
    }
}
