// Stand-in for CameraX's Camera and CameraControl (androidx.camera:camera-core, not served here).
package androidx.camera.core

/** A camera bound to a lifecycle. */
interface Camera {
    val cameraControl: CameraControl
}

/** Controls of the bound camera; this stand-in keeps the last focus request. */
class CameraControl {
    var focusMeteringAction: FocusMeteringAction? = null
        private set

    /**
     * This only stores the action; CameraX returns a ListenableFuture of the result.
     */
    fun startFocusAndMetering(action: FocusMeteringAction) {
        focusMeteringAction = action
    }
}
