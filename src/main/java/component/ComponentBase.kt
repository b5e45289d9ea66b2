/*
 * Base bottom-sheet dialog whose onEvent does nothing unless overridden.
 */
package component

import com.maverick.base.component.RxBottomSheetDialogFragment

abstract class ComponentBase : RxBottomSheetDialogFragment() {

    open fun onEvent(any: Any?) {

    }
}
