package com.maverick.base.entity

/**
 * Image fields start empty. The two nested holders are created eagerly, so they are never null on
 * a new instance.
 */
class ShareServInfo {
  var image_1: String = ""//share image
  var image_2: String = ""//share to facebook image
  var image_3: ShareServGameImgInfo = ShareServGameImgInfo()//share to whatsapp image
  var image_4: String = ""//share to instagram image
  var image_5: ShareServGameImgInfo = ShareServGameImgInfo()  //share to messenger image
}
