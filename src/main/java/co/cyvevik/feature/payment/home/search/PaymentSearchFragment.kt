/*
 * Runs the payment search screen: typed text, result clicks and back clicks are exposed as streams
 * to the injected presenter. The presenter sends results, loading state, toasts and navigation
 * back through the PaymentSearchView methods. createPresenter also sets up a move transition for
 * the shared element entering this screen. When that transition ends, TransitionEndListener pushes
 * Unit into a subject that getSharedElementTransitionComplete exposes, and onDestroyView detaches
 * that listener once the views are gone.
 */
package co.cyvevik.feature.payment.home.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.Transition
import androidx.transition.TransitionInflater
import androidx.transition.TransitionListenerAdapter
import androidx.viewbinding.ViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.core.navigation.navigateTo
import app.modules.core.ui.dismissKeyboard
import app.modules.core.ui.lists.ItemClickSource
import co.cyvevik.core.extensions.textChanges
import app.modules.features.payment.databinding.PaymentSearchViewBinding
import app.modules.features.payment.screens.search.PaymentSearchPresenter
import app.modules.features.payment.screens.search.PaymentSearchToBillPayAction
import app.modules.features.payment.screens.search.PaymentSearchView
import co.cyvevik.feature.payment.epoxy.SearchController
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import javax.inject.Inject

internal class PaymentSearchFragment : BaseFragment(), PaymentSearchView {

  @Inject
  internal lateinit var presenter: PaymentSearchPresenter

  private lateinit var searchController: SearchController
  private lateinit var sharedElementTransition: Transition

  /**
   * A PublishSubject keeps no past events, so a subscriber only sees transition ends that happen
   * after it subscribes.
   */
  private val _sharedElementTransitionCompleteEvents: PublishSubject<Unit> = PublishSubject.create()
  /**
   * One listener instance is kept so the same object added in createPresenter can be removed in
   * onDestroyView.
   */
  private val transitionListener = TransitionEndListener()

  override fun bindViews() {
    searchController = SearchController()
    binding.let {
      it as PaymentSearchViewBinding
      with(it.paymentSearchResults) {
        adapter = searchController.adapter
        layoutManager = LinearLayoutManager(context)
        // No item animator, so the result lists set after each query are not animated.
        itemAnimator = null
      }
    }
  }

  override fun getQueryChanges(): Observable<String> {
    return binding.let {
      it as PaymentSearchViewBinding
      // Each text change is trimmed before the presenter sees it, e.g. "  gas " reaches it as
      // "gas".
      it.paymentSearchEditText.textChanges().map(QueryTrimmer)
    }
  }

  override fun getItemClicks(): Observable<Pair<BillItemViewModel, ItemClickSource>> = searchController.itemClicks

  override fun getBackClicks(): Observable<Unit> = binding.let {
    it as PaymentSearchViewBinding
    it.paymentSearchBack.clicks()
  }

  /**
   * hide() hands out the subject as a plain Observable, so callers cannot push events into it.
   */
  override fun getSharedElementTransitionComplete(): Observable<Unit> = _sharedElementTransitionCompleteEvents.hide()

  override fun showResults(viewModels: List<BillItemViewModel>) {
    searchController.setData(viewModels)
  }

  override fun setLoading(isLoading: Boolean) {
    binding.let {
      it as PaymentSearchViewBinding
      it.paymentSearchProgressBar.visibility = if (isLoading) View.VISIBLE else View.INVISIBLE
    }
  }

  override fun hideKeyboard() {
    binding.let {
      it as PaymentSearchViewBinding
      it.paymentSearchEditText.dismissKeyboard()
    }
  }

  override fun navigateToBillPay(viewModel: BillProductViewModel) {
    findNavController().navigateTo(PaymentSearchToBillPayAction(viewModel))
  }

  override fun navigateBack() {
    findNavController().navigateUp()
  }

  override fun showToast(@StringRes messageRes: Int?, message: String?) {
    // The message string takes priority, and the resource is read only when message is null; with
    // both null the text is empty.
    val text = message ?: messageRes?.let { getString(it) }
    val activity = requireActivity()
    val layout = activity.layoutInflater.inflate(
      R.layout.custom_toast,
      activity.findViewById<ViewGroup>(R.id.custom_toast_container)
    ) as ViewGroup
    val textView: TextView = layout.findViewById(R.id.text)
    textView.text = text
    Toast(activity).apply {
      duration = Toast.LENGTH_LONG
      view = layout
    }.show()
  }

  override fun createPresenter(): ActivityPresenter {
    val context = requireContext()
    // The platform move transition is inflated and given the end listener before it becomes the
    // enter transition.
    sharedElementTransition = TransitionInflater.from(context).inflateTransition(android.R.transition.move)
      .apply {
        addListener(transitionListener)
      }
    sharedElementEnterTransition = sharedElementTransition
    // Set to null so no shared-element transition runs when returning from this screen.
    sharedElementReturnTransition = null
    return presenter
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Removes the listener added in createPresenter; sharedElementTransition is lateinit, so this
    // relies on createPresenter having run first.
    sharedElementTransition.removeListener(transitionListener)
  }

  override fun createBinding(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedState: Bundle?,
  ): ViewBinding = PaymentSearchViewBinding.inflate(inflater, container, false)

  private inner class TransitionEndListener : TransitionListenerAdapter() {

    // Fires once for each ended transition, and each firing becomes one
    // getSharedElementTransitionComplete emission.
    override fun onTransitionEnd(transition: Transition) {
      _sharedElementTransitionCompleteEvents.onNext(Unit)
    }
  }
}
