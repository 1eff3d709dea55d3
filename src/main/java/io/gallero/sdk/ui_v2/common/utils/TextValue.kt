/*
 * Resolves "?key" texts through a localization lambda provided as a composition local. The default
 * lambda returns null, so outside GalleroTheme every reference is shown exactly as written.
 */
package io.gallero.sdk.ui_v2.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.StyledText

/**
 * Resolves a "?key" text to the localized text of that key.
 */
val LocalTextLocalization = staticCompositionLocalOf<(String) -> String?> { { null } }

/**
 * The text itself, or for a "?key" reference the localized text (the reference when none is known).
 */
@Composable
fun textValue(text: String): String =
  if (text.startsWith("?")) LocalTextLocalization.current(text.substring(1)) ?: text else text

/**
 * Both extensions resolve their text field the same way, so "?ok" with no translation shows "?ok".
 */
@Composable
fun StyledText.textValue(): String = textValue(text)

@Composable
fun ButtonConfiguration.textValue(): String = textValue(text)
