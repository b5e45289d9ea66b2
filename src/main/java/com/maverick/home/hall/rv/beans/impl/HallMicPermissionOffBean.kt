/*
 * Data-less row of view type 17.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class HallMicPermissionOffBean : BaseBean(17)
