/*
 * Screen for the details of one past payment, acting as the view side of a presenter pair. The
 * injected presenter pushes data in through bindDetails, updateBreakdown, showProgress, showToast
 * and the navigate methods. It reads user input from the Observables returned by
 * breakdownItemClicks and navigationClicks. The breakdown list is drawn by a
 * RepaymentBreakdownController whose adapter initView attaches to the RecyclerView. Every view
 * access goes through binding, which throws while the base class holds no viewBinding.
 */
package co.cyvevik.feature.repayment.past

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.core.feature.repayment.databinding.PastPaymentDetailsViewBinding
import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.model.PastPaymentDetailsViewModel
import app.core.feature.repayment.past.PastPaymentDetailsFragmentDirections
import app.core.feature.repayment.past.PastPaymentDetailsPresenter
import app.core.feature.repayment.past.PastPaymentDetailsView
import app.modules.core.navigation.navigateTo
import co.cyvevik.lib.base.BaseFragment
import co.cyvevik.lib.ui.navigationClicks
import co.cyvevik.feature.repayment.epoxy.RepaymentBreakdownController
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class PastPaymentDetailsFragment : BaseFragment(), PastPaymentDetailsView {

    @Inject
    lateinit var presenter: PastPaymentDetailsPresenter
    override fun createPresenter() = presenter

    /**
     * Casts the base class's nullable viewBinding to this screen's binding type, and the !! makes
     * any access while it is null throw.
     */
    override val binding get() = viewBinding!! as PastPaymentDetailsViewBinding

    /**
     * Held by the fragment rather than the view, so the same controller and its click stream
     * survive view re-creation while initView reattaches its adapter.
     */
    private val breakdownController = RepaymentBreakdownController()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding {
        // attachToParent is false because the fragment framework adds the returned root to
        // container itself.
        return PastPaymentDetailsViewBinding.inflate(inflater, container, false)
    }

    override fun initView() {
        binding.pastPaymentDetailsToolbar.uiToolbar.setTitle(2131886551)
        binding.pastPaymentDetailsBreakdown.apply {
            // The RecyclerView lays out no rows until a layout manager is set, giving a plain
            // vertical list here.
            layoutManager = LinearLayoutManager(context)
            adapter = breakdownController.adapter
        }
    }

    /**
     * The controller's click stream is returned as is, so the presenter sees each tapped breakdown
     * row directly.
     */
    override fun breakdownItemClicks(): Observable<BreakdownItem> {
        return breakdownController.itemClicks
    }

    /**
     * The three label and value pairs come straight from the view model, and nothing is formatted
     * here.
     */
    override fun bindDetails(viewModel: PastPaymentDetailsViewModel) = with(binding) {
        pastPaymentDetailsDateLabel.text = viewModel.dateLabel
        pastPaymentDetailsDate.text = viewModel.date
        pastPaymentDetailsAmountLabel.text = viewModel.amountLabel
        pastPaymentDetailsAmount.text = viewModel.amount
        pastPaymentDetailsClaveLabel.text = viewModel.claveLabel
        pastPaymentDetailsClave.text = viewModel.clave
    }

    override fun updateBreakdown(title: String?, breakdown: List<BreakdownItem>) {
        // The title, which may be null, and the rows are handed to the controller that feeds the
        // list adapter.
        breakdownController.update(title, breakdown)
    }

    override fun navigateToLoanDetails(key: String) {
        // key travels as the argument of the action to the loan details destination.
        val direction = PastPaymentDetailsFragmentDirections.actionPastPaymentDetailsFragmentToLoanDetailsFragment(key)
        findNavController().navigateTo(direction)
    }

    override fun navigationClicks(): Observable<Unit> {
        return binding.pastPaymentDetailsToolbar.uiToolbar.navigationClicks()
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    override fun showProgress(show: Boolean) {
        // INVISIBLE keeps the bar's layout space, so the surrounding views do not shift when
        // progress toggles.
        binding.pastPaymentDetailsProgressBar.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun showToast(textId: Int?, text: String?) {
        // text takes priority over textId, so ("Done" with any id) shows "Done", while both null
        // leave the message null and the toast text empty.
        val message = text ?: textId?.let { getString(it) }
        val activity = requireActivity()
        // Custom toast layout with the message in its text view
        val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)
        ) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        textView.text = message
        val toast = Toast(activity)
        toast.duration = Toast.LENGTH_LONG
        toast.view = layout
        toast.show()
    }

}
