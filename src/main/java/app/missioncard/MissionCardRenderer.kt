/*
 * Draws one textured quad, the mission card background, with OpenGL ES 2.0 and premultiplied-alpha
 * blending. loadTextures decodes the background bitmap, uploads it under key 1 of the texture map,
 * and builds the mesh and the shader program. draw uses that key, shader and mesh, so it renders
 * nothing until loadTextures has stored a nonzero texture id. release deletes the GL program and
 * the stored textures.
 */
package app.missioncard

import android.graphics.BitmapFactory
import android.opengl.GLES20.GL_BLEND
import android.opengl.GLES20.GL_ONE
import android.opengl.GLES20.GL_ONE_MINUS_SRC_ALPHA
import android.opengl.GLES20.GL_TEXTURE_2D
import android.opengl.GLES20.glBindTexture
import android.opengl.GLES20.glBlendFunc
import android.opengl.GLES20.glDeleteProgram
import android.opengl.GLES20.glDeleteTextures
import android.opengl.GLES20.glDisable
import android.opengl.GLES20.glEnable
import android.opengl.GLES20.glUseProgram
import android.opengl.Matrix
import android.util.ArrayMap
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import gldrawer.Drawer
import mesh.CardMesh
import shader.EffectProgram
import texture.TextureLoader

class MissionCardRenderer: Drawer() {
  
  var mesh: CardMesh? = null
  var shader: EffectProgram? = null
  /**
   * Maps a texture key to a GL texture name; draw reads only key 1, and a stored 0 counts as
   * absent.
   */
  var textures: ArrayMap<Int, Int> = ArrayMap(1)
  
  init {
    Matrix.setIdentityM(mvpMatrix, 0)
  }
  
  override fun onSurfaceChanged(width: Int, height: Int) {
    this.width = width
    this.height = height
  }
  
  /**
   * Must run on the thread that owns the GL context; unbinding texture 0 first leaves nothing
   * bound to GL_TEXTURE_2D when the names are deleted.
   */
  override fun release() {
    shader?.let {
      glDeleteProgram(it.programId)
    }
    shader = null
    glBindTexture(GL_TEXTURE_2D, 0)
    val arr = textures.values.toIntArray()
    glDeleteTextures(arr.size, arr, 0)
  }
  
  override fun loadTextures() {
    BitmapFactory.decodeResource(AppContext.getContext().resources, R.drawable.ic_mission_card_background)
        ?.let {
          val side = TextureLoader.loadTexture(AppContext.getContext(), it)
          // the background texture is kept under key 1
          textures.put(1, side)
          mesh = CardMesh()
        }
    // The shader is built even when decoding fails; draw then skips, because key 1 has no texture.
    shader = EffectProgram(AppContext.getContext())
  }
  
  override fun draw() {
    glEnable(GL_BLEND)
    // The background fills the viewport: projection times model, both identity unless set.
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, modelMatrix, 0)
    // A GL_ONE source factor expects colors already multiplied by alpha; straight-alpha texels
    // would look too bright at the edges.
    glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA)
    // A missing key gives null, and takeIf keeps it null; an id of 0 also becomes null, so in both
    // cases draw only toggles blending.
    val mainTex = textures[1].takeIf { it != 0 }
    if (mainTex != null) {
      shader?.let { glUseProgram(it.programId) }
      shader?.setUniforms(mvpMatrix, mainTex, 1f)
      mesh?.let {
        // interleaved vertices: 2 position floats, then 2 texture coordinate floats (16 bytes per vertex)
        it.vertexArray.setVertexAttribPointer(0, shader!!.positionHandle, 2, 16)
        it.vertexArray.setVertexAttribPointer(2, shader!!.textureCoordHandle, 2, 16)
      }
      mesh?.draw()
    }
    glDisable(GL_BLEND)
  }
  
  companion object
}
