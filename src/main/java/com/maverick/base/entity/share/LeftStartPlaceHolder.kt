/*
 * A share-tool list item whose only data is the integer shareThirdToolNum.
 */
package com.maverick.base.entity.share

class LeftStartPlaceHolder(val shareThirdToolNum: Int) : RoomPhotoShareToolDataItem()
