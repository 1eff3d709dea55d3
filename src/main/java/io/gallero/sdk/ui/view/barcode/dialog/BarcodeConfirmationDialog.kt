/*
 * Builds the confirmation dialog from the configuration and scan result that newInstance stores in
 * its arguments. The text lists every barcode item, placed after the configured message when there
 * is one. The buttons take their titles and colours from the configuration. Each button first
 * tells the hosting activity, if it implements the callback interface, and then dismisses the
 * dialog.
 */
package io.gallero.sdk.ui.view.barcode.dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.gallero_lib_complete.R
import io.gallero.sdk.barcode.entity.BarcodeScanningResult

/**
 * Shows a scanned result and asks the user to confirm it or scan again; the answer goes to the
 * activity, a [BarcodeConfirmationDialogInterface].
 */
class BarcodeConfirmationDialog : DialogFragment() {

    /**
     * Re-reads the arguments on every access. requireArguments throws if the dialog was created
     * without arguments, and the !! throws if the key is absent, so the dialog must be created
     * through newInstance.
     */
    private val configuration: BarcodeConfirmationDialogConfiguration
        get() = requireArguments().getParcelable(CONFIGURATION)!!

    private val result: BarcodeScanningResult
        get() = requireArguments().getParcelable(RESULT)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The dialog cannot be dismissed with back or by tapping outside, so it closes only
        // through its two buttons.
        isCancelable = false
        val view = inflater.inflate(R.layout.gallero_sdk_dialog_barcode_normal, container, false)
        // Read once into a local variable, so the rest of the method does not parcel the same
        // configuration out of the bundle again.
        val configuration = configuration
        dialog?.setTitle(configuration.title)
        // The items are joined one per line. For example, with TYPE_AND_CODE, items QR_CODE "abc"
        // and CODE_128 "123" give "QR_CODE: abc\nCODE_128: 123".
        val text = result.barcodeItems.joinToString("\n") {
            when (configuration.dialogTextFormat) {
                BarcodeDialogFormat.CODE -> it.textWithExtension
                BarcodeDialogFormat.TYPE_AND_CODE -> "${it.barcodeFormat.name}: ${it.textWithExtension}"
            }
        }
        // A message goes on its own line above the codes. A null message shows only the codes.
        view.requireViewById<TextView>(R.id.gallero_sdk_view_barcode_text).text =
            configuration.message?.let { "$it\n$text" } ?: text
        val confirm = view.requireViewById<Button>(R.id.gallero_sdk_view_barcode_confirm_button)
        val retry = view.requireViewById<Button>(R.id.gallero_sdk_view_barcode_retry_button)
        confirm.text = configuration.confirmButtonTitle
        retry.text = configuration.retryButtonTitle
        retry.setTextColor(configuration.buttonsAccentColor)
        // A filled confirm button gets the accent colour as its background tint and the separate
        // filled text colour. Otherwise only its text takes the accent, like the retry button.
        if (configuration.isConfirmButtonFilled) {
            confirm.backgroundTintList = ColorStateList.valueOf(configuration.buttonsAccentColor)
            confirm.setTextColor(configuration.filledConfirmButtonTextColor)
        } else {
            confirm.setTextColor(configuration.buttonsAccentColor)
        }
        confirm.setOnClickListener {
            (activity as? BarcodeConfirmationDialogInterface)?.onBarcodeConfirmed(result)
            dismiss()
        }
        retry.setOnClickListener {
            (activity as? BarcodeConfirmationDialogInterface)?.onBarcodeRejected()
            dismiss()
        }
        return view
    }

    companion object {
        private const val CONFIGURATION = "CONFIGURATION"
        private const val RESULT = "RESULT"

        /**
         * The configuration and result travel in the arguments bundle rather than a constructor,
         * so a fragment recreated after a configuration change can read them again.
         */
        @JvmStatic
        fun newInstance(configuration: BarcodeConfirmationDialogConfiguration, result: BarcodeScanningResult) =
            BarcodeConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(CONFIGURATION, configuration)
                    putParcelable(RESULT, result)
                }
            }
    }
}
