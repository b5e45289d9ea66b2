/*
 * Copies a float array into native-ordered direct memory and points a GLES20 vertex attribute at
 * it, starting from a chosen float offset.
 */
package app.gl.buffer

import android.opengl.GLES20
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

class VertexBuffer constructor(vertexData: FloatArray) {
    val buffer: FloatBuffer

    init {
        // Four bytes per float, in the platform's byte order. After put, the position sits at the
        // end of the data, so enableAttribute must set it before handing the buffer to GL.
        buffer = ByteBuffer.allocateDirect(vertexData.size * 4)
            .order(ByteOrder.nativeOrder())
            .asFloatBuffer()
            .put(vertexData)
    }

    /**
     * currentPos counts floats, not bytes. Position is reset to 0 afterwards so later calls start
     * from a known place.
     */
    fun enableAttribute(currentPos: Int, attrPos: Int, attrSize: Int, stride: Int) {
        (buffer as Buffer).position(currentPos)
        GLES20.glVertexAttribPointer(
            attrPos, attrSize, GLES20.GL_FLOAT,
            false, stride, buffer
        )
        GLES20.glEnableVertexAttribArray(attrPos)
        (buffer as Buffer).position(0)
    }
}
