/*
 * Dagger module that provides one shared SimpleSavePref built from the application context.
 */
package com.pellevel.commons

import android.content.Context

import com.pellevel.commons.persistence.SimpleSavePref

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Singleton

@Module
class ApplicationModule {

  @Singleton
  @Provides
  fun provideSimplePrefSave(@ApplicationContext appContext: Context): SimpleSavePref = SimpleSavePref().apply {
    setup(appContext)
  }

}
