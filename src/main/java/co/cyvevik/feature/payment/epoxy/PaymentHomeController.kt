/*
 * Holds the latest payment home data in five nullable fields and turns it into an Epoxy list: an
 * application state card, a warning card, a limits card with an optional tooltip, then headed
 * carousels of suggested billers and top-level bill items. update() replaces the fields and asks
 * for a build, and buildModels() reads them when the build runs. Clicks from the models are pushed
 * into private PublishSubjects and exposed as read-only Observables. A long press on a suggested
 * biller opens a popup menu that routes to either the remove stream or the suggested-item stream.
 */
package co.cyvevik.feature.payment.epoxy

import android.view.Gravity
import android.view.View
import co.cyvevik.feature.payment.ui.ApplicationStateView
import co.cyvevik.feature.payment.ui.LimitsView
import co.cyvevik.feature.payment.ui.PaymentItemView
import co.cyvevik.feature.payment.ui.PaymentWarningView
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.ui.epoxy.base.BaseEpoxyController
import co.cyvevik.nelo.R
import app.modules.feature.payment.models.ApplicationStateModel_
import app.modules.feature.payment.models.CarouselModel_
import app.modules.feature.payment.models.HeaderModel_
import app.modules.feature.payment.models.LimitsModel_
import app.modules.feature.payment.models.PaymentItemModel_
import app.modules.feature.payment.models.PaymentWarningModel_
import app.modules.feature.payment.entities.ApplicationState
import app.modules.feature.payment.entities.BillPayItem
import app.modules.feature.payment.entities.Limits
import app.modules.feature.payment.entities.PaymentWarning
import app.modules.feature.payment.data.PaymentHomeData
import app.modules.lib.navigation.extras.BillNavigationExtras
import app.modules.lib.tooltip.TooltipKey
import app.modules.lib.tooltip.manager.TooltipManager
import androidx.appcompat.widget.PopupMenu
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.OnModelLongClickListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import com.skydoves.balloon.OnBalloonDismissListener
import timber.log.Timber

/**
 * The tooltip manager is used twice: to decide whether the credit overview tooltip is shown during
 * a build, and to record a showing when that tooltip is dismissed.
 */
class PaymentHomeController(private val tooltipManager: TooltipManager) : BaseEpoxyController() {
    /**
     * Every emission made by this controller puts null as the String half of the pair.
     */
    private val _actionClicks = PublishSubject.create<Pair<ActionType, String?>>()
    private val _billPayItemClicks = PublishSubject.create<BillPayItem>()
    private val _creditLimitsClicks = PublishSubject.create<Unit>()
    private val _directLoanClicks = PublishSubject.create<Unit>()
    private val _removeSuggestedItemClicks = PublishSubject.create<BillItemViewModel>()
    private val _suggestedItemClicks = PublishSubject.create<Pair<BillItemViewModel, BillNavigationExtras>>()

    /**
     * Each field stays null until update() is called, and a null field leaves its section out of
     * the build.
     */
    private var applicationState: ApplicationState? = null
    private var billPayTopLevelItems: List<BillPayItem>? = null
    private var limits: Limits? = null
    private var paymentWarning: PaymentWarning? = null
    private var suggestedBillers: List<BillItemViewModel>? = null

    /**
     * These create a fresh listener on every build, capturing the biller it was built for.
     */
    private fun BillItemViewModel.suggestedItemClicks() =
        SuggestedItemClickListener(this)

    private fun BillItemViewModel.suggestedItemLongClicks() =
        SuggestedItemLongClickListener(this)

    /**
     * buildModels() reads the fields when the build runs, so a build that is already pending will
     * see values assigned just now; several quick update() calls therefore lead to a single build.
     */
    private fun buildIfNotRequested() {
        if (!hasPendingModelBuild()) {
            requestModelBuild()
        }
    }

    /**
     * This returns null when no items were given; buildModels() also skips an empty list. Each
     * model is keyed by getId() so Epoxy can diff the carousel across builds.
     */
    private fun getBillPayTopLevelCarouselItems() =
        billPayTopLevelItems
            ?.map { billPayItem ->
                PaymentItemModel_()
                    .id(billPayItem.getId())
                    .iconRes(billPayItem.assets.iconRes)
                    .imageUrl(billPayItem.assets.imageUrl)
                    .title(billPayItem.label)
                    .spanSizeOverride(SingleSpanLookup)
                    .clickListener(billPayItem.clicks())
            }


