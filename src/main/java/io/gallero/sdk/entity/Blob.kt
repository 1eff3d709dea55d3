/*
 * Holds a pair of local and remote path strings as a value: equality and hashing use both paths,
 * so equal pairs match in sets and maps.
 */
package io.gallero.sdk.entity

class Blob(val localPath: String, val remotePath: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Blob) return false
        return this.localPath == other.localPath && this.remotePath == other.remotePath
    }

    override fun hashCode(): Int {
        // Combines the two hashes as 31 times local plus remote, so swapping the paths usually
        // changes the hash.
        return 31 * localPath.hashCode() + remotePath.hashCode()
    }

    override fun toString(): String {
        return "Blob{" +
                "localPath='" + localPath + '\''.toString() +
                ", remotePath='" + remotePath + '\''.toString() +
                '}'.toString()
    }

}
