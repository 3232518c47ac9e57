package app.core.feature.repayment.payment

import android.os.Bundle
import app.core.feature.repayment.viewmodel.toBreakdownItem
import app.core.feature.repayment.viewmodel.toViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorBody
import co.cyvevik.lib.networkingmodels.ErrorDetails
import co.cyvevik.nelo.R
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads one upcoming payment by its key and the loans it covers; a loan opens its details.
 */
class PaymentDetailsPresenter @Inject constructor(
    private val view: PaymentDetailsView,
    private val args: PaymentDetailsFragmentArgs,
    private val neloApi: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.initView()
        view.showProgress(true)
        disposables.addAll(
            view.breakdownItemClicks().subscribe { view.navigateToLoanDetails(it.id) },
            view.navigationClicks().subscribe { view.navigateBack() },
            neloApi.getUpcomingPayment(args.key)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { view.showProgress(false) }
                .subscribe({ response ->
                    view.bindDetails(response.overview.toViewModel())
                    view.updateBreakdown(response.section.title, response.section.payments.map { it.toBreakdownItem() })
                }, { e ->
                    val message = e.errorBody<ErrorDetails>(moshi)?.message
                    view.showToast(if (message == null) R.string.wtf_error_oops else null, message)
                })
        )
    }

    override fun onDestroy() {
        disposables.clear()
    }
}
