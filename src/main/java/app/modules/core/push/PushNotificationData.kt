/*
 * Parsed form of a push message: raw strings plus the event and priority mapped onto enums, with
 * every field optional, the uuid and deep link kept as unparsed strings.
 */
package app.modules.core.push

/** A push message's data keys; each is null when the message lacks it or names no known value. */
data class PushNotificationData(
    val title: String?,
    val body: String?,
    val icon: String?,
    val event: NotificationType?,
    val deepLinkUri: String?,
    val uuid: String?,
    val priority: NotificationPriority?
)

enum class NotificationPriority {
    DEFAULT,
    HIGH,
    LOW,
    MIN,
    MAX
}

/** The server's event names, matched by constant name; the app handles none by name yet. */
enum class NotificationType
