package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of repayment. */
@Module
abstract class RepaymentInjectorsModule
