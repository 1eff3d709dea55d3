/*
 * Dagger module that binds IDispatchersProvider; the method, whatever its name, is unscoped, so
 * every request gets a new DefaultDispatchersProvider.
 */
package io.gallero.sdk.ui_v2.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.ui_v2.common.coroutines.DefaultDispatchersProvider
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider

@Module
class DispatchersModule {
    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider = DefaultDispatchersProvider()
}
