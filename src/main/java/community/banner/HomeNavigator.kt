/*
 * Gives app-wide navigation through the activity held in activityRef. It looks up three
 * NavControllers by their host ids (main, overlay and room) and reports the current route labels.
 * activityRef must be assigned before any member is used; otherwise the lateinit access throws.
 * Once the activity has been garbage-collected, the !! in activity throws a NullPointerException.
 * navigateMain can post a bus event before it navigates, while navigateOverlay never posts one.
 */
package community.banner

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.findNavController
import com.maverick.base.component.BaseActivity
import com.maverick.base.event.HomeNavigationNavigateEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import java.lang.ref.WeakReference

object HomeNavigator {
  lateinit var activityRef: WeakReference<BaseActivity>
  
  val activity: BaseActivity
    get() = activityRef.get()!!
  
  val mainNavController: NavController
    get() {
      return activity.findNavController(R.id.navHostForMain)
    }
  
  val overlayNavController: NavController
    get() {
      return activity.findNavController(R.id.navHostForOverlay)
    }
  
  val roomNavController: NavController
    get() {
      return activity.findNavController(R.id.navHostForRoom)
    }
  
  val currentMainRoute: String
    get() {
      // With no current destination, the null label becomes the string "null" rather than an empty
      // string.
      return mainNavController.currentDestination?.label.toString()
    }
  
  val currentRoomRoute: String
    get() {
      return roomNavController.currentDestination?.label.toString()
    }
  
  val roomFragments: List<Fragment>
    get() {
      // Throws if no fragment is attached under navHostForRoom.
      return activity.supportFragmentManager.findFragmentById(R.id.navHostForRoom)!!
          .childFragmentManager.fragments
    }
  
  /**
   * Returns without navigating whenever UserManager.isLoggedIn(activity) is true. Otherwise it
   * posts HomeNavigationNavigateEvent(1) before navigating, unless needTriggerEvent is false.
   */
  fun navigateMain(destinationId: Int, args: Bundle? = null, navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null, needTriggerEvent: Boolean = true) {
    // The login gate opens a pending login step (phone check, birthday) instead and stops the
    // navigation.
    if (UserManager.isLoggedIn(activity)) {
      return
    }
    if (needTriggerEvent) {
      RxBus.getInstance().subject.onNext(HomeNavigationNavigateEvent(1))
    }
    // The navOptions and navigatorExtras parameters are passed through to the nav controller.
    mainNavController.navigate(destinationId, args, navOptions, navigatorExtras)
  }
  
  fun navigateOverlay(destinationId: Int, args: Bundle? = null, navOptions: NavOptions? = null,
    navigatorExtras: Navigator.Extras? = null) {
    // The same early return as in navigateMain, but no bus event is sent on this path.
    if (UserManager.isLoggedIn(activity)) {
      return
    }
    overlayNavController.navigate(destinationId, args, navOptions, navigatorExtras)
  }
}
