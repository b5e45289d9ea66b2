/*
 * Permission-result callback for MainProviderImpl that starts main for daily call and then
 * finishes the context activity.
 */
package app.main.provider

import android.content.Context
import com.maverick.base.component.BaseActivity
import io.reactivex.functions.Consumer

class DailyCallLaunchCallback(
    private val owner: MainProviderImpl,
    private val context: Context,
    private val dailyCallEnabled: Boolean,
    private val dailyCallState: Int,
) : Consumer<Boolean> {
    /**
     * The Boolean is ignored, so a denial still launches; a non-BaseActivity context throws at the
     * cast after the launch.
     */
    override fun accept(t: Boolean?) {
        owner.launchMainForDailyCall(context, dailyCallEnabled, dailyCallState)
        (context as BaseActivity).finish()
    }

}
