/*
 * Fragment that serves as the MVP view for loan details. It returns the injected presenter from
 * createPresenter and inflates LoanDetailsViewBinding in createBinding. The presenter then pushes
 * data through the show methods and receives toolbar and reference taps as Observable streams.
 * Every view method casts binding to LoanDetailsViewBinding, so it needs the binding from
 * createBinding before it is called.
 */
package co.cyvevik.feature.repayment.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import app.feature.repayment.contract.LoanDetailsPresenter
import app.feature.repayment.contract.LoanDetailsView
import app.feature.repayment.databinding.LoanDetailsViewBinding
import app.feature.repayment.model.LoanDetailsViewModel
import app.feature.repayment.model.LoanReference
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.lib.ui.alert.Alerts
import co.cyvevik.lib.ui.navigationClicks
import co.cyvevik.nelo.R
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

internal class LoanDetailsFragment : BaseFragment(), LoanDetailsView {

    /**
     * Must be assigned before createPresenter is first called, or access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: LoanDetailsPresenter

    override fun createPresenter(): ActivityPresenter = presenter

    /**
     * attachToRoot is false, so the inflated view only takes layout params from container and is
     * not added to it here.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ViewBinding =
        LoanDetailsViewBinding.inflate(inflater, container, false)

    /**
     * Inside the nested run blocks, binding's view fields and the view model's strings can be used
     * by bare name. Each string is assigned to its view unchanged.
     */
    override fun showOverview(viewModel: LoanDetailsViewModel) = viewModel.run {
        (binding as LoanDetailsViewBinding).run {
            loanDetailsOverviewAmount.text = amount
            loanDetailsOverviewAmountLabel.text = amountLabel
            loanDetailsOverviewFee.text = fee
            loanDetailsOverviewFeeLabel.text = feeLabel
            loanDetailsOverviewTax.text = tax
            loanDetailsOverviewTaxLabel.text = taxLabel
            loanDetailsOverviewProgress.updateProgress(progress)
            loanDetailsOverviewTitle.text = title
            loanDetailsOverviewDate.text = date
            loanDetailsOverviewRemainingBalanceLabel.text = remainingBalanceLabel
            loanDetailsOverviewRemainingBalance.text = remainingBalance
        }
    }

    override fun setToolbarTitle() {
        (binding as LoanDetailsViewBinding).loanDetailsToolbar.uiToolbar.setTitle(2131886547)
    }

    /**
     * A null reference hides the container and also sets both texts to null, because the safe
     * calls yield null.
     */
    override fun showReference(reference: LoanReference?) {
        (binding as LoanDetailsViewBinding).run {
            loanDetailsReferenceContainer.isVisible = reference != null
            loanDetailsReferenceLabel.text = reference?.label
            loanDetailsReference.text = reference?.reference
        }
    }

    override fun showMessage(resId: Int, text: String) {
        Alerts.showAlertDialog(requireActivity(), resId, text)
    }

    /**
     * isInvisible hides the bar but keeps its layout space, so the surrounding views do not shift.
     */
    override fun showProgress(isVisible: Boolean) {
        (binding as LoanDetailsViewBinding).loanDetailsProgressBar.isInvisible = !isVisible
    }

    /**
     * Each call builds a stream over the current binding's toolbar, so subscribing after the view
     * is recreated needs a fresh call.
     */
    override fun navigationClicks(): Observable<Unit> =
        (binding as LoanDetailsViewBinding).loanDetailsToolbar.uiToolbar.navigationClicks()

    override fun referenceClicks(): Observable<Unit> {
        return (binding as LoanDetailsViewBinding).loanDetailsReferenceContainer.clicks()
    }

    override fun showToast(text: String?) {
        val activity = requireActivity()
        // If the activity has a custom_toast_container, inflate with a non-null root attaches the
        // layout there and returns that container. Otherwise it returns the inflated layout
        // itself.
        val layout = activity.layoutInflater.inflate(
            R.layout.custom_toast,
            activity.findViewById<ViewGroup>(R.id.custom_toast_container)
        ) as ViewGroup
        val textView: TextView = layout.findViewById(R.id.text)
        textView.text = text
        Toast(activity).apply {
            duration = Toast.LENGTH_LONG
            view = layout
            show()
        }
    }

    override fun navigateBack() {
        // This moves to the parent destination of the current navigation graph entry.
        findNavController().navigateUp()
    }

}
