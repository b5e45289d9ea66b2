/*
 * Supplies the default list-change delegate that ExploreAdapter binds and forwards its mutations
 * to.
 */
package app.explore.adapter


import com.maverick.base.widget.adapter.BaseItemOperationsDelegate
import com.maverick.common.explore.data.ExploreItem

class ExploreItemOperationsDelegate :
    BaseItemOperationsDelegate<ExploreItem, ExploreAdapter>()
