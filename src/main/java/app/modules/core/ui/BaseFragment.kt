package app.modules.core.ui

/**
 * The base fragment spelled with its View and presenter types; only the binding type is used.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias BaseFragment<V, P, B> = co.cyvevik.core.mvp.BaseFragment<B>
