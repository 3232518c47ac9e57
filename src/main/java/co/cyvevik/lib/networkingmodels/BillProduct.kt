/*
 * Bill product with required ids, texts and its list of supported inputs.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BillProduct(
    val uuid: String,
    val iconUuid: String,
    val title: String,
    val subtitle: String,
    val supportedInputs: List<Input>
)
