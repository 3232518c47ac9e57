/*
 * Gives this package the shared library's RepaymentOption type under the same name.
 */
package app.common.lib.ui.model

typealias RepaymentOption = co.cyvevik.lib.ui.model.RepaymentOption
