package io.gallero.sdk.ui.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.example.gallero_lib_complete.R

/**
 * Mimic the [android.widget.Toast] that you can apply styles.
 *
 * Predefined values: Long = 7 seconds, Short = 4 seconds
 *
 */
class ToastView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    companion object {
        /**
         * Delays in milliseconds for Duration.SHORT and Duration.LONG, that is 4 and 7 seconds.
         */
        const val DURATION_SHORT: Long = 4000
        const val DURATION_LONG: Long = 7000
    }

    enum class Duration {
        SHORT,
        LONG
    }

    private val textView: TextView
    /**
     * One Runnable instance is reused so that removeCallbacks can find and cancel the hide posted
     * by an earlier call.
     */
    private var hideViewRunnable: Runnable? =
        Runnable {
            visibility = GONE
        }

    init {
        inflate(context, R.layout.gallero_sdk_view_toast, this)
        textView = findViewById<TextView>(R.id.gallero_sdk_view_toast_text)!!
        textView.setBackgroundResource(R.drawable.camera_hint_bg)

        // Attribute colours override the library defaults, and the array is recycled in finally
        // even if a lookup throws.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.ToastView)
        try {
            val toastBackgroundColor: Int =
                typedArray.getColor(
                    R.styleable.ToastView_toast_text_background,
                    ContextCompat.getColor(context, R.color.gallero_sdk_toast_view_color)
                )
            val toastTextColor: Int =
                typedArray.getColor(
                    R.styleable.ToastView_toast_text_color,
                    ContextCompat.getColor(context, R.color.gallero_sdk_textColorPrimary)
                )

            // Tints the camera_hint_bg drawable set above rather than replacing it.
            textView.backgroundTintList = ColorStateList.valueOf(toastBackgroundColor)
            textView.setTextColor(toastTextColor)
        } finally {
            typedArray.recycle()
        }
        // Hidden until the first showToast call.
        visibility = GONE
    }

    /**
     * Shows the given text and hides the view again after the given duration.
     */
    fun showToast(
        text: String,
        duration: Duration,
    ) {
        textView.text = text
        visibility = VISIBLE
        // Cancelling first restarts the timer. If showToast is called twice within 4 seconds, the
        // second text stays up for its full duration instead of hiding at the first deadline.
        removeCallbacks(hideViewRunnable)
        postDelayed(
            hideViewRunnable,
            when (duration) {
                Duration.SHORT -> DURATION_SHORT
                Duration.LONG -> DURATION_LONG
            },
        )
    }


    /**
     * Updates the text color of the Toast View
     */
    fun setTextColor(@ColorInt textColor: Int) {
        textView.setTextColor(textColor)
    }

    /**
     * Updates the toast background color of the Toast View
     */
    fun setToastBackgroundColor(@ColorInt backgroundColor: Int) {
        textView.backgroundTintList = ColorStateList.valueOf(backgroundColor)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops a pending hide when the view leaves the window, so a toast still visible at that
        // moment stays VISIBLE.
        removeCallbacks(hideViewRunnable)
    }
}
