/*
 * Data-less section title row of view type 33.
 */
package com.maverick.home.hall.rv.beans.impl

import com.maverick.home.hall.rv.beans.BaseBean

class HallEnterMediaSectionTitle : BaseBean(33)
