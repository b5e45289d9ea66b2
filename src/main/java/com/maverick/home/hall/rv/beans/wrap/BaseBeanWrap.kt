/*
 * Bean of a caller-chosen view type that groups child beans in items.
 */
package com.maverick.home.hall.rv.beans.wrap

import com.maverick.home.hall.rv.beans.BaseBean

class BaseBeanWrap(var type : Int) : BaseBean(type){
    var items: MutableList<BaseBean> = arrayListOf()
}
