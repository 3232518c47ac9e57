package app.modules.feature.upgrade

import java.io.Serializable

/** What the splash hands the upgrade wall: a title, the message and the link of the update. */
data class UpgradeData(
    val title: String?,
    val message: String?,
    val deepLink: String?
) : Serializable
