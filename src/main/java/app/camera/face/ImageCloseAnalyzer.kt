/*
 * Closes every frame CameraX hands it at once, without reading any pixels.
 */
package app.camera.face

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

/**
 * 只为了给camerax 关闭临时帧
 */
internal class ImageCloseAnalyzer : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        image.close()
    }

    companion object
}
