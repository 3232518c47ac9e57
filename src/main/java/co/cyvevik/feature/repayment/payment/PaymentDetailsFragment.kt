/*
 * Screen for the details of one payment, driven by an injected presenter through the
 * PaymentDetailsView methods. The presenter fills the date and amount fields and the breakdown
 * list, toggles progress, shows toasts and triggers navigation. It listens to breakdown row clicks
 * and toolbar navigation clicks through the exposed Observables. A RepaymentBreakdownController
 * owns the list rows, and initView wires its adapter into the RecyclerView. All view access goes
 * through binding, which throws while no viewBinding is held.
 */
package co.cyvevik.feature.repayment.payment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.core.feature.repayment.databinding.PaymentDetailsViewBinding
import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import app.core.feature.repayment.payment.PaymentDetailsFragmentDirections
import app.core.feature.repayment.payment.PaymentDetailsPresenter
import app.core.feature.repayment.payment.PaymentDetailsView
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.lib.ui.navigationClicks
import co.cyvevik.feature.repayment.epoxy.RepaymentBreakdownController
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class PaymentDetailsFragment : BaseFragment(), PaymentDetailsView {

    @Inject
    lateinit var presenter: PaymentDetailsPresenter
    override fun createPresenter() = presenter

    /**
     * The !! turns any access while the base class holds no viewBinding into an exception, so
     * calls must come while the view exists.
     */
    override val binding get() = viewBinding!! as PaymentDetailsViewBinding

    /**
     * Kept at fragment scope, so the click stream given to the presenter stays the same across
     * view re-creation.
     */
    private val breakdownController = RepaymentBreakdownController()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        // The container is only used for layout parameters, and the fragment framework attaches
        // the root itself.
        return PaymentDetailsViewBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.paymentDetailsToolbar.uiToolbar.setTitle(2131886551)
        binding.paymentDetailsBreakdown.apply {
            layoutManager = LinearLayoutManager(context)
            // The controller's adapter is reattached on each initView, since a new RecyclerView
            // comes with each new view.
            adapter = breakdownController.adapter
        }
    }

    override fun breakdownItemClicks(): Observable<BreakdownItem> {
        return breakdownController.itemClicks
    }

    /**
     * Only date and amount are bound, each as a label and value pair taken unchanged from the view
     * model.
     */
    override fun bindDetails(viewModel: PaymentDetailsViewModel) = with(binding) {
        paymentDetailsDateLabel.text = viewModel.dateLabel
        paymentDetailsDate.text = viewModel.date
        paymentDetailsAmountLabel.text = viewModel.amountLabel
        paymentDetailsAmount.text = viewModel.amount
    }

    override fun updateBreakdown(title: String?, breakdown: List<BreakdownItem>) {
        // A null title is passed through, and the controller decides what the list then shows.
        breakdownController.update(title, breakdown)
    }

    override fun navigateToLoanDetails(key: String) {
        // key becomes the navigation argument for the loan details screen.
        val direction = PaymentDetailsFragmentDirections.actionPaymentDetailsFragmentToLoanDetailsFragment(key)
        findNavController().navigateTo(direction)
    }

    override fun navigationClicks(): Observable<Unit> {
        return binding.paymentDetailsToolbar.uiToolbar.navigationClicks()
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun showProgress(show: Boolean) {
        // INVISIBLE rather than GONE keeps the layout stable while loading.
        binding.paymentDetailsProgressBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun showToast(textId: Int?, text: String?) {
        // A non-null text wins over textId, and the resource is only looked up when text is null.
        val message = text ?: textId?.let { getString(it) }
        val activity = requireActivity()
        // Custom toast layout with the message in its text view
        val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)
        ) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        textView.text = message
        // Toast shows the custom layout as its view for the long duration.
        val toast = Toast(activity)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

}
