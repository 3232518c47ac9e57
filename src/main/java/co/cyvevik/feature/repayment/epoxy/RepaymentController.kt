/*
 * Lays out the repayment screen from one RepaymentData. update copies its four parts and requests
 * a rebuild. buildModels then emits, in order, the notice card, the header card, the upcoming
 * section and the past section, skipping any part that is null. Each kind of tap goes to its own
 * subject. Notice and header taps carry the action type together with the view model. Payment rows
 * in the upcoming and past sections report their BreakdownItem on separate streams, so a
 * subscriber can tell the two sections apart.
 */
package co.cyvevik.feature.repayment.epoxy

import app.core.feature.repayment.data.RepaymentData
import app.core.feature.repayment.viewmodel.BreakdownItem
import app.core.feature.repayment.viewmodel.PaymentDetailsViewModel
import app.core.feature.repayment.viewmodel.PaymentSectionModel
import app.core.feature.repayment.viewmodel.RepaymentNoticeViewModel
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.ui.epoxy.base.BaseEpoxyController
import co.cyvevik.nelo.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class RepaymentController : BaseEpoxyController() {

    /**
     * Each subject emits only to current subscribers and keeps no history. Each public property
     * exposes its subject through hide(), so outside code can subscribe but cannot push values.
     */
    private val _noticeClicks: PublishSubject<Pair<ActionType, RepaymentNoticeViewModel>> =
        PublishSubject.create()
    val noticeClicks: Observable<Pair<ActionType, RepaymentNoticeViewModel>>
        get() = _noticeClicks.hide()

    private val _paymentClicks: PublishSubject<BreakdownItem> = PublishSubject.create()
    val paymentClicks: Observable<BreakdownItem>
        get() = _paymentClicks.hide()

    private val _pastPaymentClicks: PublishSubject<BreakdownItem> = PublishSubject.create()
    val pastPaymentClicks: Observable<BreakdownItem>
        get() = _pastPaymentClicks.hide()

    private val _repaymentClicks: PublishSubject<Pair<ActionType, PaymentDetailsViewModel>> =
        PublishSubject.create()
    val repaymentClicks: Observable<Pair<ActionType, PaymentDetailsViewModel>>
        get() = _repaymentClicks.hide()

    private var notice: RepaymentNoticeViewModel? = null
    private var pastPaymentsSection: PaymentSectionModel? = null
    private var repaymentHeader: PaymentDetailsViewModel? = null
    private var upcomingPaymentsSection: PaymentSectionModel? = null

    /**
     * Every field is overwritten, even with null. A part missing from the new data therefore
     * disappears on the next build instead of keeping its old content.
     */
    fun update(data: RepaymentData) {
        notice = data.notice
        pastPaymentsSection = data.pastPayments
        repaymentHeader = data.header
        upcomingPaymentsSection = data.upcomingPayments
        requestModelBuild()
    }

    override fun buildModels() {
        notice?.let { viewModel ->
            repaymentNoticeView {
                id("repaymentNotice")
                viewModel(viewModel)
                // Primary and secondary buttons share one stream. They are told apart only by the
                // action type paired with the view model.
                actionListener { _, _, _, _ -> this@RepaymentController._noticeClicks.onNext(Pair(viewModel.actionType, viewModel)) }
                secondaryActionListener { _, _, _, _ ->
                    this@RepaymentController._noticeClicks.onNext(
                        Pair(
                            viewModel.secondaryActionType,
                            viewModel
                        )
                    )
                }
            }
        }
        repaymentHeader?.let { viewModel ->
            repaymentHeaderView {
                id("repaymentHeader")
                viewModel(viewModel)
                // Pairs the header's action type with its view model, both captured from the build
                // that created this model.
                actionListener { _, _, _, _ ->
                    this@RepaymentController._repaymentClicks.onNext(
                        Pair(
                            viewModel.actionType,
                            viewModel
                        )
                    )
                }
            }
        }
        upcomingPaymentsSection?.let { section ->
            repaymentSectionHeaderView {
                id("upcomingPayments")
                text(section.title)
            }
            // An empty item list still shows the section title, followed by an empty-state card.
            // For example, three items give the title and three rows; zero items give the title
            // and the empty card.
            if (section.items.isEmpty()) {
                repaymentSectionEmptyView {
                    id("upcomingPaymentsEmpty")
                    image(R.drawable.nelo_illustration_upcoming)
                    // string resource for the empty upcoming section
                    text(2131886550)
                }
            } else {
                section.items.forEach { item ->
                    paymentView {
                        id(item.id)
                        viewModel(item)
                        // Upcoming rows report to paymentClicks, while the past section below
                        // sends the same item type to pastPaymentClicks.
                        listener { _, _, _, _ -> this@RepaymentController._paymentClicks.onNext(item) }
                    }
                }
            }
        }
        pastPaymentsSection?.let { section ->
            repaymentSectionHeaderView {
                id("pastPayments")
                text(section.title)
            }
            if (section.items.isEmpty()) {
                repaymentSectionEmptyView {
                    id("pastPaymentsEmpty")
                    image(R.drawable.nelo_illustration_past)
                    // string resource for the empty past section
                    text(2131886549)
                }
            } else {
                section.items.forEach { item ->
                    paymentView {
                        id(item.id)
                        viewModel(item)
                        listener { _, _, _, _ -> this@RepaymentController._pastPaymentClicks.onNext(item) }
                    }
                }
            }
        }
    }
}
