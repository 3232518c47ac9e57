/*
 * Shows the repayment screen as a list driven by a RepaymentController and implements
 * RepaymentView mostly by forwarding to it. Data passed to update goes straight to the controller,
 * whose adapter setupRecyclerView attaches to the recycler view. Clicks come back out through the
 * four observe methods. The injected presenter reaches the base class through createPresenter, and
 * navigation requests become actions on the fragment's NavController. Controller state is saved
 * and restored along with the fragment's instance state.
 */
package co.cyvevik.feature.repayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.modules.core.navigation.navigateTo
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.modules.common.toast.ToastUtils
import app.core.feature.repayment.NavigateToPaymentConfirmationAction
import app.core.feature.repayment.NavigateToPaymentDetailsAction
import app.core.feature.repayment.NavigateToPastPaymentDetailsAction
import app.core.feature.repayment.RepaymentPresenter
import app.core.feature.repayment.RepaymentView
import app.core.feature.repayment.data.RepaymentData
import app.core.feature.repayment.databinding.RepaymentViewBinding
import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import app.core.feature.repayment.viewmodel.RepaymentNoticeViewModel
import co.cyvevik.feature.repayment.epoxy.RepaymentController
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class RepaymentFragment : BaseFragment(), RepaymentView {

    /**
     * One controller instance lives as long as the fragment, so the adapter, the click streams and
     * the saved state all refer to the same object.
     */
    val repaymentController = RepaymentController()

    /**
     * Each observe method returns the controller's own stream rather than building a new one, so
     * subscribers receive clicks from the rows that this controller renders.
     */
    override fun observePaymentClicks(): Observable<BreakdownItem> {
        return repaymentController.paymentClicks
    }

    override fun observePastPaymentClicks(): Observable<BreakdownItem> {
        return repaymentController.pastPaymentClicks
    }

    override fun observeNoticeClicks(): Observable<Pair<ActionType, RepaymentNoticeViewModel>> {
        return repaymentController.noticeClicks
    }

    override fun observeRepaymentClicks(): Observable<Pair<ActionType, PaymentDetailsViewModel>> {
        return repaymentController.repaymentClicks
    }

    /**
     * The !! throws if binding is read while viewBinding is null, and the cast holds only because
     * createBinding inflates a RepaymentViewBinding.
     */
    override val binding get() = viewBinding!! as RepaymentViewBinding

    override fun createPresenter(): ActivityPresenter = presenter

    override fun setupRecyclerView() {
        binding.run {
            repaymentRecyclerView.layoutManager = LinearLayoutManager(repaymentRecyclerView.context)
            repaymentRecyclerView.adapter = repaymentController.adapter
        }
    }

    override fun showToast(resId: Int?, message: String?) {
        // A non-null message wins over resId; if both are null, the toast is still shown with null
        // text.
        val toastMessage = message ?: resId?.let { getString(it) }
        requireActivity().run {
            val layout = layoutInflater.inflate(R.layout.custom_toast, findViewById(R.id.custom_toast_container)) as ViewGroup
            val text: TextView = layout.findViewById(R.id.text)
            text.text = toastMessage
            Toast(this).apply {
                duration = Toast.LENGTH_LONG
                view = layout
                show()
            }
        }
    }

    override fun showDefaultError() {
        ToastUtils.showError(this)
    }

    override fun navigateToPaymentDetails(key: String) {
        findNavController().navigateTo(NavigateToPaymentDetailsAction(key))
    }

    override fun navigateToPastPaymentDetails(key: String) {
        findNavController().navigateTo(NavigateToPastPaymentDetailsAction(key))
    }

    override fun navigateToPaymentConfirmation(dateValue: String, amountDisplayValue: String) {
        // The action takes the amount first and the date second, the reverse of this method's
        // parameter order.
        findNavController().navigateTo(NavigateToPaymentConfirmationAction(amountDisplayValue, dateValue))
    }

    override fun update(data: RepaymentData) {
        repaymentController.update(data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Paired with onRestoreState, which passes the restored bundle back to the controller
        // after the base class has handled it.
        repaymentController.onSaveInstanceState(outState)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        repaymentController.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * createPresenter reads this field, so injection must happen before the base class asks for
     * the presenter.
     */
    @Inject
    lateinit var presenter: RepaymentPresenter

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = RepaymentViewBinding.inflate(inflater, container, false)
}
