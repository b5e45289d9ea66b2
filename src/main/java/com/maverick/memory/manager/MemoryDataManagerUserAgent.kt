/*
 * A lambda that builds an ExoPlayer user-agent string from the app's package name each time it is
 * invoked.
 */
package com.maverick.memory.manager

import com.google.android.exoplayer2.util.Util
import com.maverick.base.util.AppContext

private val MemoryDataManagerUserAgent = {
    Util.getUserAgent(AppContext.getContext(), AppContext.getContext().packageName)
};
