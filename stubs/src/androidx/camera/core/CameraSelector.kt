// Stand-in for CameraX's CameraSelector (androidx.camera:camera-core, not served here).
package androidx.camera.core

/** Which camera to use, by the direction its lens faces. */
class CameraSelector private constructor(val lensFacing: Int?) {

    class Builder {
        private var lensFacing: Int? = null

        fun requireLensFacing(lensFacing: Int) = apply { this.lensFacing = lensFacing }

        fun build() = CameraSelector(lensFacing)
    }

    companion object {
        const val LENS_FACING_FRONT = 0
        const val LENS_FACING_BACK = 1
    }
}
