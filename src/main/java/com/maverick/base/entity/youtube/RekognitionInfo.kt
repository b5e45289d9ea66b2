package com.maverick.base.entity.youtube

data class RekognitionInfo (val code:Int  = 0,
                            val image: String = ""){
    /**
     * Keeps the text after the first '/' with all later '/' removed, e.g. "a/b.jpg" gives "b.jpg".
     */
    fun getImageFilename(): String {
        // Without a '/' in the image path the result is empty
        return image.replaceBefore('/', "", "").replace( "/" ,"")
    }
}
