/*
 * Compiles and links the shader pair once at construction and caches every attribute and uniform
 * location. Each draw then only needs the program in use, a setUniforms call and the two vertex
 * attribute arrays fed through positionHandle and textureCoordHandle. A compile or link error
 * throws a RuntimeException carrying the GL info log, so a bad shader fails at construction
 * instead of drawing nothing.
 */
package shader

import android.content.Context
import android.opengl.GLES20

/**
 * The textured-quad shader: positions come through a matrix, each fragment is the texture
 * sample times an alpha. Must be created and used on a thread with a current GL context.
 */
class EffectProgram(val context: Context) {

    /**
     * Declared first because property initializers run top to bottom and every location lookup
     * below reads programId.
     */
    val programId: Int = buildProgram(VERTEX_SHADER, FRAGMENT_SHADER)

    /**
     * GL returns -1 for a name that is not an active attribute of the linked program.
     */
    val positionHandle: Int = GLES20.glGetAttribLocation(programId, A_POSITION)
    val textureCoordHandle: Int = GLES20.glGetAttribLocation(programId, A_TEXTURE_COORDINATES)

    private val matrixLocation = GLES20.glGetUniformLocation(programId, U_MATRIX)
    private val textureUnitLocation = GLES20.glGetUniformLocation(programId, U_TEXTURE_UNIT)
    private val alphaLocation = GLES20.glGetUniformLocation(programId, U_ALPHA)

    /**
     * Sets the matrix and alpha and binds [textureId] to unit 0; the program must be in use.
     */
    fun setUniforms(matrix: FloatArray, textureId: Int, alpha: Float) {
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0)
        // Unit 0 is made active before binding, so the texture lands on the unit that the sampler
        // uniform is pointed at two lines later.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
        GLES20.glUniform1i(textureUnitLocation, 0)
        // The alpha scales all four channels of the sample: 0.5 turns an opaque white texel (1, 1,
        // 1, 1) into (0.5, 0.5, 0.5, 0.5).
        GLES20.glUniform1f(alphaLocation, alpha)
    }

    companion object {
        private const val U_MATRIX = "u_Matrix"
        private const val U_TEXTURE_UNIT = "u_TextureUnit"
        private const val U_ALPHA = "u_Alpha"
        private const val A_POSITION = "a_Position"
        private const val A_TEXTURE_COORDINATES = "a_TextureCoordinates"

        /**
         * The GLSL names here must match the lookup constants above; a mismatch gives location -1,
         * and GL ignores uniform writes to -1 instead of raising an error.
         */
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

        private const val FRAGMENT_SHADER = """
            precision mediump float;
            uniform sampler2D u_TextureUnit;
            uniform float u_Alpha;
            varying vec2 v_TextureCoordinates;
            void main() {
                gl_FragColor = texture2D(u_TextureUnit, v_TextureCoordinates) * u_Alpha;
            }
        """

        private fun compile(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val status = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0)
            // A status of 0 is GL_FALSE; the shader object is deleted before the exception is
            // thrown.
            if (status[0] == 0) {
                val log = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw RuntimeException("shader compile failed: $log")
            }
            return shader
        }

        private fun buildProgram(vertexSource: String, fragmentSource: String): Int {
            val vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource)
            val fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
            val program = GLES20.glCreateProgram()
            GLES20.glAttachShader(program, vertex)
            GLES20.glAttachShader(program, fragment)
            GLES20.glLinkProgram(program)
            // The shaders stay attached to the program, so they can be flagged for deletion now.
            GLES20.glDeleteShader(vertex)
            GLES20.glDeleteShader(fragment)
            val status = IntArray(1)
            GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0)
            if (status[0] == 0) {
                val log = GLES20.glGetProgramInfoLog(program)
                // Deleting the program also frees the two shaders flagged for deletion above,
                // because flagged shaders go once no program holds them.
                GLES20.glDeleteProgram(program)
                throw RuntimeException("program link failed: $log")
            }
            return program
        }
    }
}
