/*
 * Dialog fragment built from two parcelables in its arguments. newInstance stores the dialog's
 * configuration and the scan result. onCreateView reads them back to fill the title, the message
 * with the plate appended, and the two buttons with their colours. The buttons only report to the
 * host activity when it is a BaseLicensePlateScannerActivity, and the dialog never dismisses
 * itself.
 */
package io.gallero.sdk.ui.view.licenseplate.dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui.view.licenseplate.BaseLicensePlateScannerActivity
import io.gallero.sdk.ui.view.licenseplate.entity.LicensePlateScannerResult

/**
 * Shows a scanned licence plate and asks the user to confirm it or scan again; the answer goes to
 * the screen, a [BaseLicensePlateScannerActivity].
 */
class LicensePlateConfirmationDialog : DialogFragment() {

    /**
     * Read from the arguments on every access. requireArguments throws if the fragment was made
     * without newInstance's arguments, and !! throws if a key is absent.
     */
    private val configuration: LicensePlateDialogConfig
        get() = requireArguments().getParcelable(CONFIGURATION)!!

    private val result: LicensePlateScannerResult
        get() = requireArguments().getParcelable(RESULT)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.gallero_sdk_dialog_license_plate_normal, container, false)
        val configuration = configuration
        dialog?.setTitle(configuration.dialogTitle)
        view.requireViewById<TextView>(R.id.gallero_sdk_view_license_plate_text).text =
            "${configuration.dialogMessage}\n${result.result.licensePlate}"
        val confirm = view.requireViewById<Button>(R.id.gallero_sdk_view_license_plate_confirm_button)
        val retry = view.requireViewById<Button>(R.id.gallero_sdk_view_license_plate_retry_button)
        confirm.text = configuration.confirmButtonText
        retry.text = configuration.retryButtonText
        retry.setTextColor(configuration.accentColor)
        // When filled, the accent tints the confirm button's background and filledButtonTextColor
        // colours its text. Otherwise the accent only colours its text. The retry text always
        // takes the accent.
        if (configuration.isButtonFilled) {
            confirm.backgroundTintList = ColorStateList.valueOf(configuration.accentColor)
            confirm.setTextColor(configuration.filledButtonTextColor)
        } else {
            confirm.setTextColor(configuration.accentColor)
        }
        // Because of the safe cast, a tap does nothing when the host is some other activity.
        confirm.setOnClickListener { (activity as? BaseLicensePlateScannerActivity)?.onLicensePlateConfirmed(result) }
        retry.setOnClickListener { (activity as? BaseLicensePlateScannerActivity)?.onLicensePlateRejected() }
        return view
    }

    companion object {
        const val TAG = "LicensePlateConfirmationDialog"
        private const val CONFIGURATION = "CONFIGURATION"
        private const val RESULT = "RESULT"

        @JvmStatic
        fun newInstance(configuration: LicensePlateDialogConfig, result: LicensePlateScannerResult) =
            LicensePlateConfirmationDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(CONFIGURATION, configuration)
                    putParcelable(RESULT, result)
                }
            }
    }
}
