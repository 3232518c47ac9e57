/*
 * Drives the repayment overview: onCreate prepares the list, subscribes to four click streams and
 * requests the loan payments once. Upcoming and past rows open their detail screens by row id. The
 * header's action, and a notice action whose type is in REPAY_ACTIONS, open the payment
 * confirmation with that item's date and amount. The response becomes RepaymentData, where a
 * missing notice or header turns into null. One CompositeDisposable holds everything and is
 * cleared on destroy.
 */
package app.core.feature.repayment

import android.os.Bundle
import app.core.feature.repayment.data.RepaymentData
import app.core.feature.repayment.viewmodel.toSectionModel
import app.core.feature.repayment.viewmodel.toViewModel
import co.cyvevik.core.mvp.ActivityPresenter
import co.cyvevik.core.network.NeloApi
import co.cyvevik.core.network.errorText
import co.cyvevik.lib.networkingmodels.ActionType
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * Loads the user's loan payments into the overview; a payment opens its details, and the header's
 * action or a repay notice opens the SPEI instructions for that amount and date.
 */
class RepaymentPresenter @Inject constructor(
    private val view: RepaymentView,
    private val neloApi: NeloApi,
    private val moshi: Moshi
) : ActivityPresenter {

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        view.setupRecyclerView()
        disposables.addAll(
            view.observePaymentClicks().subscribe { view.navigateToPaymentDetails(it.id) },
            view.observePastPaymentClicks().subscribe { view.navigateToPastPaymentDetails(it.id) },
            view.observeRepaymentClicks().subscribe { (_, header) ->
                view.navigateToPaymentConfirmation(header.date, header.amount)
            },
            view.observeNoticeClicks().filter { (type, _) -> type in REPAY_ACTIONS }.subscribe { (_, notice) ->
                view.navigateToPaymentConfirmation(notice.date, notice.amount)
            },
            neloApi.getLoanPayments()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    view.update(
                        RepaymentData(
                            response.notice?.toViewModel(),
                            response.header?.toViewModel(),
                            response.upcomingPayments.toSectionModel(),
                            response.pastPayments.toSectionModel()
                        )
                    )
                }, { e ->
                    val message = e.errorText(moshi)
                    // With no parsed server text the view shows its own default error; otherwise
                    // only the text goes to the toast.
                    if (message == null) view.showDefaultError() else view.showToast(null, message)
                })
        )
    }

    override fun onDestroy() {
        disposables.clear()
    }

    private companion object {
        /**
         * Only notice clicks carrying one of these types lead to the confirmation; other notice
         * actions are dropped by the filter.
         */
        val REPAY_ACTIONS = setOf(ActionType.REPAY_LOAN, ActionType.REPAYMENT, ActionType.GO_TO_REPAYMENT)
    }
}
