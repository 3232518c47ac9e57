// Stand-in for CameraX's CameraXConfig (androidx.camera:camera-core, not served here). There is no
// camera behind this stand-in, so the configuration holds nothing.
package androidx.camera.core

class CameraXConfig {
    /** Implemented by the Application to choose CameraX's configuration. */
    interface Provider {
        fun getCameraXConfig(): CameraXConfig
    }
}
