package com.maverick.base.component

import android.content.Context
import com.maverick.base.widget.footer.DefaultFooter
import refreshapi.Footer
import refreshapi.RefreshLayout
import refreshcreator.FooterFactory

/**
 * Stateless singleton; every refresh layout gets a fresh DefaultFooter built from its own context,
 * the layout is ignored.
 */
object DefaultFooterFactory : FooterFactory {
    override fun createFooter(context: Context, layout: RefreshLayout): Footer {
        return DefaultFooter(context)
    }
}
