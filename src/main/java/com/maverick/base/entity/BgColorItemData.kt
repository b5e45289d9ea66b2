package com.maverick.base.entity

/**
 * Fields hold resource ids, not color values; isWhiteTheme applies to the letter type.
 */
class BgColorItemData(
    /*mood type background drawable resource id*/
    var moodTypeDrawableResId: Int,
    /*mood type background id*/
    var moodTypeBgId: Int,
    /*letter type content drawable resource id*/
    var drawableResId: Int,
    /*letter type background id*/
    var letterTypeBgId: Int,
    /*letter type text color id*/
    var textColorId: Int,
    /*letter type text hint color id*/
    var textHintColorId: Int,
    /*letter type theme is white or not*/
    var isWhiteTheme: Boolean,
    /*color type*/
    var colorType: Int,
    var tDrawableResId: Int,
    var stickerDrawableResId: Int,
    var doodleDrawableResId: Int,
    var editTextColorId: Int
)
