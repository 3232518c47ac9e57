package app.core.data.models

import co.cyvevik.lib.networkingmodels.ActionType

/**
 * A status shown with a title, an optional description and an optional action. The subclasses
 * hold the values as their own properties.
 */
open class StatusMessage(title: String, description: String?, actionType: ActionType?, actionLabel: String?)
