/*
 * Shows styled Material snackbars: a numeric type picks the background colour and either a start
 * icon or, for type 4, an indefinite bar with a spinner. showMessage builds the snackbar into the
 * shared mSnackBar and then shows it; showResource only resolves the text first. Only the most
 * recently built snackbar is kept, and updateSnackbarQueue shows whatever it holds.
 */
package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.almevel.meeting4display.R

object SnackbarHelper {

    /**
     * Holds the last snackbar built; reading it before any buildSnackbar call throws because it is
     * lateinit.
     */
    lateinit var mSnackBar: Snackbar

    object SnackbarDisplay {

        fun showResource(
            view: View,
            type: Int,
            textResourceId: Int
        ) {
            val resources = view.resources
            showMessage(view, type, resources.getText(textResourceId))
        }


        fun showMessage(
            view: View,
            type: Int,
            text: CharSequence
        ) {
            buildSnackbar(view, type, text)
            updateSnackbarQueue()
        }

        fun buildSnackbar(
            view: View,
            type: Int,
            text: CharSequence
        ) {
            // Type 4 stays on screen until something dismisses it, and all other types use the
            // long duration.
            val duration: Int = if (type == 4) BaseTransientBottomBar.LENGTH_INDEFINITE else BaseTransientBottomBar.LENGTH_LONG

            val snackbar = Snackbar.make(view, text, duration)
            mSnackBar = snackbar

            // type: 1 success, 2 info, 3 warning, 4 indefinite with a progress bar
            val colorId: Int
            val iconId: Int
            val isLoading: Boolean
            // Only types 1 to 4 reach the styling below; 0 and any other value throw before the
            // snackbar is shown.
            when (type) {
                0 -> throw NullPointerException()
                1 -> {
                    colorId = R.color.myColorGreen
                    iconId = R.drawable.action_ok
                    isLoading = false
                }
                2 -> {
                    colorId = R.color.myColorCement
                    iconId = R.drawable.action_info
                    isLoading = false
                }
                3 -> {
                    colorId = R.color.myColorOrange
                    iconId = R.drawable.action_warning
                    isLoading = false
                }
                4 -> {
                    colorId = R.color.myColorElephant
                    // -1 marks "no icon" and is tested below.
                    iconId = -1
                    isLoading = true
                }
                else -> throw NoWhenBranchMatchedException()
            }
            val snackView = snackbar.view
            snackView.setBackgroundColor(ContextCompat.getColor(mSnackBar.view.context, colorId))
            val textView = snackView.findViewById<TextView>(R.id.snackbar_text)!!
            // getDimension returns pixels, hence the PX unit; a scaled unit would resize the text
            // a second time.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textView.context.resources.getDimension(R.dimen.dim_text_view_custom_snack_bar_text_size)
            )
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.myColorWhite))
            if (iconId != -1) {
                textView.compoundDrawablePadding =
                    textView.context.resources.getDimensionPixelOffset(R.dimen.dim_image_view_custom_snack_bar_margin)
                // The icon sits at the start of the text, separated by the padding set above.
                textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
            }
            if (isLoading) {
                // The spinner is inserted at index 0 of the text view's parent, so it is laid out
                // before the message.
                val view = textView.parent as ViewGroup
                val progressBar = ProgressBar(
                    mSnackBar.context, null, android.R.attr.progressBarStyleLarge
                )
                val relativeLayout = RelativeLayout(mSnackBar.context)
                with(progressBar) {
                    isIndeterminate = true
                    visibility = View.VISIBLE
                }

                // 70 by 70 is in pixels, so the spinner's on-screen size varies with screen
                // density.
                val params = RelativeLayout.LayoutParams(
                    70,
                    70
                )
                with(progressBar) {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT)
                    relativeLayout.addView(progressBar, params)
                    view.addView(relativeLayout, 0)
                }
            }
        }

        fun updateSnackbarQueue() {
            // Shows whatever mSnackBar holds, so it must follow a buildSnackbar call.
            mSnackBar.show()
        }

    }
}
