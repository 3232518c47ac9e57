/*
 * Turns a list of bill categories into one carousel of tiles and republishes tile taps as a stream
 * of the tapped category. Each tile carries a listener bound to its own category. That listener
 * pushes into a private subject, which subscribers reach only through the read-only itemClicks
 * view.
 */
package co.cyvevik.feature.payment.epoxy

import android.view.View

import co.cyvevik.lib.ui.epoxy.base.BaseTypedEpoxyController

import app.modules.feature.payment.models.CarouselModel_
import app.common.feature.payment.epoxy.PaymentItemModel_
import app.modules.features.payment.viewmodels.BillCategoryViewModel

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class BillCategoriesController : BaseTypedEpoxyController<List<BillCategoryViewModel>>() {

    /**
     * A PublishSubject delivers only clicks made after a subscriber attaches; taps made before
     * that are dropped.
     */
    private val _itemClicks = PublishSubject.create<BillCategoryViewModel>()
    /**
     * hide() stops callers from casting back to the subject and emitting their own events.
     */
    val itemClicks: Observable<BillCategoryViewModel> get() = _itemClicks.hide()

    override fun buildModels(viewModels: List<BillCategoryViewModel>) {
        // A single carousel with the fixed id "carousel" holds every category, and each item is
        // keyed by uuid, which should be unique within the list. An empty list yields an empty
        // carousel.
        CarouselModel_()
                .id("carousel")
                .models(viewModels.map { viewModel ->
                    PaymentItemModel_()
                            .id(viewModel.uuid)
                            .iconRes(viewModel.backgroundImage.iconRes)
                            .logoUrl(viewModel.backgroundImage.imageUrl)
                            .backgroundColor(viewModel.backgroundImage.colorHex)
                            .text(viewModel.name)
                            .spanSizeOverride(SingleSpanLookup)
                            .onClick(CategoryClickListener(viewModel, this, viewModels))
                })
                .addTo(this)
    }

    @Suppress("UNUSED_PARAMETER")
    private class CategoryClickListener<T: EpoxyModel<*>, V>(
            private val viewModel: BillCategoryViewModel,
            private val controller: BillCategoriesController,
            private val viewModels: List<BillCategoryViewModel>
    ) : OnModelClickListener<T, V> {
        /**
         * Ignores the model, views and position, and emits the category captured when the tile was
         * built.
         */
        override fun onClick(
                model: T,
                parentView: V,
                clickedView: View,
                position: Int
        ) {
            controller._itemClicks.onNext(viewModel)
        }
    }

    /**
     * Each tile takes one span whatever the grid's total span count is, for example 1 of 4.
     */
    private object SingleSpanLookup : EpoxyModel.SpanSizeOverrideCallback {
        override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = 1
    }
}
