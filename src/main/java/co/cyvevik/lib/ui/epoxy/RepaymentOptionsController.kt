package co.cyvevik.lib.ui.epoxy

import co.cyvevik.lib.ui.epoxy.base.BaseEpoxyController
import co.cyvevik.lib.ui.model.RepaymentOptionModel_
import co.cyvevik.lib.ui.viewmodel.RepaymentOptionViewModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Holds the option list and the selected index and rebuilds the Epoxy models whenever either
 * changes. A click emits the option on itemClicks and then marks its position as selected, so at
 * most one card shows as selected.
 */
class RepaymentOptionsController : BaseEpoxyController() {

    private val _itemClicks: PublishSubject<RepaymentOptionViewModel> = PublishSubject.create()

    private var items: List<RepaymentOptionViewModel>? = null
    private var selectedPosition: Int? = null

    /**
     * Skips a new request while a build is pending, since buildModels reads the latest fields
     * whenever it runs.
     */
    private fun buildIfNotRequested() {
        if (!hasPendingModelBuild()) {
            requestModelBuild()
        }
    }

    internal fun handleClick(position: Int, viewModel: RepaymentOptionViewModel) {
        _itemClicks.onNext(viewModel)

        selectedPosition = position

        buildIfNotRequested()
    }

    override fun buildModels() {
        // Until update is called, items is null and no models are added.
        items?.also { items ->
            items.forEachIndexed { index, item ->
                RepaymentOptionModel_().run {
                    id(index)
                    viewModel(item)
                    clickListener { model, parentView, clickedView, position ->
                        handleClick(position, model.viewModel())
                    }
                    // A null selection, or an index past the end of the list, leaves every card
                    // unselected.
                    selected(selectedPosition == index)
                    add(this)
                }
            }
        }
    }

    fun clearSelected() {
        selectedPosition = null

        buildIfNotRequested()
    }

    /**
     * hide() keeps callers from pushing values into the subject.
     */
    val itemClicks: Observable<RepaymentOptionViewModel> get() =
        _itemClicks.hide()

    fun update(
        items: List<RepaymentOptionViewModel>,
        selectedPosition: Int? = null
    ) {
        this.items = items
        this.selectedPosition = selectedPosition

        buildIfNotRequested()
    }
}
