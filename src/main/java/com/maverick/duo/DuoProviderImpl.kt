package com.maverick.duo

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.modules.duo.IDuoProvider
import com.maverick.base.util.ARouterLazyInitDelegate
import com.maverick.duo.fragment.DuoMainFragment

@Route(path = IDuoProvider.DUO_SERVICE)
class DuoProviderImpl : IDuoProvider {

    /**
     * The fragment handed to the home tabs; kept so every call returns the same page, dropped on
     * logout so the next account starts with a new one.
     */
    private var duoTabFragment: DuoMainFragment? = null

    override fun init(context: Context) {

    }

    override fun launchMatchingActivity(context: Context) {
        ARouterLazyInitDelegate.getInstance().build(IDuoProvider.PAGE_DUO_MATCHING).navigation(context)
    }

    override fun launchIceBreakQaEdit(context: Context, notifySuccess: Boolean, buttonType: Int) {
        ARouterLazyInitDelegate.getInstance().build(IDuoProvider.PAGE_ICE_BREAK_EDITOR)
            .withBoolean(IDuoProvider.EXTRA_NOTIFY_SUCCESS_EVENT, notifySuccess)
            .withInt(IDuoProvider.EXTRA_DUO_EDIT_BUTTON_TYPE, buttonType)
            .navigation(context)
    }

    override fun getDuoTabFragment(): Fragment? {
        return duoTabFragment ?: DuoMainFragment().also { duoTabFragment = it }
    }

    /**
     * The duo page has no activity of its own: it is laid over the content of the given activity
     * and back closes it. Contexts that are not activities cannot host it and are ignored.
     */
    override fun launchDuoMainFragment(context: Context) {
        val activity = context as? FragmentActivity ?: return
        if (activity.isFinishing || activity.supportFragmentManager.isStateSaved) return
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DuoMainFragment(), DuoMainFragment::class.java.name)
            .addToBackStack(DuoMainFragment::class.java.name)
            .commit()
    }

    override fun onLogout() {
        duoTabFragment = null
    }
}
