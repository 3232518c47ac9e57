package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of the payment home, inbox, search and credit limits. */
@Module
abstract class PaymentInjectorsModule
