/*
 * Runs the payment home screen as the view half of an MVP pair. The injected presenter, returned
 * from createPresenter, calls the PaymentHomeView methods to show progress, toasts, list data and
 * to navigate. User input goes back to it as Rx Observables: search and inbox taps come straight
 * from views, and row taps come from streams on the injected controller. setupViews hands the
 * controller's adapter to the RecyclerView and registers an observer that onDestroyView removes,
 * so setupViews must run before the view is destroyed. The controller's state is saved and
 * restored along with the fragment's instance state.
 */
package co.cyvevik.feature.payment.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.modules.core.navigation.navigateTo
import app.modules.feature.payment.data.PaymentHomeData
import app.core.feature.payment.databinding.PaymentHomeViewBinding
import app.core.feature.payment.home.PaymentHomeFragmentDirections
import app.core.feature.payment.home.PaymentHomePresenter
import app.core.feature.payment.home.PaymentHomeView
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.core.lib.util.applyStatusBar
import co.cyvevik.feature.payment.epoxy.PaymentHomeController
import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import co.cyvevik.lib.identityverification.flow.IdentityVerificationFlowConfig
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject
import timber.log.Timber

class PaymentHomeFragment : BaseFragment(), PaymentHomeView {

    @Inject
    lateinit var presenter: PaymentHomePresenter

    @Inject
    lateinit var paymentHomeController: PaymentHomeController

    /**
     * Assigned in setupViews and read in onDestroyView; reading it before setupViews has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentHomeAdapterDataObserver: RecyclerView.AdapterDataObserver

    override fun createPresenter(): ActivityPresenter {
        // Runs while the presenter is being created, so the window is set up before the screen is
        // used; with ADJUST_NOTHING the window neither resizes nor pans when the keyboard opens.
        configureWindow(softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        return presenter
    }

    /**
     * This cast only holds because createBinding inflates a PaymentHomeViewBinding; any other
     * binding type would throw ClassCastException here.
     */
    override val viewBinding get() = binding as PaymentHomeViewBinding

