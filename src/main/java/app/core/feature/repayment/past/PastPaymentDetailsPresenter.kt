/*
 * Supplies BreakdownDetailsPresenter's load for a past payment. It fetches the payment by its
 * navigation key and maps the response header's labels and values into
 * PastPaymentDetailsViewModel, taking the amount's displayValue. It pairs that model with the
 * response section, which the base turns into breakdown rows.
 */
package app.core.feature.repayment.past

import app.core.feature.repayment.BreakdownDetailsPresenter
import app.core.feature.repayment.model.PastPaymentDetailsViewModel
import co.cyvevik.core.network.NeloApi
import com.squareup.moshi.Moshi
import javax.inject.Inject

/**
 * One past payment by its key, with its SPEI tracking key (clave), and the loans it paid.
 */
class PastPaymentDetailsPresenter @Inject constructor(
    view: PastPaymentDetailsView,
    moshi: Moshi,
    private val args: PastPaymentDetailsFragmentArgs,
    private val neloApi: NeloApi
) : BreakdownDetailsPresenter<PastPaymentDetailsViewModel>(view, moshi) {

    override fun load() = neloApi.getPastPayment(args.key).map { response ->
        response.header.run {
            PastPaymentDetailsViewModel(dateLabel, dateValue, amountLabel, amountValue.displayValue, claveLabel, claveValue)
        } to response.section
    }
}
