package com.maverick.snap_ui.util

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.i2_2
import kotlinx.coroutines.k0_2

/**
 * Created on first use and shared by every caller; the scope is never cancelled here, so its jobs
 * outlive any single screen.
 */
val downLoadScope by lazy {
   k0_2.a(
      i2_2.a(null, 1) + Dispatchers.IO
   )
}
