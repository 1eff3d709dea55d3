/*
 * Reads src_tint from the XML attributes in the constructor and applies it as the image tint list.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageButton
import com.example.gallero_lib_complete.R

/**
 * Image button whose icon takes its tint from a [ColorStateList], so that it follows the button's
 * pressed and checked states (attribute `src_tint`).
 */
class TintableImageButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageButton(context, attrs) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageButton)
        try {
            // Without the attribute nothing is set. recycle sits in finally, so the typed array is
            // released even if reading throws.
            typedArray.getColorStateList(R.styleable.TintableImageButton_src_tint)?.let { setColorFilter(it) }
        } finally {
            typedArray.recycle()
        }
    }

    /**
     * This overload takes a ColorStateList and sets it as imageTintList.
     */
    fun setColorFilter(colors: ColorStateList) {
        imageTintList = colors
    }
}
