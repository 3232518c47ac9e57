package app.common.feature.payment.directloan.confirmation

import app.modules.lock.pin.mvp.MvpPresenter
import javax.inject.Inject

/** The "loan sent" screen has nothing to load or watch; back leaves it. */
class DirectLoanConfirmationPresenter @Inject constructor(
    @Suppress("unused") private val view: DirectLoanConfirmationContract
) : MvpPresenter<DirectLoanConfirmationContract>
