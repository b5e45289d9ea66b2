/*
 * Data-less footer row of view type 15.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class HallBottom : BaseBean(15)
