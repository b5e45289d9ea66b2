package com.maverick.base.util

/** The dismiss callback under the name the share dialogs give it. */
typealias DebouncedClickListener = DismissListener
