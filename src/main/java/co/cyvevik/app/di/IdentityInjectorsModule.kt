package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of identity verification and account recovery after a phone change. */
@Module
abstract class IdentityInjectorsModule
