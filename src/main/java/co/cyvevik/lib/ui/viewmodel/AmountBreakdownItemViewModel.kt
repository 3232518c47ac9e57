package co.cyvevik.lib.ui.viewmodel

/**
 * One line of a loan's breakdown or schedule (label and value), as the backend sends it.
 */
typealias AmountBreakdownItemViewModel = co.cyvevik.lib.networkingmodels.BreakdownLineItem
