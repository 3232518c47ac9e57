/*
 * Carries a warning's title, optional description and optional action, read from JSON, and passes
 * all four values to BaseWarning's constructor.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass
import common.core.base.model.BaseWarning

@JsonClass(generateAdapter = true)
data class PaymentWarning(
    override val title: String,
    override val description: String?,
    override val actionType: ActionType? = null,
    override val actionLabel: String? = null
) : BaseWarning(title, description, actionType, actionLabel)
