package com.maverick.base.util

import android.graphics.Bitmap
import android.util.LruCache

/**
 * Keeps up to maxSize bitmaps by key, dropping the least recently used one when full. The loaders
 * run on the calling thread; a loaded bitmap is stored before it is returned.
 */
class BitmapCache<K : Any>(maxSize: Int) {

    internal val cache = LruCache<K, Bitmap>(maxSize)

    fun add(key: K, bitmap: Bitmap) {
        cache.put(key, bitmap)
    }

    fun get(key: K): Bitmap? = cache.get(key)

    /** The cached bitmap for key, or the one the loader makes (then cached). */
    fun get(key: K, loader: () -> Bitmap): Bitmap = getOrPut(key, loader)

    fun getOrPut(key: K, loader: () -> Bitmap): Bitmap {
        cache.get(key)?.let { return it }
        val bitmap = loader()
        cache.put(key, bitmap)
        return bitmap
    }

    fun getOrLoad(key: K, loader: () -> Bitmap): Bitmap = getOrPut(key, loader)

    fun getOrCompute(key: K, loader: () -> Bitmap): Bitmap = getOrPut(key, loader)

    fun getOrCreate(key: K, loader: () -> Bitmap): Bitmap = getOrPut(key, loader)
}
