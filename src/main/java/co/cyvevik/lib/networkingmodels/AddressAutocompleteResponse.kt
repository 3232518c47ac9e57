/*
 * Holds the list of SearchAddress entries for an autocomplete response.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressAutocompleteResponse(
  val addresses: List<SearchAddress>
)
