package nl.bratero.mag.network

/**
 * Carries a [NetworkResponse] that the gateway answered with an error.
 */
class NetworkResponseException(val networkResponse: NetworkResponse) :
    Exception("Network response with status code ${networkResponse.statusCode}")
