package co.cyvevik.lib.base

import androidx.viewbinding.ViewBinding

/**
 * The base fragment for screens that read their binding as a plain ViewBinding.
 */
typealias BaseFragment = co.cyvevik.core.mvp.BaseFragment<ViewBinding>
