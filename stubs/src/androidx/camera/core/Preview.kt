// Stand-in for CameraX's Preview (androidx.camera:camera-core, not served here). No camera picture
// exists here, so nothing is drawn on the surface provider.
package androidx.camera.core

class Preview private constructor() : UseCase() {

    /** Where the preview is shown (a PreviewView). */
    interface SurfaceProvider

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(surfaceProvider: SurfaceProvider?) {
        this.surfaceProvider = surfaceProvider
    }

    class Builder {
        fun build() = Preview()
    }
}
