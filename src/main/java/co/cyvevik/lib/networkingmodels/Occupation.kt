/*
 * Lists occupation categories; without a generated adapter, Moshi maps each constant by its
 * declared name, so renaming one changes its JSON value.
 */
package co.cyvevik.lib.networkingmodels

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
public enum class Occupation {
    CONTRACTOR,
    ENTREPRENEUR,
    FINANCE_SECTOR,
    HOMEMAKER,
    INDEPENDENT,
    MERCHANT,
    OTHER,
    PENSIONER,
    PRIMARY_SECTOR,
    PRIVATE_EMPLOYEE,
    PROFESSIONAL,
    PUBLIC_EMPLOYEE,
    RETIRED,
    SECONDARY_SECTOR,
    SELF_EMPLOYED,
    STUDENT,
    TERTIARY_SECTOR,
    UNEMPLOYED,
}
