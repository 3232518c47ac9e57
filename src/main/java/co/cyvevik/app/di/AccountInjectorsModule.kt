package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of the account side: account, settings, security, upgrade, support, web view. */
@Module
abstract class AccountInjectorsModule
