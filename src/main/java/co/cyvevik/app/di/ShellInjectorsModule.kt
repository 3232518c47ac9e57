package co.cyvevik.app.di

import dagger.Module

/** @ContributesAndroidInjector entries of the app shell: splash, logged-in main, PIN unlock, offboarding, push. */
@Module
abstract class ShellInjectorsModule
