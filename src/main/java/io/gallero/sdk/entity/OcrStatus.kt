/*
 * Maps each OCR scheduling state to a stored integer id; an unknown id resolves to NOT_SCHEDULED.
 */
package io.gallero.sdk.entity

enum class OcrStatus(val databaseId: Int) {
    NOT_SCHEDULED(0),
    DONE(1),
    RUNNING(2),
    PENDING(3),
    PENDING_FORCED(4),
    PENDING_ON_CHARGER(5);

    companion object {
        @Suppress("unused")
        @JvmStatic
        fun getByDatabaseId(id: Int) = values().find { it.databaseId == id } ?: NOT_SCHEDULED
    }
}
