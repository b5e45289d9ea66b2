/*
 * Supplies the refresh library with a new DefaultFooter each time a refresh layout asks for a
 * footer.
 */
package com.maverick.base.component

import android.content.Context
import com.maverick.base.widget.footer.DefaultFooter
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator

object DefaultFooterFactory : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): RefreshFooter {
        return DefaultFooter(context)
    }
}
