package co.cyvevik.lib.ui.viewmodel

/**
 * One instalment of a loan's schedule (due date and amount), as the backend sends it.
 */
typealias LoanScheduleItemViewModel = co.cyvevik.lib.networkingmodels.BreakdownLineItem
