package co.cyvevik.lib.ui.model

/**
 * A repayment option as the lists show it: the backend's option (uuid, title, subtitle) itself.
 */
typealias RepaymentOption = co.cyvevik.lib.networkingmodels.RepaymentOption
