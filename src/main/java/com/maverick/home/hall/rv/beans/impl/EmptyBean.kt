/*
 * Data-less hall row of view type 7.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class EmptyBean : BaseBean(7)
