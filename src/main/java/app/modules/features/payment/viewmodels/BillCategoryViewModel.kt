package app.modules.features.payment.viewmodels

import app.core.ui.model.image.ThumbnailImage

/** A bill category as its list shows it, with the products it holds. */
data class BillCategoryViewModel(
    val uuid: String,
    val backgroundImage: ThumbnailImage,
    val name: String,
    val productUuids: List<String>
)
