// Stand-in for CameraX's Camera2Config (androidx.camera:camera-camera2, not served here).
package androidx.camera.camera2

import androidx.camera.core.CameraXConfig

/**
 * Here defaultConfig returns a plain CameraXConfig(), whereas CameraX's version fills in the
 * Camera2 factories.
 */
object Camera2Config {
    /** The configuration that uses the Camera2 backend. */
    @JvmStatic
    fun defaultConfig() = CameraXConfig()
}
