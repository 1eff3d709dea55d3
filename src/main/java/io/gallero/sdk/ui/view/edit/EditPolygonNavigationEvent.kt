/*
 * Save event whose page BaseCroppingActivity returns as the screen's result.
 */
package io.gallero.sdk.ui.view.edit

import io.gallero.sdk.persistence.Page
import io.gallero.sdk.ui.utils.Event

sealed class EditPolygonNavigationEvent : Event {

    data class Save(val page: Page) : EditPolygonNavigationEvent()
}
