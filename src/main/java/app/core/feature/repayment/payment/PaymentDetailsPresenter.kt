/*
 * Supplies BreakdownDetailsPresenter's load for an upcoming payment. It fetches the payment by its
 * navigation key, converts the overview with the same toViewModel the repayment header uses, and
 * pairs it with the loans section.
 */
package app.core.feature.repayment.payment

import app.core.feature.repayment.BreakdownDetailsPresenter
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import app.core.feature.repayment.viewmodel.toViewModel
import co.cyvevik.core.network.NeloApi
import com.squareup.moshi.Moshi
import javax.inject.Inject

/**
 * One upcoming payment by its key, and the loans it covers.
 */
class PaymentDetailsPresenter @Inject constructor(
    view: PaymentDetailsView,
    moshi: Moshi,
    private val args: PaymentDetailsFragmentArgs,
    private val neloApi: NeloApi
) : BreakdownDetailsPresenter<PaymentDetailsViewModel>(view, moshi) {

    override fun load() = neloApi.getUpcomingPayment(args.key).map { it.overview.toViewModel() to it.section }
}
