// Stand-in for CameraX's ImageCapture and ImageCaptureException (androidx.camera:camera-core, not
// served here). There is no camera: each picture taken is a blank (white) image, so a step that
// captures runs on.
package androidx.camera.core

import android.graphics.Bitmap
import android.graphics.Color
import java.util.concurrent.Executor

class ImageCapture private constructor() : UseCase() {

    /** Gets the picture taken (it must close it) or the failure. */
    abstract class OnImageCapturedCallback {
        open fun onCaptureSuccess(image: ImageProxy) = image.close()
        open fun onError(exception: ImageCaptureException) {}
    }

    /** Hands a blank WIDTH x HEIGHT picture to [callback] on [executor]. */
    fun takePicture(executor: Executor, callback: OnImageCapturedCallback) {
        val blank = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        executor.execute { callback.onCaptureSuccess(BitmapImageProxy(blank)) }
    }

    class Builder {
        fun build() = ImageCapture()
    }

    private companion object {
        const val WIDTH = 640
        const val HEIGHT = 480
    }
}

/**
 * Unlike CameraX's exception, this one carries no image capture error code, only a message and
 * cause.
 */
class ImageCaptureException(message: String, cause: Throwable? = null) : Exception(message, cause)
