/*
 * Mutable deep-link data; deepLinkType defaults to -1 and both strings to empty.
 */
package com.maverick.base.entity

class DeepLinkInfo (var deepLinkType: Int = -1,
                    var uid: String="",
                    var scene: String="")
