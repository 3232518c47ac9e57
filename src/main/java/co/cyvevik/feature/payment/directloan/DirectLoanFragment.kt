/*
 * Drives the direct-loan screen as the passive view of an injected DirectLoanPresenter. The
 * presenter listens to the Observables this fragment exposes (clicks, amount selection, recipient
 * submits, repayment option clicks) and responds by calling the show, hide and reset methods. The
 * screen reveals its sections step by step: amount options, recipient, repayment options, then the
 * summary with the confirm button. Each reveal animates the change with a transition, and some
 * also post a delayed scroll or focus. Every view is reached through
 * binding<DirectLoanViewBinding>(), which is the binding type that createBinding inflates. Three
 * Epoxy controllers own the list contents, and setupViews attaches their adapters to the
 * RecyclerViews.
 */
package co.cyvevik.feature.payment.directloan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBinding
import app.common.feature.payment.databinding.DirectLoanViewBinding
import app.common.feature.payment.directloan.ActionDirectLoanFragmentToConfirmationFragment
import app.common.feature.payment.directloan.DirectLoanPresenter
import app.common.feature.payment.directloan.DirectLoanView
import app.common.feature.payment.model.DirectLoanSummaryViewModel
import co.cyvevik.core.extensions.text
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.core.navigation.navigate
import app.shared.lib.ui.model.AmountOption
import app.common.lib.ui.model.RepaymentOption
import co.cyvevik.lib.ui.rx.imeDone
import co.cyvevik.lib.ui.AmountOptionGroup
import co.cyvevik.lib.ui.epoxy.AmountBreakdownLineItemController
import co.cyvevik.lib.ui.epoxy.AmountScheduleLineItemController
import co.cyvevik.lib.ui.epoxy.RepaymentOptionsController
import co.cyvevik.lib.ui.navigationClicks
import co.cyvevik.lib.web_view.WebViewActivity
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class DirectLoanFragment: BaseFragment(), DirectLoanView {

    /**
     * Field-injected, so it must be populated before createPresenter hands it to the base class.
     */
    @Inject
    lateinit var presenter: DirectLoanPresenter

    private fun amountOptions() : AmountOptionGroup {
        // This is private and shared by showAmountOptions and amountSelectionChanges, so both act
        // on the same option group.
        return binding<DirectLoanViewBinding>().directLoanAmountOptions
    }

    override fun amountContainerClicks() : Observable<Unit> {
        return binding<DirectLoanViewBinding>().directLoanAmountContainer.clicks()
    }

    override fun repaymentContainerClicks() : Observable<Unit> {
        return binding<DirectLoanViewBinding>().directLoanRepaymentContainer.clicks()
    }

    /**
     * The controllers are created once per fragment instance, and setupViews attaches their
     * adapters to the views.
     */
    private val amountBreakdownController = AmountBreakdownLineItemController()
    override fun amountSelectionChanges(): Observable<Int> {
        // Each emitted option must have a non-null id. A null id makes requireNotNull throw, which
        // terminates this stream with an error.
        return amountOptions().amountSelectionChange.map { requireNotNull(it.id) }
    }

    override fun confirmClicks() : Observable<Unit> {
        return binding<DirectLoanViewBinding>().directLoanConfirm.clicks()
    }

    /**
     * This reverses the two visibility changes that showSummary makes. It leaves the summary
     * content as it was.
     */
    override fun hideConfirmAndSummary() {
        binding<DirectLoanViewBinding>().directLoanConfirm.visibility = View.GONE
        binding<DirectLoanViewBinding>().directLoanSummaryContainer.visibility = View.GONE
    }

    override fun navigateToConfirmation(title: String?) {
        val controller = NavHostFragment.findNavController(this)
        // The second navigation argument is always null here, and only the title varies.
        val action = ActionDirectLoanFragmentToConfirmationFragment(title, null)
        navigate(controller, action)
    }

    override fun navigateBack() {
        val controller = NavHostFragment.findNavController(this)
        controller.navigateUp()
    }

    override fun openUrl(url : String) = WebViewActivity.openFromFragment(this, url)

    override fun createPresenter(): ActivityPresenter = presenter

    private val repaymentOptionsController = RepaymentOptionsController()
    private val amountScheduleController = AmountScheduleLineItemController()

    override fun repaymentOptionClicks() : Observable<RepaymentOption> {
        return repaymentOptionsController.itemClicks
    }

    /**
     * Clears only the controller's selection state and leaves the option list in place.
     */
    override fun clearRepaymentSelection() {
        repaymentOptionsController.clearSelected()
    }

    override fun recipientContainerClicks() : Observable<Unit> {
        return binding<DirectLoanViewBinding>().directLoanRecipientContainer.clicks()
    }

    override fun recipientSubmits() : Observable<String> {
        // The Done button reads the input's text at click time, while the IME action emits from
        // the keyboard. Both are merged into a single String stream, so the presenter cannot tell
        // which one triggered a submit.
        return binding<DirectLoanViewBinding>().directLoanRecipientDone.clicks().map {
            binding<DirectLoanViewBinding>().directLoanRecipientTextInput.text()
        }.mergeWith(binding<DirectLoanViewBinding>().directLoanRecipientTextInput.imeDone())
    }

    override fun showRecipientInput() {
        // A null transition means the default one. It animates the visibility changes that follow
        // within this frame.
        TransitionManager.beginDelayedTransition(binding<DirectLoanViewBinding>().directLoanRoot, null)
        binding<DirectLoanViewBinding>().directLoanRecipientTextInputLayout.isEnabled = true
        binding<DirectLoanViewBinding>().directLoanRecipientTextInput.isEnabled = true
        binding<DirectLoanViewBinding>().directLoanRecipientInstitution.visibility = View.GONE
        binding<DirectLoanViewBinding>().directLoanRecipientDetails.visibility = View.VISIBLE
        binding<DirectLoanViewBinding>().directLoanRecipientDone.visibility = View.VISIBLE
        binding<DirectLoanViewBinding>().directLoanRecipientContainer.visibility = View.VISIBLE
        // Focus and the keyboard are requested through a posted runnable 300 ms later, not
        // straight away, so the request happens after the visibility changes above.
        binding<DirectLoanViewBinding>().directLoanRecipientTextInput.postDelayed(FocusInputRunnable(binding<DirectLoanViewBinding>().directLoanRecipientTextInput), 300L)
    }

    /**
     * The text stays in the disabled input while the institution label replaces the details and
     * Done button. The container and the input layout's enabled state are left unchanged.
     */
    override fun showRecipientInstitution(institutionName: String?) {
        TransitionManager.beginDelayedTransition(binding<DirectLoanViewBinding>().directLoanRoot, null)
        binding<DirectLoanViewBinding>().directLoanRecipientTextInput.isEnabled = false
        binding<DirectLoanViewBinding>().directLoanRecipientInstitution.text = institutionName
        binding<DirectLoanViewBinding>().directLoanRecipientDetails.visibility = View.GONE
        binding<DirectLoanViewBinding>().directLoanRecipientDone.visibility = View.GONE
        binding<DirectLoanViewBinding>().directLoanRecipientInstitution.visibility = View.VISIBLE
    }

    /**
     * Without a transition, this hides the recipient section and restores every field to the state
     * that showRecipientInput starts from.
     */
    override fun resetRecipient() {
        binding<DirectLoanViewBinding>().directLoanRecipientContainer.visibility = View.GONE
        binding<DirectLoanViewBinding>().directLoanRecipientTextInput.text = null
        binding<DirectLoanViewBinding>().directLoanRecipientInstitution.text = null
        binding<DirectLoanViewBinding>().directLoanRecipientTextInputLayout.isEnabled = true
        binding<DirectLoanViewBinding>().directLoanRecipientTextInput.isEnabled = true
        binding<DirectLoanViewBinding>().directLoanRecipientDetails.visibility = View.VISIBLE
        binding<DirectLoanViewBinding>().directLoanRecipientDone.visibility = View.VISIBLE
        binding<DirectLoanViewBinding>().directLoanRecipientInstitution.visibility = View.GONE
    }

    override fun showRepayment(viewModels: List<RepaymentOption>) {
        TransitionManager.beginDelayedTransition(binding<DirectLoanViewBinding>().directLoanRoot, null)
        binding<DirectLoanViewBinding>().directLoanRepaymentContainer.visibility = View.VISIBLE
        // The list is updated before the scroll is posted, so the scroll measures the new content.
        repaymentOptionsController.update(viewModels)
        val scrollRunnable = ScrollToRepaymentRunnable(binding<DirectLoanViewBinding>().directLoanScrollContainer)
        // After 500 ms, this scrolls to the bottom, where the newly shown repayment section sits.
        binding<DirectLoanViewBinding>().directLoanScrollContainer.postDelayed(scrollRunnable, 500L)
    }

    override fun hideRepayment() {
        binding<DirectLoanViewBinding>().directLoanRepaymentContainer.visibility = View.GONE
    }

    override fun showAmountOptions(viewModels: List<AmountOption>) {
        TransitionManager.beginDelayedTransition(binding<DirectLoanViewBinding>().directLoanRoot, null)
        binding<DirectLoanViewBinding>().directLoanAmountContainer.visibility = View.VISIBLE
        amountOptions().setOptions(viewModels)
    }

    override fun showSummary(viewModel: DirectLoanSummaryViewModel) {
        TransitionManager.beginDelayedTransition(binding<DirectLoanViewBinding>().directLoanRoot, null)
        binding<DirectLoanViewBinding>().directLoanSummaryContainer.visibility = View.VISIBLE
        binding<DirectLoanViewBinding>().directLoanConfirm.visibility = View.VISIBLE
        // The step number is fixed at "4". Only the title comes from the view model.
        binding<DirectLoanViewBinding>().directLoanSummaryStep.setTexts(
            "4", viewModel.stepTitle)
        amountBreakdownController.setData(viewModel.breakdownItems)
        binding<DirectLoanViewBinding>().directLoanSummaryScheduleTitle.text = viewModel.scheduleTitle
        // The breakdown and schedule lists are filled through their controllers, which only render
        // once setupViews has attached the adapters.
        amountScheduleController.setData(viewModel.scheduleItems)
        binding<DirectLoanViewBinding>().directLoanSummaryDetails.text = viewModel.details
        binding<DirectLoanViewBinding>().directLoanSummaryViewContract.text = viewModel.contractButtonText
        // The same 500 ms bottom scroll as in showRepayment brings the summary and confirm button
        // into view.
        val scrollRunnable = ScrollToSummaryRunnable(binding<DirectLoanViewBinding>().directLoanScrollContainer)
        binding<DirectLoanViewBinding>().directLoanScrollContainer.postDelayed(scrollRunnable, 500L)
    }

    override fun summaryContractClicks(): Observable<Unit> {
        return binding<DirectLoanViewBinding>().directLoanSummaryViewContract.clicks()
    }

    override fun showToast(stringId: Int?, text: String?) {
        // Literal text wins over the resource id. If both are null, the toast shows an empty
        // message.
        val message = text ?: stringId?.let { getString(it) }
        val activity = requireActivity()
        // The inflated view is cast to ViewGroup. That cast fails if the returned view is not a
        // ViewGroup.
        val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)
        ) as ViewGroup
        layout.findViewById<TextView>(R.id.text).text = message
        // A long-duration toast that uses the custom layout in place of the default toast view.
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

    override fun setProgressVisible(visible: Boolean) {
        // INVISIBLE keeps the progress bar's space in the layout, so toggling it does not shift
        // the views below. The section hides elsewhere use GONE.
        binding<DirectLoanViewBinding>().directLoanProgressBar.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        binding<DirectLoanViewBinding>().directLoanConfirm.isEnabled = enabled
    }

    /**
     * Each list gets a vertical LinearLayoutManager and its controller's adapter. Data pushed to a
     * controller before this runs has no RecyclerView to appear in.
     */
    override fun setupViews() {
        binding<DirectLoanViewBinding>().directLoanToolbar.uiToolbar.setTitle(R.string.direct_loans_title)

        val context = binding<DirectLoanViewBinding>().directLoanRepaymentOptions.context
        binding<DirectLoanViewBinding>().directLoanRepaymentOptions.layoutManager = LinearLayoutManager(context)
        binding<DirectLoanViewBinding>().directLoanRepaymentOptions.adapter = repaymentOptionsController.adapter
        binding<DirectLoanViewBinding>().directLoanSummaryBreakdown.layoutManager = LinearLayoutManager(binding<DirectLoanViewBinding>().directLoanSummaryBreakdown.context)
        binding<DirectLoanViewBinding>().directLoanSummaryBreakdown.adapter = amountBreakdownController.adapter
        binding<DirectLoanViewBinding>().directLoanSummarySchedule.layoutManager = LinearLayoutManager(binding<DirectLoanViewBinding>().directLoanSummarySchedule.context)
        binding<DirectLoanViewBinding>().directLoanSummarySchedule.adapter = amountScheduleController.adapter
    }

    override fun toolbarNavigationClicks(): Observable<Unit> {
        return binding<DirectLoanViewBinding>().directLoanToolbar.uiToolbar.navigationClicks()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        // attachToParent is false, so the inflated root is returned unattached for the fragment
        // machinery to add.
        return DirectLoanViewBinding.inflate(inflater, container, false)
    }
}
