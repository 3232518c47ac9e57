package co.cyvevik.app.di

import app.modules.feature.support.SupportModule
import app.modules.feature.upgrade.UpgradeModule
import co.cyvevik.feature.support.SupportActivity
import co.cyvevik.feature.upgrade.UpgradeActivity
import co.cyvevik.lib.web_view.WebViewActivity
import common.android.core.webview.WebViewModule
import dagger.Module
import dagger.android.ContributesAndroidInjector

/** @ContributesAndroidInjector entries of the account side: account, settings, security, upgrade, support, web view. */
@Module
abstract class AccountInjectorsModule {

    @ContributesAndroidInjector(modules = [UpgradeModule::class])
    abstract fun upgradeActivity(): UpgradeActivity

    @ContributesAndroidInjector(modules = [SupportModule::class])
    abstract fun supportActivity(): SupportActivity

    @ContributesAndroidInjector(modules = [WebViewModule::class])
    abstract fun webViewActivity(): WebViewActivity
}
