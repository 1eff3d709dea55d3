package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.core.ClientCredentials

interface ValidClientCredentials : Registered {
    suspend fun clientCredentialsNeedsRefresh(): Boolean

    suspend fun getClientCredentials(): Result<ClientCredentials>

    fun refreshClientCredentials()

    companion object {
        // Prefixed with "Registered." because this state is a sub-state of Registered.
        const val name = "Registered.ValidClientCredentials"
    }
}
