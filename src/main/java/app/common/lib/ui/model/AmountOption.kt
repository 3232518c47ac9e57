package app.common.lib.ui.model

typealias AmountOption = app.shared.lib.ui.model.AmountOption