    /**
     * Same mapping as the top-level items, keyed by identifier, with a long-click listener added
     * that opens the context menu.
     */
    private fun getSuggestedBillPayCarouselItems() =
        suggestedBillers
            ?.map { suggestedBillPayItem ->
                PaymentItemModel_()
                    .id(suggestedBillPayItem.identifier)
                    .iconRes(suggestedBillPayItem.thumbnail.iconRes)
                    .imageUrl(suggestedBillPayItem.thumbnail.imageUrl)
                    .title(suggestedBillPayItem.title)
                    .spanSizeOverride(SuggestedItemSpanLookup)
                    .clickListener(suggestedBillPayItem.suggestedItemClicks())
                    .longClickListener(suggestedBillPayItem.suggestedItemLongClicks())
            }

    /**
     * The popup is anchored to the pressed view and aligned to its end. Once show() returns, the
     * result is always true, which marks the long press as consumed.
     */
    private fun showContextMenu(itemView: View, item: BillItemViewModel): Boolean =
        PopupMenu(itemView.context, itemView, Gravity.END)
            .apply {
                menuInflater.inflate(R.menu.bill_context_meu, menu)
                // The listener returns true for the two known menu ids and false for any other id,
                // so unknown items are reported as not handled.
                setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.bill_context_remove ->
                            _removeSuggestedItemClicks.onNext(item)
                        // This matches a plain tap: the extras are empty and carry no shared
                        // views.
                        R.id.bill_context_new_transaction ->
                            _suggestedItemClicks.onNext(Pair(item, BillNavigationExtras()))
                        else -> {
                            Timber.d("Cannot handle recipient context menu item $it")
                            return@setOnMenuItemClickListener false
                        }
                    }

