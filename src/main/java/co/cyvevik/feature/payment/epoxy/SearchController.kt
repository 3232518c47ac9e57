/*
 * Renders a list of bill items as search results, one row per item keyed by its identifier. Each
 * tap emits the item together with navigation extras that map the tapped view to its transition
 * name.
 */
package co.cyvevik.feature.payment.epoxy

import co.cyvevik.feature.payment.ui.BillListItemView
import co.cyvevik.feature.payment.viewmodel.BillItemViewModel
import co.cyvevik.lib.ui.epoxy.base.BaseTypedEpoxyController
import app.modules.feature.payment.models.BillListItemModel_
import app.modules.lib.navigation.extras.BillNavigationExtras
import com.airbnb.epoxy.OnModelClickListener
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class SearchController : BaseTypedEpoxyController<List<BillItemViewModel>>() {
    private val _itemClicks = PublishSubject.create<Pair<BillItemViewModel, BillNavigationExtras>>()

    /**
     * The list comes from the typed controller's data; an empty list builds no rows.
     */
    override fun buildModels(billItems: List<BillItemViewModel>) {
        billItems.forEach { item ->
            BillListItemModel_()
                .id(item.identifier)
                .billItem(item)
                .clickListener(
                    OnModelClickListener<BillListItemModel_, BillListItemView> { _, _, clickedView, _ ->
                        val extras = BillNavigationExtras(
                            mapOf(clickedView to clickedView.transitionName)
                        )

                        _itemClicks.onNext(Pair(item, extras))
                    }
                )
                .addTo(this)
        }
    }

    /**
     * This is a read-only view of the subject; taps made before a subscription are not replayed.
     */
    val itemClicks: Observable<Pair<BillItemViewModel, BillNavigationExtras>> get() = _itemClicks.hide()
}
