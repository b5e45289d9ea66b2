package com.maverick.duo.fragment

import android.view.View

/** Holds the root view of the ice-breaker editor, whose touches hide the keyboard. */
class RootContainer(val root: View)
