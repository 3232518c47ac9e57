package app.core.network.errors

/**
 * Base of the error bodies the backend sends with a failed call.
 */
open class ApiError(open val message: String?, open val status: Int?)
