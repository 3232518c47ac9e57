package co.cyvevik.feature.payment.directloan.confirmation

import androidx.navigation.fragment.findNavController

import app.common.feature.payment.directloan.confirmation.DirectLoanConfirmationContract
import app.common.feature.payment.directloan.confirmation.DirectLoanConfirmationPresenter
import app.common.lib.ui.mvp.BaseMvpFragment

import javax.inject.Inject

class DirectLoanConfirmationFragment :
        BaseMvpFragment<DirectLoanConfirmationContract>(),
        DirectLoanConfirmationContract {

    @Inject
    internal lateinit var presenter: DirectLoanConfirmationPresenter

    /**
     * presenter is lateinit, so calling this before injection throws.
     */
    override fun createPresenter() = presenter

    /**
     * This pops only this destination off the back stack.
     */
    override fun navigateBack() {
        findNavController().popBackStack()
    }
}