                    true
                }
            }.run {
                // throws IllegalStateException when the popup has no anchor
                show()
            }.let { true }

    /**
     * The order of addTo calls sets the screen order. Fixed string ids keep each single card
     * stable across rebuilds.
     */
    override fun buildModels() {
        applicationState?.let { state ->
            ApplicationStateModel_()
                .id("applicationState")
                .applicationState(state)
                .clickListener(state.clicks())
                .addTo(this)
        }

        paymentWarning?.let { warning ->
            PaymentWarningModel_()
                .id("paymentWarning")
                .paymentWarning(warning)
                .clickListener(warning.clicks())
                .addTo(this)
        }

        // The tooltip flag is checked again on every build; the showing count is raised only in
        // CreditOverviewTooltipListener, after a dismissal.
        limits?.let { limits ->
            val shouldShowTooltip =
                tooltipManager.shouldBeShown(TooltipKey.TOOLTIP_KEY_CREDIT_OVERVIEW, limit = 1)
            LimitsModel_()
                .id("limitsView")
                .limits(limits)
                .creditLimitsClickListener(limits.creditClicks())
                .directLoanClickListener(limits.directLoanClicks())
                .showTooltip(shouldShowTooltip)
                .tooltipCallback(CreditOverviewTooltipListener())
                .addTo(this)
        }

        // Inside apply, this refers to the model list, so addTo needs the labelled controller. The
        // header is added only together with a non-empty carousel.
        getSuggestedBillPayCarouselItems()
            ?.apply {
                if (isNotEmpty()) {
                    HeaderModel_()
                        .id("suggested")
                        .titleRes(R.string.recipients_suggested)
                        .addTo(this@PaymentHomeController)
                    CarouselModel_()
                        .id("suggestedBillPayCarouselItems")
                        .models(this)
                        .addTo(this@PaymentHomeController)
                }
            }

        // This is the same pattern as the suggested section, but the header also has a subtitle.
        getBillPayTopLevelCarouselItems()
            ?.apply {
                if (isNotEmpty()) {
                    HeaderModel_()
                        .id("servicesAndRecharges")
                        .titleRes(R.string.payment_home_services_recharges_title)
                        .subtitleRes(R.string.payment_home_services_recharges_subtitle)
                        .addTo(this@PaymentHomeController)
                    CarouselModel_()
                        .id("billPayTopLevelCarouselItems")
                        .models(this)
                        .addTo(this@PaymentHomeController)
                }
            }
    }

    /**
     * Both listeners emit only Unit, so subscribers learn that a tap happened but not which limits
     * it came from.
     */
    private fun Limits.creditClicks() =
        OnModelClickListener<LimitsModel_, LimitsView> { _, _, _, _ -> _creditLimitsClicks.onNext(Unit) }

    private fun Limits.directLoanClicks() =
        OnModelClickListener<LimitsModel_, LimitsView> { _, _, _, _ -> _directLoanClicks.onNext(Unit) }

    private fun BillPayItem.clicks() =
        OnModelClickListener<PaymentItemModel_, PaymentItemView> { _, _, _, _ ->
            _billPayItemClicks.onNext(this)
        }

    /**
     * The action type is read from the state bound to the clicked model, and it must be non-null.
     */
    private fun ApplicationState.clicks() =
        OnModelClickListener<ApplicationStateModel_, ApplicationStateView> { model, _, _, _ ->
            _actionClicks.onNext(Pair(model.applicationState.actionType!!, null))
        }

    /**
     * This reads the warning bound to the clicked model, in the same way as the application state
     * card.
     */
    private fun PaymentWarning.clicks() =
        OnModelClickListener<PaymentWarningModel_, PaymentWarningView> { model, _, _, _ ->
            _actionClicks.onNext(Pair(model.paymentWarning.actionType!!, null))
        }

    /**
     * Each item takes one span whatever the total count; for example, with 4 total spans, an item
     * takes 1.
     */
    private object SingleSpanLookup : EpoxyModel.SpanSizeOverrideCallback {
        override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = 1
    }

    private object SuggestedItemSpanLookup : EpoxyModel.SpanSizeOverrideCallback {
        override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = 1
    }

    /**
     * All five fields are overwritten, so a null in the data removes that section at the next
     * build.
     */
    fun update(data: PaymentHomeData) {
        applicationState = data.applicationState
        paymentWarning = data.paymentWarning
        billPayTopLevelItems = data.billPayTopLevelItems
        suggestedBillers = data.suggestedBillers
        limits = data.limits
        buildIfNotRequested()
    }

    // Counts how often the credit overview tooltip was shown
    private inner class CreditOverviewTooltipListener : OnBalloonDismissListener {
        /**
         * A showing is counted on dismissal, not when the tooltip is displayed.
         */
        override fun onBalloonDismiss() {
            tooltipManager.recordShowing(TooltipKey.TOOLTIP_KEY_CREDIT_OVERVIEW)
        }
    }

    private inner class SuggestedItemClickListener(val item: BillItemViewModel) :
        OnModelClickListener<PaymentItemModel_, PaymentItemView> {
        override fun onClick(
            model: PaymentItemModel_,
            parentView: PaymentItemView,
            clickedView: View,
            position: Int
        ) {
            // A new, empty BillNavigationExtras is sent for each tap.
            _suggestedItemClicks.onNext(Pair(item, BillNavigationExtras()))
        }
    }

    private inner class SuggestedItemLongClickListener(val item: BillItemViewModel) :
        OnModelLongClickListener<PaymentItemModel_, PaymentItemView> {
        override fun onLongClick(
            model: PaymentItemModel_?,
            parentView: PaymentItemView,
            clickedView: View,
            position: Int
        ): Boolean {
            // The Boolean from showContextMenu tells Epoxy whether the long press was consumed.
            return showContextMenu(clickedView, item)
        }
    }

    /**
     * hide() stops callers from casting back to the subject and pushing events. A PublishSubject
     * does not replay, so clicks made before a subscription are lost.
     */
    val actionClicks: Observable<Pair<ActionType, String?>> get() = _actionClicks.hide()
    val billPayItemClicks: Observable<BillPayItem> get() = _billPayItemClicks.hide()
    val creditLimitsClicks: Observable<Unit> get() = _creditLimitsClicks.hide()
    val directLoanClicks: Observable<Unit> get() = _directLoanClicks.hide()
    val removeSuggestedItemClicks: Observable<BillItemViewModel> get() = _removeSuggestedItemClicks.hide()
    val suggestedItemClicks: Observable<Pair<BillItemViewModel, BillNavigationExtras>> get() =
        _suggestedItemClicks.hide()
}
