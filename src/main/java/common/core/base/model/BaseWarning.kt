package common.core.base.model

import co.cyvevik.lib.networkingmodels.ActionType

/**
 * A warning with a title, an optional description and an optional action.
 */
open class BaseWarning(
    open val title: String,
    open val description: String?,
    open val actionType: ActionType?,
    open val actionLabel: String?,
)
