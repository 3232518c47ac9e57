package co.cyvevik.lib.address.viewmodel

/**
 * One address suggestion: [id] is the place id (also the Epoxy model id), null texts show empty.
 */
data class AddressItemViewModel(
    val id: String,
    val mainText: String?,
    val secondaryText: String?,
)
