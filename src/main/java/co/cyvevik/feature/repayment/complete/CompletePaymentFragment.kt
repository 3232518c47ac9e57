/*
 * Shows the details of a completed payment and implements CompletePaymentView for the injected
 * presenter. bindViewModel copies the amount, date, clabe, bank and name into the bound text
 * views. Clicks on the clabe view and on the toolbar's navigation icon are exposed as observables,
 * and navigateBack and shareText carry out the resulting actions.
 */
package co.cyvevik.feature.repayment.complete

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.lib.base.BaseFragment
import app.core.feature.repayment.complete.CompletePaymentPresenter
import app.core.feature.repayment.complete.CompletePaymentView
import app.core.feature.repayment.databinding.CompletePaymentViewBinding
import app.core.feature.repayment.model.CompletePaymentViewModel
import com.jakewharton.rxbinding4.view.clicks
import co.cyvevik.lib.ui.navigationClicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class CompletePaymentFragment : BaseFragment(), CompletePaymentView {

    @Inject
    lateinit var presenter: CompletePaymentPresenter

    /**
     * Reading binding throws if viewBinding is null, so the members that use it work only while
     * the view built by createBinding exists.
     */
    override val binding get() = viewBinding!! as CompletePaymentViewBinding

    override fun createPresenter(): ActivityPresenter = presenter

    /**
     * Emits clicks on the toolbar's navigation (back) icon.
     */
    override fun toolbarNavigationClicks(): Observable<Unit> = binding.completePaymentToolbar.uiToolbar.navigationClicks()

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * The stream is bound to the clabe view of the current binding, so a recreated view needs a
     * fresh call.
     */
    override fun clabeClicks(): Observable<Unit> = binding.completePaymentClabe.clicks()

    /**
     * Builds an ACTION_SEND intent that carries the text as a plain-text extra and starts it
     * through a chooser with no title. A null text is put as a null extra.
     */
    override fun shareText(text: String?) {
        Intent().run {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            type = "text/plain"
            startActivity(Intent.createChooser(this, null))
        }
    }

    override fun setToolbarTitle() {
        // String resource id of the toolbar title
        binding.completePaymentToolbar.uiToolbar.setTitle(2131886544)
    }

    override fun bindViewModel(viewModel: CompletePaymentViewModel) {
        binding.run {
            completePaymentAmount.text = viewModel.amount
            completePaymentDate.text = viewModel.date
            completePaymentClabe.text = viewModel.clabe
            completePaymentBank.text = viewModel.bank
            completePaymentName.text = viewModel.name
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding = CompletePaymentViewBinding.inflate(inflater, container, false)
}
