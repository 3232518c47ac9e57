/*
 * Repayment cards take the list's RepaymentOption directly as their view model.
 */
package co.cyvevik.lib.ui.viewmodel

typealias RepaymentOptionViewModel = co.cyvevik.lib.ui.model.RepaymentOption
