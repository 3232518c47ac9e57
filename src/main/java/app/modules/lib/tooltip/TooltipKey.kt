/*
 * Each constant's name is the key of its stored count, so renaming one restarts that count.
 */
package app.modules.lib.tooltip

/**
 * The tooltips whose showings are counted.
 */
enum class TooltipKey {
    TOOLTIP_KEY_CREDIT_OVERVIEW
}