    override fun onSaveInstanceState(outState: Bundle) {
        // The controller writes its own state into the bundle so it can be read back in
        // onViewStateRestored.
        paymentHomeController.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // On first creation savedInstanceState is null, and that null is passed to the controller
        // unchanged.
        paymentHomeController.onRestoreInstanceState(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter belongs to the injected controller, not to the view, so the observer must be
        // removed here or it would keep calling into a destroyed binding.
        paymentHomeController.adapter.unregisterAdapterDataObserver(paymentHomeAdapterDataObserver)
    }

    /**
     * attachToParent is false because the fragment framework adds the returned root view to the
     * container itself.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = PaymentHomeViewBinding.inflate(inflater, container, false)

    override fun setupViews() {
        viewBinding.paymentHomeRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = paymentHomeController.adapter
        }

        // Scroll back to the top when items are inserted at the start of the list
        paymentHomeAdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // Only inserts at the very start count. Two rows inserted at 0 scroll the list to
                // the top so they can be seen, while rows inserted at position 5 leave the scroll
                // position alone.
                if (positionStart == 0) {
                    viewBinding.paymentHomeRecyclerView.scrollToPosition(0)
                }
            }
        }

        paymentHomeController.adapter.registerAdapterDataObserver(paymentHomeAdapterDataObserver)

        applyStatusBar(themeStatus)
    }

    override fun showProgress(show: Boolean) {
        // isInvisible hides the bar but keeps its layout space, so showing or hiding it does not
        // shift the other views.
        viewBinding.paymentHomeProgressBar.isInvisible = !show
    }

    override fun showToast(@StringRes messageRes: Int?, message: String?) {
        // A literal message takes priority over the resource id; if both are null, text is null
        // and the toast shows no message.
        val text = message ?: messageRes?.run(::getString)
        requireActivity().run {
            val layout = layoutInflater.inflate(
                R.layout.custom_toast,
                findViewById(R.id.custom_toast_container)
            ) as ViewGroup

            // set the text of the TextView of the message
            val textView = layout.findViewById<TextView>(R.id.text)
            textView.text = text

            Toast(this).apply {
                duration = Toast.LENGTH_LONG
                view = layout
                show()
            }
        }
    }

    override fun searchClicks(): Observable<Unit> =
        viewBinding.paymentHomeSearchContainer.clicks()

    override fun navigateToPaymentSearch() {
        // Pairs the search container with a shared transition name, so the search screen can
        // animate out of it.
        val extras = FragmentNavigatorExtras(
            viewBinding.paymentHomeSearchContainer to getString(R.string.transition_group_nelo_search)
        )

        try {
            findNavController().navigate(
                PaymentHomeFragmentDirections.actionPaymentHomeFragmentToPaymentSearchFragment(),
                extras
            )
        } catch (e: IllegalArgumentException) {
            Timber.e(e)
        }
    }

    override fun navigateToIdentityVerification(config: IdentityVerificationFlowConfig) {
        // Unlike navigateToPaymentSearch, this uses the navigateTo extension with no shared
        // elements and no local catch.
        findNavController().navigateTo(
            PaymentHomeFragmentDirections.actionPaymentHomeFragmentToIdentityVerificationNavigation(config)
        )
    }

    override fun inboxClicks(): Observable<Unit> =
        viewBinding.paymentHomeInbox.clicks()

    override fun navigateToInbox() {
        val direction = PaymentHomeFragmentDirections.actionPaymentHomeFragmentToInboxFragment()
        findNavController().navigateTo(direction)
    }

    override fun navigateToBillPayCategories() {
        val direction = PaymentHomeFragmentDirections.actionPaymentHomeFragmentToBillPayCategoriesFragment()
        findNavController().navigateTo(direction)
    }

    override fun navigateToLimitsOverview() {
        val direction = PaymentHomeFragmentDirections.actionPaymentHomeFragmentToLimitsOverviewFragment()
        findNavController().navigateTo(direction)
    }

    override fun navigateToDirectLoan() {
        val direction = PaymentHomeFragmentDirections.actionPaymentHomeFragmentToDirectLoanFragment()
        findNavController().navigateTo(direction)
    }

    override fun setInboxBadgeVisible(isVisible: Boolean) {
        viewBinding.paymentHomeInboxBadge.isVisible = isVisible
    }

    override fun navigateToBillPayProducts(
        title: String,
        productUuids: List<String>
    ) {
        val direction =
            PaymentHomeFragmentDirections.actionPaymentHomeFragmentToBillPayProductsFragment(
                productUuids.toTypedArray(),
                title
            )

        findNavController().navigateTo(direction)
    }

    override fun navigateToBillPayNavigation(
        viewModel: BillProductViewModel
    ) {
        val direction = PaymentHomeFragmentDirections.actionPaymentHomeFragmentToBillPayNavigation(
            viewModel
        )

        findNavController().navigateTo(direction)
    }

    override fun showPaymentHomeData(data: PaymentHomeData) {
        // The whole screen's content comes through this single call; rows that the controller
        // inserts at position 0 trigger the scroll-to-top observer.
        paymentHomeController.update(data)
    }

    /**
     * Row click streams are exposed by the controller, which builds the rows, rather than read
     * from views in this fragment's binding.
     */
    override fun actionClicks() = paymentHomeController.actionClicks

    override fun creditLimitsClicks() = paymentHomeController.creditLimitsClicks

    override fun billPayItemClicks() = paymentHomeController.billPayItemClicks

    override fun suggestedItemClicks() =
        paymentHomeController.suggestedItemClicks

    override fun removeSuggestedItemClicks() =
        paymentHomeController.removeSuggestedItemClicks

    override fun directLoanClicks() = paymentHomeController.directLoanClicks
}
