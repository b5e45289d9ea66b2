/*
 * Ties the generic item-operations delegate to Any items and ItemAdapter, adding nothing of its
 * own.
 */
package app.adapter

import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class DefaultItemOperationsDelegate: BaseItemOperationsDelegate<Any, ItemAdapter>()
