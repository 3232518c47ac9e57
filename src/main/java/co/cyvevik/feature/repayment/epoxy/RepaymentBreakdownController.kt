/*
 * Builds a breakdown list. update stores a title and items and asks Epoxy to rebuild. buildModels
 * turns them into an optional header, payment rows separated by dividers, and a closing divider.
 * Row taps are pushed to itemClicks.
 */
package co.cyvevik.feature.repayment.epoxy

import app.core.feature.repayment.viewmodel.BreakdownItem
import co.cyvevik.lib.ui.epoxy.base.BaseEpoxyController
import co.cyvevik.lib.ui.epoxy.divider.dividerView
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class RepaymentBreakdownController : BaseEpoxyController() {

    private val _itemClicks: PublishSubject<BreakdownItem> = PublishSubject.create()
    /**
     * A PublishSubject keeps no history, so taps made before a subscriber attaches are lost;
     * hide() stops callers from emitting into it.
     */
    val itemClicks: Observable<BreakdownItem>
        get() = _itemClicks.hide()

    private var title: String? = null
    private var breakdown: List<BreakdownItem>? = null

    fun update(title: String?, breakdown: List<BreakdownItem>) {
        this.title = title
        this.breakdown = breakdown
        requestModelBuild()
    }

    override fun buildModels() {
        title?.let { itemTitle ->
            repaymentSectionHeaderView {
                id("title")
                text(itemTitle)
            }
        }
        // Each row gets its own divider before it, and one more closes the list. Two items give
        // divider, row, divider, row, lastDivider. An empty or still null list shows only
        // lastDivider.
        breakdown?.forEachIndexed { i, item ->
            dividerView { id(i) }
            paymentView {
                id(item.id)
                viewModel(item)
                // The four click arguments are ignored; the item captured in this build is what
                // gets emitted.
                listener { _, _, _, _ -> this@RepaymentBreakdownController._itemClicks.onNext(item) }
            }
        }
        dividerView { id("lastDivider") }
    }
}
