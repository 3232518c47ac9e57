/*
 * Displays a confirmation screen whose title and optional subtitle come from navigation arguments,
 * with a done button that pops the back stack. The injected presenter is handed to the base MVP
 * fragment, and the screen renders from its arguments in onCreateView.
 */
package co.cyvevik.feature.payment.directloan.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController

import app.common.feature.payment.directloan.confirmation.DirectLoanConfirmationContract
import app.common.feature.payment.directloan.confirmation.DirectLoanConfirmationPresenter
import app.common.lib.ui.mvp.BaseMvpFragment
import co.cyvevik.lib.ui.setOptionalText
import co.cyvevik.nelo.databinding.DirectLoanConfirmationViewBinding

import javax.inject.Inject

class DirectLoanConfirmationFragment :
        BaseMvpFragment<DirectLoanConfirmationContract>(),
        DirectLoanConfirmationContract {

    @Inject
    internal lateinit var presenter: DirectLoanConfirmationPresenter

    override fun createPresenter() = presenter

    /** Shows the backend's message; done leaves the screen. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireArguments throws if the fragment has no arguments, so this destination must be
        // reached through a navigation call that supplies them.
        val args = DirectLoanConfirmationFragmentArgs.fromBundle(requireArguments())
        return with(DirectLoanConfirmationViewBinding.inflate(inflater, container, false)) {
            directLoanConfirmationTitle.text = args.title
            directLoanConfirmationSubtitle.setOptionalText(args.subtitle)
            directLoanConfirmationDone.setOnClickListener { navigateBack() }
            root
        }
    }

    /**
     * The done button and the contract share this method, so both leave the screen the same way.
     */
    override fun navigateBack() {
        findNavController().popBackStack()
    }
}
