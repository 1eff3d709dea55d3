/*
 * Dialog fragment that receives the optional configuration through its arguments from newInstance.
 * In onCreateView it overrides the layout's title, message and button text and colours with
 * whichever errorDialog fields are set. Its button first tells a
 * BaseMedicalCertificateRecognizerActivity host that the dialog closed, which restarts scanning,
 * and then dismisses the dialog.
 */
package io.gallero.sdk.ui.view.mc

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.example.gallero_lib_complete.R
import io.gallero.sdk.ui.configuration.json.toSdk
import io.gallero.sdk.ui.view.mc.configuration.json.MedicalCertificateRecognizerJsonConfiguration

/**
 * Tells the user that the certificate could not be read; its button closes it and the screen scans again.
 * Its texts and colours are the configuration's `errorDialog*` fields, else the screen's own texts.
 */
class MedicalCertificateErrorDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        val view = inflater.inflate(R.layout.gallero_sdk_dialog_mc, container, false)
        // A null configuration, which newInstance allows, becomes an empty one, so every field is
        // null and the layout's own texts stay.
        val params = requireArguments().getParcelable<MedicalCertificateRecognizerJsonConfiguration>(CONFIGURATION) ?: MedicalCertificateRecognizerJsonConfiguration()
        params.errorDialogTitle?.let { view.requireViewById<TextView>(R.id.title).text = it }
        params.errorDialogMessage?.let { view.requireViewById<TextView>(R.id.subtitle).text = it }
        val button = view.requireViewById<Button>(R.id.gallero_sdk_view_mc_confirm_button)
        params.errorDialogOkButton?.let { button.text = it }
        val accent = params.errorDialogAccentColor?.toSdk()
        // Without an accent colour the button keeps its layout look even if filled is true. If
        // filled is set but there is no filled text colour, only the background is tinted.
        if (accent != null && params.errorDialogOkButtonFilled == true) {
            button.backgroundTintList = ColorStateList.valueOf(accent)
            params.errorDialogOkButtonFilledTextColor?.let { button.setTextColor(it.toSdk()) }
        } else if (accent != null) {
            button.setTextColor(accent)
        }
        // The activity is told before dismiss, so the view model has already reset its step and
        // frame flag when the dialog goes away.
        button.setOnClickListener {
            (activity as? BaseMedicalCertificateRecognizerActivity)?.onErrorDialogClosed()
            dismiss()
        }
        return view
    }

    companion object {
        const val TAG = "MedicalCertificateErrorDialog"
        private const val CONFIGURATION = "CONFIGURATION"

        @JvmStatic
        fun newInstance(params: MedicalCertificateRecognizerJsonConfiguration?) = MedicalCertificateErrorDialog().apply {
            arguments = Bundle().apply { putParcelable(CONFIGURATION, params) }
        }
    }
}
