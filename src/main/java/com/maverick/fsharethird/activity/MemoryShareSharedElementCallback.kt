/*
 * When the enter shared-element transition ends, clears the memory service's open-memory-share
 * flag by passing false to setOpenMemoryShare; MemoryShareActivity registers it at the end of
 * onCreate.
 */
package com.maverick.fsharethird.activity

import android.view.View
import androidx.core.app.SharedElementCallback
import com.maverick.base.modules.MemoryModule

class MemoryShareSharedElementCallback : SharedElementCallback() {

    override fun onSharedElementEnd(
        sharedElementNames: List<String>,
        sharedElements: List<View>,
        sharedElementSnapshots: List<View>
    ) {
        MemoryModule.getService().setOpenMemoryShare(false)
    }
}
