// Stand-in for CameraX's ImageProxy, PlaneProxy and ImageInfo (androidx.camera:camera-core, not
// served here).
package androidx.camera.core

import android.graphics.Bitmap
import java.nio.ByteBuffer

/** One camera frame: in YUV_420_888, three planes (Y, U, V). */
interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val format: Int
    val planes: Array<PlaneProxy>
    val imageInfo: ImageInfo

    /** The frame as an ARGB_8888 bitmap. */
    fun toBitmap(): Bitmap

    interface PlaneProxy {
        val buffer: ByteBuffer
        val rowStride: Int
        val pixelStride: Int
    }
}

interface ImageInfo {
    val rotationDegrees: Int
    val timestamp: Long
}
