/*
 * Thrown when the requested count of shared textures for a width-by-height dimension can't be
 * obtained.
 */
package com.maverick.multimedia.exception

class OutOfSharedTextureException(width: Int, height: Int, textureCount: Int) :
    MediaException(
        """
        Can't get $textureCount shared textures to use, please close some or 
        increase the max allowed texture count for dimension[${width}x${height}]
    """.trimIndent()
    )
