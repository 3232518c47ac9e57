/*
 * Displays the result of a bill payment as the view half of an MVP pair, with the injected
 * presenter supplied to BaseFragment through createPresenter. render copies a
 * BillPayConfirmationViewModel onto the screen. The copy, action and done buttons are exposed as
 * Observables, and showSnackbar, openUrl and goBack carry out the commands that answer them.
 */
package co.cyvevik.feature.payment.billpay.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.mvp.BaseFragment
import app.client.common.ui.message.Snackbars
import co.cyvevik.core.extensions.text
import app.client.feature.payment.billpay.confirmation.BillPayConfirmationPresenter
import app.client.feature.payment.billpay.confirmation.BillPayConfirmationView
import app.client.feature.payment.databinding.BillPayConfirmationViewBinding
import co.cyvevik.feature.payment.viewmodel.BillPayConfirmationViewModel
import co.cyvevik.lib.ui.setOptionalText
import co.cyvevik.lib.web_view.WebViewActivity
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class BillPayConfirmationFragment : BaseFragment<BillPayConfirmationViewBinding>(), BillPayConfirmationView {

    @Inject
    lateinit var presenter: BillPayConfirmationPresenter

    override fun showSnackbar(resId: Int, text: String) {
        Snackbars.show(requireActivity(), resId, text)
    }

    override fun copyClicks(): Observable<String> = with(binding.billPayConfirmationCopyableText) {
        // Reads the text at each click, so the emitted string is whatever the latest render placed
        // there, not the value present at subscription.
        clicks().map { text() }
    }

    override fun render(viewModel: BillPayConfirmationViewModel) {
        with(binding) {
            billPayConfirmationMessage.text = viewModel.message
            // The reference and the action label go through setOptionalText, while the message
            // above is assigned as is.
            billPayConfirmationCopyableText.setOptionalText(viewModel.confirmationReference)
            billPayConfirmationAction.setOptionalText(viewModel.actionLabel)
        }
    }

    override fun goBack() {
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun createPresenter(): ActivityPresenter = presenter

    override fun doneClicks(): Observable<Unit> = binding.billPayConfirmationDone.clicks()

    override fun createBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): BillPayConfirmationViewBinding = BillPayConfirmationViewBinding.inflate(inflater, parent, false)

    override fun actionClicks(): Observable<Unit> = binding.billPayConfirmationAction.clicks()

    override fun openUrl(url: String) {
        // Opens the page in WebViewActivity, started from this fragment, instead of moving within
        // the navigation graph.
        WebViewActivity.openFromFragment(this, url)
    }
}
