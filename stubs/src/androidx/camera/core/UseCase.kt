// Stand-in for CameraX's UseCase (androidx.camera:camera-core, not served here).
package androidx.camera.core

/** Something done with the camera's frames, bound to a lifecycle through ProcessCameraProvider. */
abstract class UseCase
