package com.maverick.lobby

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object AdInitListener : OnInitializationCompleteListener {
    /**
     * The initialization status is ignored.
     */
    override fun onInitializationComplete(status: InitializationStatus) {
        // nothing to do once the ads SDK is ready
    }
}
