/*
 * Turns the network bill models into the payment screens' view models, wrapping each thumbnail in
 * ThumbnailImage and the product's supported inputs in AccountIdViewModel.
 */
package co.cyvevik.feature.payment.viewmodel

import app.core.payment.model.account.AccountIdViewModel
import app.core.ui.model.image.ThumbnailImage
import co.cyvevik.lib.networkingmodels.BillItem
import co.cyvevik.lib.networkingmodels.BillProduct
import co.cyvevik.lib.networkingmodels.GetBillProductResponse
import co.cyvevik.lib.networkingmodels.Thumbnail

fun BillItem.toViewModel() = BillItemViewModel(identifier, title, subtitle, ThumbnailImage.of(thumbnail))

fun BillProduct.toViewModel(icon: Thumbnail) =
    BillProductViewModel(uuid, title, subtitle, ThumbnailImage.of(icon), AccountIdViewModel(supportedInputs))

/**
 * The product's view model takes the response's icon, not one of its own.
 */
fun GetBillProductResponse.toViewModel() = product.toViewModel(icon)
