package com.maverick.base.entity

/**
 * One country of the phone-number country picker, from an R.array.CountryCodes entry
 * "phone,location,name": the dialing code ([phone], e.g. "+86"), the ISO country ([location],
 * e.g. "CN"), the display [name] and the index letter of the list it sorts under ([nameSort]).
 */
class CityBean {
    var phone: String = ""
    var location: String = ""
    var name: String = ""
    var nameSort: String = ""
}
