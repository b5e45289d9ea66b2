/*
 * Compiles and links its GL program as soon as it is constructed, so it must be created on a
 * thread with a current GL context. Attribute and uniform locations are looked up once, right
 * after linking. A caller makes programId the current program, points positionHandle and
 * textureCoordHandle at its quad, calls [setup] and then draws.
 */
package effect

import android.content.Context
import android.opengl.GLES20

/**
 * Draws the card's backdrop: a rounded rectangle filling the quad, with a vertical gradient and an
 * anti-aliased edge. The quad's half extents ([setup]'s width and height scale) keep the corners
 * round whatever the card's proportions; the resolution sizes the edge's soft band to about one
 * pixel.
 */
class BackgroundEffect(val context: Context) {

    /**
     * compile and buildProgram throw on any failure, so a construction either ends with a linked
     * program or throws.
     */
    val programId: Int = buildProgram()

    val positionHandle: Int = GLES20.glGetAttribLocation(programId, "a_Position")
    val textureCoordHandle: Int = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates")

    private val matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix")
    private val halfSizeLocation = GLES20.glGetUniformLocation(programId, "u_HalfSize")
    private val resolutionLocation = GLES20.glGetUniformLocation(programId, "u_Resolution")

    /**
     * Sets the matrix, the quad's half extents in world units and the viewport's resolution in
     * pixels; the program must be in use.
     */
    fun setup(matrix: FloatArray, widthScale: Float, heightScale: Float, width: Int, height: Int) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glUniform2f(halfSizeLocation, widthScale, heightScale)
        // Clamped to at least 1 so the shader never divides by a zero height; a 0 x 0 viewport is
        // sent as 1 x 1.
        GLES20.glUniform2f(resolutionLocation, width.coerceAtLeast(1).toFloat(), height.coerceAtLeast(1).toFloat())
    }

    companion object {
        private const val VERTEX_SHADER = """
            uniform mat4 u_Matrix;
            attribute vec4 a_Position;
            attribute vec2 a_TextureCoordinates;
            varying vec2 v_TextureCoordinates;
            void main() {
                v_TextureCoordinates = a_TextureCoordinates;
                gl_Position = u_Matrix * a_Position;
            }
        """

        /**
         * p maps texture coordinates into world units, from -halfSize to +halfSize, and dist is
         * the signed distance to a box with RADIUS corners, negative inside. pixel is the height
         * of one pixel in world units; for example, a half height of 1.0 at 500 pixels gives 2 /
         * 500 = 0.004. inside fades from 1 at dist -pixel to 0 at the edge and becomes the alpha.
         * The colour runs from top at v 0 to bottom at v 1.
         */
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform vec2 u_HalfSize;
            uniform vec2 u_Resolution;
            varying vec2 v_TextureCoordinates;
            const float RADIUS = 0.08;
            void main() {
                vec2 p = (v_TextureCoordinates - 0.5) * 2.0 * u_HalfSize;
                vec2 q = abs(p) - (u_HalfSize - vec2(RADIUS));
                float dist = length(max(q, 0.0)) + min(max(q.x, q.y), 0.0) - RADIUS;
                float pixel = 2.0 * u_HalfSize.y / u_Resolution.y;
                float inside = 1.0 - smoothstep(-pixel, 0.0, dist);
                vec3 top = vec3(0.20, 0.20, 0.22);
                vec3 bottom = vec3(0.11, 0.11, 0.12);
                vec3 color = mix(bottom, top, 1.0 - v_TextureCoordinates.y);
                gl_FragColor = vec4(color, inside);
            }
        """

        /**
         * Returns the compiled shader; on failure it deletes the shader and throws with the
         * driver's log.
         */
        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            if (status[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw RuntimeException("shader compile failed: $log")
            }
            return shader
        }

        private fun buildProgram(): Int {
            val vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER)
            val fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            // Deleting attached shaders only flags them; GL frees them once the program that holds
            // them is deleted.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            // A failed link deletes the program before throwing, so no program object is kept.
            if (status[0] == 0) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw RuntimeException("program link failed: $log")
            }
            return program
        }
    }
}
