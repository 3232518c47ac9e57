package app.core.feature.payment.model

/** An application's state on the home; a highlighted (rejected) one takes the plain background. */
data class ApplicationStateViewModel(
    val title: String,
    val description: String?,
    val actionText: String?,
    val highlighted: Boolean
)

/** One credit line's use on the limits screen; [progress] is the used fraction, 0..1. */
data class UtilizationViewModel(
    val title: String,
    val utilization: String,
    val available: String,
    val progress: Double
)
