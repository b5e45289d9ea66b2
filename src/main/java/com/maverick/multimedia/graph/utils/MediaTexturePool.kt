/*
 * Keeps a pool of GL textures with its own EGL context and hands out textures of a requested size,
 * marking each one as in use with an atomic flag. create must run first, because it builds the
 * single-thread executor whose dispatcher runs every other suspend method. reset then creates the
 * context and sets prepared, which both extract methods require. extractFrames reuses free
 * textures of the matching size and allocates new ones through extractThumbnails while the pool is
 * below maxAllowedCount; otherwise it polls every 10 ms until waitTimeout runs out. flush deletes
 * the textures and releases EGL, and destroy also shuts the executor down.
 */
package com.maverick.multimedia.graph.utils

import android.opengl.EGLContext
import android.opengl.GLES20
import com.maverick.multimedia.exception.OutOfSharedTextureException
import egl.EglCore
import egl.EglCoreHolder
import texture.TextureLoader
import java.io.Closeable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import app.media.pipeline.FrameSource

open class MediaTexturePool : FrameSource {

    /**
     * True from reset until flush or destroy; both extract methods throw IllegalStateException
     * while it is false.
     */
    private val prepared = AtomicBoolean(false)
    /**
     * Makes create and destroy take effect once per start/stop cycle.
     */
    private val started = AtomicBoolean(false)
    private val eglCore = EglCoreHolder()
    /**
     * Holds every texture made since the last flush, free or in use; the copy-on-write list lets
     * filter work on a snapshot while extractThumbnails adds to it.
     */
    private val textures = CopyOnWriteArrayList<SharedMediaTexture>()
    private lateinit var executor: ExecutorService
    internal lateinit var coroutineScope: CoroutineScope
    /**
     * Set only in create, so any suspend method called before create throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dispatcher: CoroutineDispatcher

    override suspend fun reset() = withContext(dispatcher) {
        // getAndSet makes repeated reset calls a no-op; only the first creates the context and
        // surface.
        if (!this@MediaTexturePool.prepared.getAndSet(true)) {
            eglCore.createContext(null, EglCore.EGL_RECORDABLE_ANDROID)
            eglCore.createSurface(null, 720, 1280)
            // The context becomes current on the dispatcher's only thread, so the GL calls in the
            // other methods run against it.
            eglCore.makeCurrent()
        }
    }

    override suspend fun extractFrames(
        width: Int,
        height: Int,
        countToGet: Int,
        maxAllowedCount: Int,
        waitTimeout: Long
    ) = withContext(dispatcher) {
        if (!this@MediaTexturePool.prepared.get()) {
            throw IllegalStateException("pool is not prepared")
        }
        val acquiredTextures = mutableListOf<SharedMediaTexture>()
        // Its size counts both free and in-use textures of this exact size against
        // maxAllowedCount.
        val thumbnails = textures.filter { it.width == width && it.height == height }
        thumbnails.forEach {
            // Moves the flag from 0 to 1; a texture another holder already has fails and is
            // skipped.
            if (!it.tryAcquire(0, 1)) {
                return@forEach
            }
            acquiredTextures.add(it)
            if (acquiredTextures.size >= countToGet) {
                return@withContext acquiredTextures
            }
        }
        // Also reached when countToGet is 0 or less; for example, 0 returns an empty list.
        if (acquiredTextures.size >= countToGet) {
            return@withContext acquiredTextures
        }

        // Example: maxAllowedCount 4 with four 64x64 textures, two of them free, and countToGet 3:
        // nothing new may be allocated, so the method waits.
        if (thumbnails.size >= maxAllowedCount) {
            if (acquiredTextures.size < countToGet && waitTimeout > 0L) {
                delay(10)
                var remain = waitTimeout
                // Each pass takes 10 from remain. With waitTimeout 25, the pool is scanned at
                // about 10, 20 and 30 ms, and the loop stops once remain reaches -5.
                while (remain > 0) {
                    remain -= 10
                    textures.filter { it.width == width && it.height == height }
                        .forEach { tex ->
                            if (tex.tryAcquire(0, 1)) acquiredTextures.add(tex)
                        }
                    if (acquiredTextures.size >= countToGet) {
                        return@withContext acquiredTextures
                    }
                    if (remain <= 0) {
                        break
                    }
                    delay(10)
                }
            }
            // Throws with the requested width, height and count.
            if (acquiredTextures.size < countToGet) {
                throw OutOfSharedTextureException(width, height, countToGet)
            }
            return@withContext acquiredTextures
        }
        // Allocates only the shortfall; for example, 1 free texture out of 3 requested allocates
        // 2.
        val newTextures = extractThumbnails(width, height, countToGet - acquiredTextures.size)
        newTextures.forEach { tex ->
            if (tex.tryAcquire(0, 1)) acquiredTextures.add(tex)
        }
        acquiredTextures
    }

    override suspend fun flush() = withContext(dispatcher) {
        // getAndSet ensures the GL objects are deleted once even if flush is called twice.
        if (this@MediaTexturePool.prepared.getAndSet(false)) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
            // Deletes every texture in the list, including textures that callers still hold.
            GLES20.glDeleteTextures(
                textures.size,
                textures.map { it.textureId }.toIntArray(),
                0
            )
            textures.clear()
            // The textures are deleted before the context is released, because GL calls need a
            // current context.
            eglCore.makeNothingCurrent()
            eglCore.releaseSurface()
            eglCore.eglCore.release()
        }
    }

    override fun create() {
        if (!started.getAndSet(true)) {
            executor = Executors.newFixedThreadPool(1)
            dispatcher = executor.asCoroutineDispatcher()
            coroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
        }
    }

    /**
     * Allocates count RGBA textures of width by height without pixel data, adds them to the pool
     * as free and returns them; a count of 0 gives an empty list.
     */
    override suspend fun extractThumbnails(width: Int, height: Int, count: Int) =
        withContext(dispatcher) {
            if (!this@MediaTexturePool.prepared.get()) {
                throw IllegalStateException("pool is not prepared")
            }
            val ints = IntArray(count)
            TextureLoader.run {
                GLES20.glGenTextures(count, ints, 0)
                ints.forEach {
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, it)
                    // Sets nearest filtering for minifying, linear filtering for magnifying, and
                    // edge clamping on both axes.
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MIN_FILTER,
                        GLES20.GL_NEAREST.toFloat()
                    )
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_MAG_FILTER,
                        GLES20.GL_LINEAR.toFloat()
                    )
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_S,
                        GLES20.GL_CLAMP_TO_EDGE.toFloat()
                    )
                    GLES20.glTexParameterf(
                        GLES20.GL_TEXTURE_2D,
                        GLES20.GL_TEXTURE_WRAP_T,
                        GLES20.GL_CLAMP_TO_EDGE.toFloat()
                    )
                    GLES20.glTexImage2D(
                        GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                        width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null
                    )
                    GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
                }
                ints.mapTo(mutableListOf<SharedMediaTexture>()) {
                    SharedMediaTexture(
                        it,
                        width,
                        height
                    )
                }.also {
                    textures.addAll(it)
                }
            }
        }

    /**
     * Queues the EGL release on the executor thread, where the context is current; shutdown still
     * lets that queued task run. Unlike flush, it clears the list without calling
     * glDeleteTextures.
     */
    override fun destroy() {
        if (started.getAndSet(false)) {
            runCatching {
                coroutineScope.cancel()
            }
            executor.execute {
                if (prepared.getAndSet(false)) {
                    textures.clear()
                    eglCore.makeNothingCurrent()
                    eglCore.releaseSurface()
                    eglCore.eglCore.release()
                }
            }
            executor.shutdown()
        }
    }

    override val eglContext: EGLContext
        get() = eglCore.eglCore.mEGLContext


    /**
     * Equality covers only textureId, width and height, not the in-use flag.
     */
    data class SharedMediaTexture(
        val textureId: Int,
        val width: Int,
        val height: Int
    ) : Closeable {
        // Looked up by name through inUseUpdater
        @Volatile
        private var d: Int = 0

        /**
         * Succeeds only if the flag currently equals expect.
         */
        fun tryAcquire(expect: Int, update: Int): Boolean {
            return inUseUpdater.compareAndSet(this, expect, update)
        }

        /**
         * Sets the flag back to 0 whatever its current value.
         */
        override fun close() {
            inUseUpdater.set(this, 0)
        }

        companion object {
            /**
             * The updater finds the volatile Int field by the name "d", so renaming that field
             * makes class initialisation fail.
             */
            private val inUseUpdater: AtomicIntegerFieldUpdater<SharedMediaTexture?> =
                AtomicIntegerFieldUpdater.newUpdater<SharedMediaTexture?>(
                    SharedMediaTexture::class.java,
                    "d"
                )
        }
    }


}
