/*
 * Republishes each Fragment lifecycle callback on a BehaviorSubject and each onActivityResult on a
 * PublishSubject, for presenters to observe. The binding exists only between onCreateView and
 * onDestroyView. Outside that span, binding throws while viewBinding returns null. The presenter
 * is tied to viewLifecycleOwner, so a view recreated from the back stack gets a fresh presenter
 * from createPresenter.
 */
package co.cyvevik.core.mvp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.modules.common.base.lifecycle.FragmentEvent
import app.modules.core.navigation.applyStatusBar
import app.modules.core.navigation.applyWindowFlags
import app.modules.core.ui.result.ActivityResult
import dagger.android.support.AndroidSupportInjection
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Base of the screens' fragments. Injects the fragment when it attaches, inflates the binding from
 * [createBinding], asks [createPresenter] for the presenter once the view exists and runs it with
 * the view's lifecycle: onCreate after the view is created, onStart/onStop, onDestroy when the
 * view is destroyed (before the binding is cleared).
 */
abstract class BaseFragment<B : ViewBinding> : Fragment() {

    /**
     * BehaviorSubject replays the latest event. A presenter that subscribes in its onCreate
     * therefore sees CREATE_VIEW at once.
     */
    private val events = BehaviorSubject.create<FragmentEvent>()
    /**
     * PublishSubject keeps nothing, so results that arrive before anyone subscribes are lost.
     */
    private val activityResults = PublishSubject.create<ActivityResult>()
    private var _binding: B? = null

    protected abstract fun createPresenter(): ActivityPresenter

    /**
     * Inflates the screen's binding with attachToParent false; the fragment framework adds its root.
     */
    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): B

    /**
     * Runs when the view is created, before the presenter is asked for.
     */
    protected open fun onRestoreState(savedInstanceState: Bundle?) {}

    /**
     * The binding, or null outside onCreateView..onDestroyView.
     */
    protected open val viewBinding: B?
        get() = _binding

    /**
     * The !! throws NullPointerException when this is read before onCreateView or after
     * onDestroyView.
     */
    protected open val binding: B
        get() = _binding!!

    /**
     * The cast is unchecked. A T that does not match the real binding class fails only where the
     * result is used, not here.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : ViewBinding> binding(): T = _binding as T

    /**
     * The status bar colour attribute this screen uses.
     */
    @AttrRes
    protected open val themeStatus: Int = android.R.attr.statusBarColor

    /**
     * Sets the window's soft input mode and, when [statusBarColor] is given, the status bar colour.
     */
    protected fun configureWindow(softInputMode: Int, @AttrRes statusBarColor: Int = 0) {
        applyWindowFlags(requireActivity(), softInputMode)
        // 0 means no colour attribute was given, because resource ids are never 0.
        if (statusBarColor != 0) {
            applyStatusBar(requireActivity(), statusBarColor, false)
        }
    }

    /**
     * hide() returns a plain Observable, so callers cannot push events into the subject.
     */
    fun fragmentEvents(): Observable<FragmentEvent> = events.hide()

    fun activityResultEvents(): Observable<ActivityResult> = activityResults.hide()

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before ATTACH is emitted, so injected fields
        // are set before any further lifecycle work.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        events.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        events.onNext(FragmentEvent.CREATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = createBinding(inflater, container, savedInstanceState)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        events.onNext(FragmentEvent.CREATE_VIEW)
        // This runs before createPresenter, so restored fields are in place when the presenter is
        // built and its onCreate runs.
        onRestoreState(savedInstanceState)
        // A new presenter is created for each view. It gets onCreate here with the same
        // savedInstanceState.
        createPresenter().attachTo(viewLifecycleOwner, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        events.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        events.onNext(FragmentEvent.RESUME)
    }

    override fun onPause() {
        // On the way down, events are emitted before super; on the way up, they follow super.
        // Subscribers therefore react before the framework finishes leaving each state.
        events.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        events.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        events.onNext(FragmentEvent.DESTROY_VIEW)
        // Clearing the binding drops the reference to the view hierarchy, which the fragment
        // itself outlives while it sits on the back stack.
        _binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        events.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onDetach() {
        events.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is emitted whatever its request code, so subscribers must filter by
        // requestCode.
        activityResults.onNext(ActivityResult(requestCode, resultCode, data))
    }
}
