// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle, not served
// here), for a device without a camera: binding use cases to a lifecycle succeeds, and frames come
// from a test instead of a camera.
//
// To feed a frame: ProcessCameraProvider.supplyFrame(bitmap) hands the bitmap, as a YUV_420_888
// ImageProxy (ImageProxy.toBitmap() gives it back), to every ImageAnalysis bound to a lifecycle
// that is at least STARTED, on the executor given to setAnalyzer. It returns how many analyzers
// got it. The analyzer runs on that executor, so a test waits for it (and then idles the main
// looper for whatever it posts there).
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.Bitmap
import androidx.camera.core.BitmapImageProxy
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.UseCase
import androidx.concurrent.futures.ResolvableFuture
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture

class ProcessCameraProvider private constructor() {

    private class Binding(val owner: LifecycleOwner, val useCase: UseCase)

    private val bindings = mutableListOf<Binding>()

    /** Binds [useCases] to [owner] until it is destroyed or they are unbound. */
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera {
        check(owner.lifecycle.currentState != Lifecycle.State.DESTROYED) {
            "Use cases cannot be bound to a destroyed lifecycle"
        }
        /**
         * The selector is ignored, whereas CameraX throws when no camera matches it; binding the
         * same use case again adds another entry, so it gets each frame twice.
         */
        useCases.forEach { bindings += Binding(owner, it) }
        owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) bindings.removeAll { it.owner == source }
        })
        val control = CameraControl()
        return object : Camera {
            override val cameraControl = control
        }
    }

    fun unbindAll() {
        bindings.clear()
    }

    companion object {
        private val instance = ProcessCameraProvider()

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> =
            ResolvableFuture.create<ProcessCameraProvider>().apply { set(instance) }

        /** Test entry point (see the top of this file): one frame made from [bitmap]. */
        @JvmStatic
        fun supplyFrame(bitmap: Bitmap): Int = instance.bindings
            .filter { it.owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            .mapNotNull { it.useCase as? ImageAnalysis }
            .count { it.deliver(BitmapImageProxy(bitmap)) }
    }
}
