package app.modules.features.payment.viewmodels

import app.core.ui.model.image.ThumbnailImage

/** A bill category as its list shows it, with the products it holds. */
data class BillCategoryViewModel(
    val uiUuid: String,
    val backgroundImage: ThumbnailImage,
    val description: String,
    val productUuids: List<String>
)
