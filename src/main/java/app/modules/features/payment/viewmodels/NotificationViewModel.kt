/*
 * Flattens an inbox notification into a row model, with one set of fields for each button.
 */
package app.modules.features.payment.viewmodels

import co.cyvevik.lib.networkingmodels.ActionType
import co.cyvevik.lib.networkingmodels.InboxNotification

/**
 * One inbox notification. A button shows when its text is set; its action goes out with its URL
 * ("" when the action carries none).
 */
data class NotificationViewModel(
    val id: String,
    val title: String,
    val description: String?,
    val actionText: String?,
    val secondaryActionText: String?,
    val primaryAction: ActionType?,
    val primaryUrl: String,
    val secondaryAction: ActionType?,
    val secondaryUrl: String
) {
    companion object {
        /**
         * Both buttons are read the same way, and a missing action leaves its text and type null
         * and its URL empty. For example, with no secondary action, secondaryActionText and
         * secondaryAction are null and secondaryUrl is "".
         */
        fun of(notification: InboxNotification) = with(notification) {
            NotificationViewModel(
                id = uuid,
                title = title,
                description = description,
                actionText = action?.label,
                secondaryActionText = secondaryAction?.label,
                primaryAction = action?.type,
                primaryUrl = action?.payload.orEmpty(),
                secondaryAction = secondaryAction?.type,
                secondaryUrl = secondaryAction?.payload.orEmpty()
            )
        }
    }
}
