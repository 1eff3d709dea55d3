/*
 * Defines two stateless storage kinds, PUBLIC and AUTHENTICATED, in declaration order.
 */
package nl.bratero.mag.internal.storage

enum class StorageType {
    PUBLIC,

    AUTHENTICATED
}
