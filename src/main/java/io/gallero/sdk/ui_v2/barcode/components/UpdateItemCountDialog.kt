/*
 * Renders a dialog body where the user types a new item count, checks it against a digit pattern
 * and the dialog's maximum, and passes the accepted number to onUpdateClick. UpdateItemCountDialog
 * holds the typed text and an error flag in remembered state. Each edit recomputes the flag, and
 * the flag enables or disables the update button. When the dialog opens, the field takes focus,
 * its text is selected and the software keyboard is shown. The keyboard's Done action and the
 * update button both repeat the same check before calling back, while cancel goes straight to
 * onCancelClick.
 */
package io.gallero.sdk.ui_v2.barcode.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData
import io.gallero.sdk.ui_v2.barcode.configuration.ManualCountEditDialog
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

import kotlinx.coroutines.delay

/**
 * Accepts one to six digits with no leading zero, so an empty string and "0" fail, and toInt on
 * any matching text cannot overflow an Int.
 */
private val inputRegex = Regex("^[1-9][0-9]{0,5}$") // 1..999999

@Composable
fun UpdateItemCountDialog(
    config: ManualCountEditDialog,
    dialogState: ManualEditDialogData,
    onCancelClick: () -> Unit,
    onUpdateClick: (Int) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // Seeded once from dialogState.count; because remember has no key, a later change to
        // dialogState.count does not reset the text while this composable stays in composition.
        val inputState = remember { mutableStateOf(TextFieldValue(dialogState.count.toString())) }
        // Starts false whatever the initial count is and changes only on an edit or when the clear
        // button is pressed; while it is true the update button is disabled.
        val isError = remember { mutableStateOf(false) }
        // Resolved once per composition and shared by the field's border colours and the divider
        // below the input area.
        val dividerColor = config.dividerColor.colorOrPalette()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (config.title.visible) {
                Text(
                    text = config.title.textValue(),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(config.title)
                )
                Spacer(modifier = Modifier.height(6.dp))
            }

            if (config.info.visible) {
                Text(
                    text = config.info.textValue(),
                    color = config.info.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(config.info)
                )
                Spacer(modifier = Modifier.height(6.dp))
            }

            val focusRequester = remember { FocusRequester() }
            val keyboardController = LocalSoftwareKeyboardController.current
            // Keyed on the remembered requester, so it runs once when the dialog enters
            // composition: focus is requested, and after 100 ms the software keyboard is shown if
            // a controller is available.
            LaunchedEffect(focusRequester) {
                focusRequester.requestFocus()
                delay(100)
                keyboardController?.show()
            }
            val modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { state ->
                    if (state.isFocused) {
                        // Selecting the whole text on focus makes the first keystroke replace the
                        // existing count, so focusing on "7" and typing "5" gives "5" rather than
                        // "75".
                        val text = inputState.value.text
                        inputState.value = inputState.value.copy(
                            selection = TextRange(0, text.length)
                        )
                    }
                }

            // On each edit the error flag is set unless the text matches inputRegex and parses to
            // at most dialogState.maxCount; since the pattern rejects empty text and "0", the
            // accepted range is 1 to maxCount. With maxCount 9, "5" clears the error, while "12"
            // and "" set it. Invalid text is still stored so editing can continue. Done on the
            // number keyboard submits only when the same check passes and is otherwise ignored.
            OutlinedTextField(
                modifier = modifier,
                value = inputState.value,
                onValueChange = {
                    isError.value = !(it.text.matches(inputRegex) &&
                            (it.text.isBlank() || it.text.toInt() in 0..dialogState.maxCount))
                    inputState.value = it
                },
                trailingIcon = {
                    if (inputState.value.text.isNotEmpty() && config.clearTextButton.visible) {
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .clickable {
                                    // Clearing leaves an empty field, which fails the pattern, so
                                    // the flag is set directly and the update button stays
                                    // disabled until a valid count is typed.
                                    isError.value = true
                                    inputState.value = TextFieldValue("")
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Icon(
                                Icons.Default.Close, null,
                                tint = config.clearTextButton.color.colorOrPalette()
                            )
                        }
                    }
                },
                isError = isError.value,
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (inputState.value.text.matches(inputRegex) &&
                            inputState.value.text.isNotBlank() &&
                            inputState.value.text.toInt() in 0..dialogState.maxCount
                        ) onUpdateClick(inputState.value.text.toInt())
                    }
                ),
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.outlinedTextFieldColors(
                    textColor = config.title.color.colorOrPalette(),
                    unfocusedBorderColor = dividerColor.copy(alpha = dividerColor.alpha * 0.9f),
                    focusedBorderColor = dividerColor
                )
            )
        }

        // Full-width divider, 1 dp high, drawn in the same colour as the focused field border.
        Spacer(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(dividerColor)
        )

        Column(
            modifier = Modifier
                .padding(16.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // Cancel is forwarded unchanged and is not affected by the error flag.
                GalleroButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    config = config.cancelButton,
                    onClick = onCancelClick
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Enabled only while the error flag is false, and the click repeats the Done
                // check, so onUpdateClick receives a number only when the current text parses to
                // 1..maxCount. This also covers an invalid initial count, for which the flag
                // starts false. With maxCount 9 and text "9" it receives 9.
                GalleroButton(
                    modifier = Modifier
                        .weight(1f)
                        .height(48.dp),
                    config = config.updateButton,
                    onClick = {
                        if (inputState.value.text.matches(inputRegex) &&
                            inputState.value.text.isNotBlank() &&
                            inputState.value.text.toInt() in 0..dialogState.maxCount
                        ) onUpdateClick(inputState.value.text.toInt())
                    },
                    enabled = isError.value.not()
                )
            }
        }
    }
}

/**
 * Shows the dialog with the default configuration from MultipleScanningMode, inside a padded,
 * rounded box filled with the configured sheet colour on a light grey background.
 */
@Preview
@Composable
fun UpdateItemCountDialogPreview() {
    val config = MultipleScanningMode().manualCountEditDialog
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.LightGray),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .padding(16.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(config.sheetColor.colorOrPalette()),
            contentAlignment = Alignment.TopStart
        ) {
            // A count of 7 with maxCount 9 starts the field at a valid value, so the update button
            // begins enabled.
            UpdateItemCountDialog(
                config = config,
                dialogState = ManualEditDialogData(
                    "",
                    count = 7,
                    maxCount = 9
                ),
                onCancelClick = {},
                onUpdateClick = {}
            )
        }
    }
}
