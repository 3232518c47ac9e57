/*
 * Gives the networking models payment-home names and defines BillPayItem, whose id is read from
 * its private uuid through getId().
 */
package app.modules.feature.payment.entities

import app.core.ui.model.image.ThumbnailImage
import co.cyvevik.lib.networkingmodels.BillProductCategory
import co.cyvevik.lib.networkingmodels.CreditBalance

/**
 * These are aliases, not copies: an ApplicationState here is the networking model itself.
 */
typealias ApplicationState = co.cyvevik.lib.networkingmodels.ApplicationState

typealias PaymentWarning = co.cyvevik.lib.networkingmodels.PaymentWarning

/** The home's credit limits are the user's credit balance. */
typealias Limits = CreditBalance

/**
 * A top-level entry of the bill catalogue on the home: a category standing by itself ([category]
 * set: its services open), or the menu of all categories ([category] null).
 */
class BillPayItem(
    private val uuid: String,
    val label: String,
    val assets: ThumbnailImage,
    val category: BillProductCategory?
) {
    fun getId(): String = uuid
}
