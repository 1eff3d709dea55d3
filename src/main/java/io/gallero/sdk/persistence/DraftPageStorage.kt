package io.gallero.sdk.persistence

import java.io.File

/**
 * The storage of draft pages: pages snapped or imported but not yet part of a document.
 */
class DraftPageStorage(override val pagesDirectory: File, settings: PageStorageSettings) : PageStorageBase(settings)
