/*
 * Wraps an inflated layout holding a text cancel button and an icon cancel button, and shows at
 * most one of them at a time. setText and setImageDrawableResource each make their own button
 * visible and hide the other, so whichever was called last decides what appears. Click listeners
 * and colours are applied to both buttons together, so they behave alike whichever one is shown.
 */
package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import io.gallero.sdk.ui.base.databinding.GalleroCancelButtonBinding

/**
 * View that contains:
 *
 * - a [TextView] that is visible only if user set the Cancel-button with Text
 *
 * - an [ImageView] that is visible only if user set the Cancel-button with Icon
 *
 * @see R.layout.gallero_cancel_button
 *
 */
class CancelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout's views become children of this FrameLayout.
     */
    val binding =  GalleroCancelButtonBinding.inflate(LayoutInflater.from(context), this, true)

    var isAllCaps: Boolean
        get() = binding.cancelBtn.isAllCaps
        set(value) {
            binding.cancelBtn.isAllCaps = value
        }

    /**
     * The listener receives the clicked child button as its view, not this CancelView. A null
     * listener still installs wrappers that do nothing, so hasOnClickListeners returns true
     * afterwards.
     */
    override fun setOnClickListener(clickListener: OnClickListener?) {
        binding.cancelBtn.setOnClickListener { clickListener?.onClick(it) }
        binding.cancelIconBtn.setOnClickListener { clickListener?.onClick(it) }
    }

    /**
     * True only when both buttons have listeners, which setOnClickListener always installs as a
     * pair.
     */
    override fun hasOnClickListeners() : Boolean {
        return binding.cancelBtn.hasOnClickListeners() && binding.cancelIconBtn.hasOnClickListeners()
    }

    fun setText(text: String) {
        binding.cancelBtn.text = text
        // An empty string hides the text button as well, and since the icon is hidden too, nothing
        // is shown.
        binding.cancelBtn.visibility = if (text != "") VISIBLE else GONE
        binding.cancelIconBtn.visibility = GONE
    }

    /**
     * Shows the icon and hides the text button, reversing setText.
     */
    fun setImageDrawableResource(@DrawableRes res: Int) {
        binding.cancelIconBtn.setImageDrawable(ContextCompat.getDrawable(binding.cancelBtn.context, res))
        binding.cancelIconBtn.visibility = VISIBLE
        binding.cancelBtn.visibility = GONE
    }

    /**
     * Both overloads colour both buttons at once: the text button always takes a single colour
     * int, while the icon takes a state list here or a single colour in the overload below.
     */
    fun setColorFilter(iconButtonState: ColorStateList, @ColorInt textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonState)
    }

    fun setColorFilter(@ColorInt  iconButtonColor: Int, @ColorInt  textButtonColor: Int) {
        binding.cancelBtn.setTextColor(textButtonColor)
        binding.cancelIconBtn.setColorFilter(iconButtonColor)
    }
}
