package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of bill pay and the direct loan. */
@Module
abstract class BillPayInjectorsModule
