package co.cyvevik.lib.networkingmodels

import m.n.a.JsonClass

/**
 * addresses has no default, so an absent or null array fails parsing.
 */
@JsonClass(generateAdapter = true)
data class AddressAutocompleteResponse(
  val addresses: List<SearchAddress>
)
