package app.camera.face

import android.graphics.ImageFormat
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.maverick.multimedia.camera.face.FaceTrackController

/**
 * 人脸追踪图像分析
 */
internal class FaceTrackImageAnalyzer(private val controller: FaceTrackController)
    : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        try {
            // Check for YUV_420_888 format
            if (!(image.format == ImageFormat.YUV_420_888)) {
                throw IllegalArgumentException("Invalid image format")
            }

            // Get the Y plane of the YUV image
            val plane: ImageProxy.PlaneProxy = image.planes[0]

            // Get the buffer of the Y plane
            val buffer = plane.buffer

            // Create a byte array to store the pixel values
            val pixels = ByteArray(image.width * image.height * 3 / 2)

            // Extract the pixel values from the byte buffer
            plane.let {
                var pixelIndex = 0
                // Rows may be padded and pixels spaced, so strides are applied rather than copying
                // the buffer directly.
                val rowStride: Int = it.rowStride
                val pixelStride: Int = it.pixelStride
                for (y in 0 until image.height) {
                    for (x in 0 until image.width) {
                        // Absolute buffer indexing leaves the buffer position unchanged.
                        pixels[pixelIndex++] = buffer[y * rowStride + x * pixelStride]
                    }
                }
            }

            // Pass the pixel values to the controller
            controller.processFrame(pixels)
        } catch (e: Exception) {
            // Any failure, including from processFrame, is swallowed so analysis continues with
            // the next frame.
            e.printStackTrace()
        }finally {
            // Close the image to free up resources
            image.close()
        }
    }

}
