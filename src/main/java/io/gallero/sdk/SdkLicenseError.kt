/*
 * Defines a license error whose message falls back to a default text.
 */
package io.gallero.sdk

class SdkLicenseError(
        val errorMessage: String? = null
) : Error(errorMessage ?: "License is not valid or feature not available")
