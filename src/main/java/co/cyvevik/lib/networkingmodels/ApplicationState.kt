/*
 * Status message with a title, description, action type and label passed up to StatusMessage, plus
 * a required isRejected flag.
 */
package co.cyvevik.lib.networkingmodels

import app.core.data.models.StatusMessage
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplicationState(
  val title : String,
  val description : String?,
  val actionType: ActionType? = null,
  val actionLabel: String? = null,
  val isRejected: Boolean
) : StatusMessage(title, description, actionType, actionLabel)
