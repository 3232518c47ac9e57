package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of the logged-out side: phone verification, log-in, PIN recovery. */
@Module
abstract class LoggedOutInjectorsModule
