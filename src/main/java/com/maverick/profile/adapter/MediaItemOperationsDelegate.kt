/*
 * Fixes the generic item operations delegate to AbstractMediaItem and MediaItemAdapter, adding no
 * behaviour of its own.
 */
package com.maverick.profile.adapter

import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class MediaItemOperationsDelegate : BaseItemOperationsDelegate<AbstractMediaItem, MediaItemAdapter>()
