/*
 * Base for bottom sheets with a presenter. The sheet is injected on attach, inflates its binding
 * in onCreateView and builds its presenter once the view exists. The presenter is attached to the
 * view's lifecycle, so each new view gets a fresh presenter and the binding lives only as long as
 * the view.
 */
package app.shared.common.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.attachTo
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.support.AndroidSupportInjection

/**
 * Base of bottom sheets with a presenter, run like BaseFragment: injected on attach, binding from
 * [createBinding], presenter from [createPresenter] once the view exists, run with the view's
 * lifecycle.
 */
abstract class BaseBottomSheetFragment<B : ViewBinding> : BottomSheetDialogFragment() {

    private var _binding: B? = null

    protected abstract fun createPresenter(): ActivityPresenter

    protected abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): B

    /**
     * This throws if read before onCreateView or after onDestroyView, because the binding is null
     * outside the view's life.
     */
    protected val binding: B
        get() = _binding!!

    /**
     * Injection comes before super.onAttach so that injected fields are set before any fragment
     * restoration uses them.
     */
    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = createBinding(inflater, container, savedInstanceState)
        return _binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is bound to viewLifecycleOwner, not to the fragment, so it stops when the
        // view is destroyed even if the sheet instance is kept.
        createPresenter().attachTo(viewLifecycleOwner, savedInstanceState)
    }

    override fun onDestroyView() {
        // Dropping the binding releases the view tree while the fragment may still live on.
        _binding = null
        super.onDestroyView()
    }
}
