/*
 * Holds six string slots, each empty until assigned.
 */
package com.maverick.base.entity

class ShareServGameImgInfo {
  var game_1: String = ""
  var game_2: String = ""
  var game_3: String = ""
  var game_4: String = ""
  var game_5: String = ""
  var game_6: String = ""
}
