package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of sign-up. */
@Module
abstract class SignupInjectorsModule
