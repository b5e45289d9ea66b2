/*
 * Mutable deep-link parameters defaulting to snapShare false, type -1 and empty strings.
 */
package com.maverick.base.entity

class DeepLinkParaInfo(var snapShare: Boolean = false,var type : Int = -1,var uid : String="",var roomId : String="",var groupId: String="",var t : String="")
