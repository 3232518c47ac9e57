// Part of the CameraX stand-in (androidx.camera, not served here): a frame made from a bitmap,
// as ProcessCameraProvider.supplyFrame hands it to the analyzers.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageFormat
import java.nio.ByteBuffer

/** [bitmap] as a YUV_420_888 frame: a full-size Y plane, U and V at half width and height. */
internal class BitmapImageProxy(bitmap: Bitmap) : ImageProxy {
    private val bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
    override val width = bitmap.width
    override val height = bitmap.height
    override val format = ImageFormat.YUV_420_888
    override val imageInfo = object : ImageInfo {
        // Always 0, whatever the bitmap, where a CameraX frame reports how far it must be turned
        // to stand upright.
        override val rotationDegrees = 0
        override val timestamp = System.nanoTime()
    }
    override val planes: Array<ImageProxy.PlaneProxy> = toYuvPlanes()

    override fun toBitmap(): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)

    /**
     * Closing does nothing, so the planes stay readable after close and no frame waits on it; a
     * CameraX ImageProxy hands its image back to the camera when closed.
     */
    override fun close() {}

    private fun toYuvPlanes(): Array<ImageProxy.PlaneProxy> {
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val chromaWidth = (width + 1) / 2
        val chromaHeight = (height + 1) / 2
        val y = ByteArray(width * height)
        val u = ByteArray(chromaWidth * chromaHeight)
        val v = ByteArray(chromaWidth * chromaHeight)
        for (row in 0 until height) {
            for (col in 0 until width) {
                val p = pixels[row * width + col]
                val r = Color.red(p)
                val g = Color.green(p)
                val b = Color.blue(p)
                y[row * width + col] = (0.299 * r + 0.587 * g + 0.114 * b).toInt().coerceIn(0, 255).toByte()
                if (row % 2 == 0 && col % 2 == 0) {
                    val c = (row / 2) * chromaWidth + col / 2
                    u[c] = (-0.169 * r - 0.331 * g + 0.5 * b + 128).toInt().coerceIn(0, 255).toByte()
                    v[c] = (0.5 * r - 0.419 * g - 0.081 * b + 128).toInt().coerceIn(0, 255).toByte()
                }
            }
        }
        return arrayOf(plane(y, width), plane(u, chromaWidth), plane(v, chromaWidth))
    }

    private fun plane(bytes: ByteArray, stride: Int) = object : ImageProxy.PlaneProxy {
        override val buffer: ByteBuffer = ByteBuffer.wrap(bytes)
        override val rowStride = stride
        override val pixelStride = 1
    }
}
