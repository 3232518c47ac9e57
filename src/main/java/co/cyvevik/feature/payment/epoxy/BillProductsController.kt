/*
 * Renders bill products as tiles inside a single carousel with the fixed id "carousel" and turns
 * tile taps into a stream of the tapped product. Each tile's listener holds the product it was
 * built from and forwards it to a private subject, exposed read-only as itemClicks. An empty list
 * yields a carousel with no tiles.
 */
package co.cyvevik.feature.payment.epoxy

import android.view.View

import co.cyvevik.feature.payment.viewmodel.BillProductViewModel
import co.cyvevik.lib.ui.epoxy.base.BaseTypedEpoxyController

import app.modules.feature.payment.models.CarouselModel_
import app.common.feature.payment.epoxy.PaymentItemModel_

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

class BillProductsController : BaseTypedEpoxyController<List<BillProductViewModel>>() {

    private val _itemClicks = PublishSubject.create<BillProductViewModel>()
    val itemClicks: Observable<BillProductViewModel> get() = _itemClicks.hide()

    override fun buildModels(viewModels: List<BillProductViewModel>) {
        CarouselModel_()
                .id("carousel")
                .models(viewModels.map { billProduct ->
                    PaymentItemModel_()
                            .id(billProduct.productUuid)
                            .iconRes(billProduct.thumbnail.iconRes)
                            .logoUrl(billProduct.thumbnail.imageUrl)
                            .backgroundColor(billProduct.thumbnail.colorHex)
                            .text(billProduct.title)
                            .spanSizeOverride(SingleSpanLookup)
                            .onClick(ProductClickListener(billProduct, this, viewModels))
                })
                .addTo(this)
    }

    @Suppress("UNUSED_PARAMETER")
    private class ProductClickListener<T: EpoxyModel<*>, V>(
            private val model: BillProductViewModel,
            private val controller: BillProductsController,
            private val viewModels: List<BillProductViewModel>
    ) : OnModelClickListener<T, V> {
        override fun onClick(
                model: T,
                parentView: V,
                clickedView: View,
                position: Int
        ) {
            // this.model is the captured product; the bare name model would refer to the clicked
            // Epoxy model parameter, which shadows the field.
            controller._itemClicks.onNext(this.model)
        }
    }

    private object SingleSpanLookup : EpoxyModel.SpanSizeOverrideCallback {
        /**
         * Returning 1 keeps every tile to a single span.
         */
        override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int) = 1
    }
}
