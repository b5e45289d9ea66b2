/*
 * Rejects a null fragment, view group or spec by passing each to Kotlin's parameter null check,
 * which names the matching parameter in its error.
 */
package com.maverick.chat.viewholder

import android.view.ViewGroup
import com.maverick.base.component.BaseFragment
import kotlin.jvm.internal.Intrinsics

fun checkArgs(fragment: BaseFragment?, fragmentName: String, group: ViewGroup?, groupName: String, spec: IChatHolderSpec?, specName: String) {
    Intrinsics.checkNotNullParameter(fragment, fragmentName)
    Intrinsics.checkNotNullParameter(group, groupName)
    Intrinsics.checkNotNullParameter(spec, specName)
}
