/*
 * Each constant's name is the text AnalyticsClient logs for it.
 */
package common.android.core.analytics

/** What the app reports that the user met or did. */
enum class AnalyticsEvent {
    PIN_ENTRY_PROMPT_ON_FOREGROUND
}
