/*
 * Gives injection the licence manager held by SapSingleton, or a new one when none has been set.
 */
package io.gallero.sdk.security

import android.app.Application
import io.gallero.sap.SapManager
import javax.inject.Provider

/**
 * Hands out the SDK's licence manager; without an initialize, a manager over the key stored now.
 */
class SapProvider(private val application: Application) : Provider<SapManager> {
    /**
     * The fallback manager is made on every call and is not stored in SapSingleton.
     */
    override fun get(): SapManager = SapSingleton.getInstance() ?: SapManager(application)
}
