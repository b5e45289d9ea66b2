package geometry

import android.opengl.GLES20
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/**
 * Interleaved vertex floats in native memory, handed to GL as a client-side attribute array.
 */
class VertexBuffer(vertexData: FloatArray) {

    private val floatBuffer: FloatBuffer = ByteBuffer
        .allocateDirect(vertexData.size * 4)
        .order(ByteOrder.nativeOrder())
        .asFloatBuffer()
        .put(vertexData)

    /**
     * Points attribute [attributeLocation] at [componentCount] floats starting [dataOffset] floats
     * in, every [stride] bytes, and enables it.
     */
    fun setVertexAttribPointer(dataOffset: Int, attributeLocation: Int, componentCount: Int, stride: Int) {
        floatBuffer.position(dataOffset)
        GLES20.glVertexAttribPointer(attributeLocation, componentCount, GLES20.GL_FLOAT, false, stride, floatBuffer)
        GLES20.glEnableVertexAttribArray(attributeLocation)
        floatBuffer.position(0)
    }

    fun update(vertexData: FloatArray) {
        floatBuffer.position(0)
        floatBuffer.put(vertexData)
        floatBuffer.position(0)
    }
}
