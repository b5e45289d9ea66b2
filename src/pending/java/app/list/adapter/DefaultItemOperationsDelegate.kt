/*
 * Supplies the default operations delegate for MultiTypeAdapter, adding nothing to
 * BaseItemOperationsDelegate.
 */
package app.list.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import listmodel.ListItem

class DefaultItemOperationsDelegate : BaseItemOperationsDelegate<ListItem, MultiTypeAdapter>() {
}
