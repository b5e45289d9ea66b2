/*
 * Ties the generic BaseItemOperationsDelegate to MayKnowBean items held by a MayKnowAdapter.
 */
package com.maverick.profile.adapter

import com.maverick.base.entity.MayKnowBean
import com.maverick.base.widget.adapter.BaseItemOperationsDelegate

class MayKnowOperationsDelegate : BaseItemOperationsDelegate<MayKnowBean, MayKnowAdapter>()
