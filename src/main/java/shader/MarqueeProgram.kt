/*
 * Compiles and links its shader pair at construction and caches the locations, looking them up by
 * string literals that must match the names in the shader source. setUniforms packs the three
 * window edges into one vec3 and passes the text alpha and layer alpha separately. The fragment
 * stage multiplies the texture sample by both alphas and by a 0-or-1 mask, so anything outside the
 * window is fully transparent. A compile or link failure throws a RuntimeException with the GL
 * log.
 */
package shader

import android.content.Context
import android.opengl.GLES20

/**
 * The scrolling-text shader: the texture is shown only between texture U [u] (the part that has
 * slid out on the left is hidden) and [alphaU] (the part not yet slid in on the right), and below
 * texture V [alphaV]; what is shown is multiplied by the text's alpha and the layer's alpha.
 */
class MarqueeProgram(val context: Context) {

    /**
     * Initialized before the lookups below, which all read programId.
     */
    val programId: Int = buildProgram()

    val positionHandle: Int = GLES20.glGetAttribLocation(programId, "a_Position")
    val textureCoordHandle: Int = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates")

    private val matrixLocation = GLES20.glGetUniformLocation(programId, "u_Matrix")
    private val textureUnitLocation = GLES20.glGetUniformLocation(programId, "u_TextureUnit")
    private val textAlphaLocation = GLES20.glGetUniformLocation(programId, "u_TextAlpha")
    /**
     * One vec3 holds the whole window: x is the left U edge, y the right U edge, z the lowest V
     * shown.
     */
    private val windowLocation = GLES20.glGetUniformLocation(programId, "u_Window")
    private val alphaLocation = GLES20.glGetUniformLocation(programId, "u_Alpha")

    /**
     * Sets the matrix, binds [textureId] to unit 0 and sets the visible window; the program must
     * be in use.
     */
    fun setUniforms(
        matrix: FloatArray,
        textureId: Int,
        textAlpha: Float,
        u: Float,
        alphaU: Float,
        alphaV: Float,
        alpha: Float,
    ) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureUnitLocation, 0)
        GLES20.glUniform1f(textAlphaLocation, textAlpha)
        // Example: u = 0.2, alphaU = 0.8, alphaV = 0 shows texture U from 0.2 to 0.8 over the full
        // height; as u grows, more of the text's left part is cut away.
        GLES20.glUniform3f(windowLocation, u, alphaU, alphaV)
        // The shader multiplies this with textAlpha, so a textAlpha of 0.5 and a layer alpha of
        // 0.5 give a net 0.25.
        GLES20.glUniform1f(alphaLocation, alpha)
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
         * step(edge, x) is 1 when x >= edge and 0 otherwise, so visible is 1 only when u <= s <=
         * alphaU and t >= alphaV. With u = 0.3, a fragment at s = 0.25 gets 0 and is transparent,
         * whatever the alphas.
         */
        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D u_TextureUnit;
            uniform float u_TextAlpha;
            uniform vec3 u_Window;
            uniform float u_Alpha;
            varying vec2 v_TextureCoordinates;
            void main() {
                float s = v_TextureCoordinates.x;
                float t = v_TextureCoordinates.y;
                float visible = step(u_Window.x, s) * step(s, u_Window.y) * step(u_Window.z, t);
                gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates) * (u_TextAlpha * u_Alpha * visible);
            }
        """

        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // Zero is GL_FALSE; the failed shader is deleted before the log is thrown.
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
            // A failed link deletes the program, which also releases both flagged shaders.
            if (status[0] == 0) {
                val log = GLES20.glGetProgramInfoLog(program)
                GLES20.glDeleteProgram(program)
                throw RuntimeException("program link failed: $log")
            }
            return program
        }
    }
}
