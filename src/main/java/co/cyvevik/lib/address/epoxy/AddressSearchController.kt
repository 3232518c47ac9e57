/*
 * Epoxy controller that draws one row per address item plus an optional manual-entry row, and
 * exposes clicks on them as Rx streams. Callers push state through update, which stores it and
 * requests a rebuild. buildModels then reads that stored state.
 */
package co.cyvevik.lib.address.epoxy

import co.cyvevik.lib.ui.epoxy.base.BaseEpoxyController
import co.cyvevik.nelo.R

import co.cyvevik.lib.address.models.AddressItemModel
import co.cyvevik.lib.address.models.ManualEntryModel
import co.cyvevik.lib.address.viewmodel.AddressItemViewModel

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class AddressSearchController : BaseEpoxyController() {
    private var items: List<AddressItemViewModel> = emptyList()
    
    private var isManualEntryVisible: Boolean = false
    
    /**
     * Internal so ItemClickHandler can emit the tapped item, while outside code subscribes through
     * itemClicks.
     */
    internal val _itemClicks = PublishSubject.create<AddressItemViewModel>()
    val itemClicks: Observable<AddressItemViewModel>
        get() = _itemClicks
    
    private val _manualEntryClicks = PublishSubject.create<Unit>()
    val manualEntryClicks: Observable<Unit>
        get() = _manualEntryClicks
    
    override fun buildModels() {
        // Rows follow list order, each keyed by its item's own id so Epoxy can tell rows apart
        // across rebuilds.
        items.forEach {
            AddressItemModel()
                .id(it.id)
                .viewModel(it)
                .listener(ItemClickHandler(it, this))
                .addTo(this)
        }
        
        ManualEntryModel()
            .id("addressManualEntry")
            .text(2131886150)
            .drawable(R.drawable.ic_nelo_plus)
            .listener { _, _, _, _ ->
                _manualEntryClicks.onNext(Unit)
            }
            .addIf(isManualEntryVisible, this)
    }
    
    fun update(items: List<AddressItemViewModel>, isManualEntryVisible: Boolean) {
        this.items = items
        this.isManualEntryVisible = isManualEntryVisible
        requestModelBuild()
    }
}
