package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.google.android.material.snackbar.SnackbarManager
import com.almevel.meeting4display.R

/**
 * mSnackBar is replaced on every build, and updateSnackbarQueue always acts on the latest one.
 */
object SnackbarHelper {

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
            // Only type 4 stays until dismissed. All other types use LENGTH_LONG.
            val duration: Int = if (type == 4) BaseTransientBottomBar.LENGTH_INDEFINITE else BaseTransientBottomBar.LENGTH_LONG

            // Walk up to a CoordinatorLayout or the content view, else keep the last FrameLayout met
            var targetParent: ViewGroup? = null
            var current: View? = view
            while (current != null) {
                if (current is CoordinatorLayout) {
                    targetParent = current
                    break
                }
                if (current is FrameLayout) {
                    if (current.id == android.R.id.content) {
                        targetParent = current
                        break
                    }
                    // Keeps climbing, so an outer FrameLayout replaces this one unless content or
                    // a CoordinatorLayout is reached first.
                    targetParent = current
                }
                val parent = current.parent
                current = if (parent is View) parent else null
            }
            if (targetParent == null) {
                // Thrown when no ancestor is a FrameLayout or CoordinatorLayout.
                throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
            }

            val context = targetParent.context
            val inflater = LayoutInflater.from(context)
            val array = context.obtainStyledAttributes(Snackbar.SNACKBAR_CONTENT_STYLE_ATTRS)
            val backgroundColor = array.getResourceId(0, -1)
            val actionTextColor = array.getResourceId(1, -1)
            array.recycle()
            // The Material layout is used only when both style attributes resolve.
            val layoutId =
                if (backgroundColor != -1 && actionTextColor != -1) R.layout.mtrl_layout_snackbar_include else R.layout.design_layout_snackbar_include
            val content = inflater.inflate(layoutId, targetParent, false) as SnackbarContentLayout
            // The content layout serves both as the view and as its animation callback.
            val snackbar = Snackbar(context, targetParent, content, content)
            val contentLayout = snackbar.view.getChildAt(0) as SnackbarContentLayout
            val messageTextView = contentLayout.getMessageView()
            messageTextView.text = text
            snackbar.duration = duration
            mSnackBar = snackbar

            // type: 1 success, 2 info, 3 warning, 4 indefinite with a progress bar
            val colorId: Int
            val iconId: Int
            val isLoading: Boolean
            when (type) {
                // Type 0 and unknown types throw after the snackbar is already built and stored in
                // mSnackBar.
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
                    // -1 means no icon.
                    iconId = -1
                    isLoading = true
                }
                else -> throw NoWhenBranchMatchedException()
            }
            val snackView = snackbar.view
            snackView.setBackgroundColor(mSnackBar.view.context.getColorFromResId(colorId))
            val textView = snackView.findViewById<TextView>(R.id.snackbar_text)
            // getDimension already returns pixels, so PX keeps the text from being scaled twice.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                textView.context.resources.getDimension(R.dimen.dim_text_view_custom_snack_bar_text_size)
            )
            // Keeps the current font family and only adds bold.
            textView.setTypeface(textView.typeface, Typeface.BOLD)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.setTextColor(textView.context.getColorFromResId(R.color.myColorWhite))
            if (iconId != -1) {
                textView.compoundDrawablePadding =
                    textView.context.resources.getDimensionPixelOffset(R.dimen.dim_image_view_custom_snack_bar_margin)
                textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
            }
            if (isLoading) {
                // The parent is the content layout. Index 0 puts the spinner before the message.
                val view = textView.parent as ViewGroup
                val progressBar = ProgressBar(
                    mSnackBar.context, null, android.R.attr.progressBarStyleLarge
                )
                val relativeLayout = RelativeLayout(mSnackBar.context)
                with(progressBar) {
                    isIndeterminate = true
                    visibility = View.VISIBLE
                }

                // Raw pixels, not scaled by screen density.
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

        /**
         * Queues mSnackBar while holding the manager's lock. A snackbar already showing gets its
         * timeout reset. One already waiting gets its duration updated. Otherwise it becomes the
         * next record.
         */
        fun updateSnackbarQueue() {
            val snackbar = mSnackBar
            val queue = SnackbarManager.getInstance()
            val d = snackbar.duration
            val callback = snackbar.managerCallback
            synchronized(queue.lock) {
                if (queue.isCurrentSnackbarLocked(callback)) {
                    var currentSnackbarRecord = queue.currentSnackbar
                    currentSnackbarRecord!!.duration = d
                    // Drops the pending timeout so the old duration cannot dismiss it early.
                    queue.handler.removeCallbacksAndMessages(currentSnackbarRecord)
                    queue.scheduleTimeoutLocked(currentSnackbarRecord)
                    return
                }
                val nextSnackbarRecord = queue.nextSnackbar
                // The record's callback reference may already be cleared, so identity is checked
                // only on a live callback.
                if (nextSnackbarRecord != null && callback != null && nextSnackbarRecord.callback.get() === callback) {
                    queue.nextSnackbar!!.duration = d
                } else {
                    queue.nextSnackbar = SnackbarManager.SnackbarRecord(d, callback)
                }
                val currentSnackbarRecord = queue.currentSnackbar
                // If nothing is showing or the current one cannot be cancelled, the next record is
                // promoted at once. Otherwise it waits in nextSnackbar.
                if (currentSnackbarRecord == null || !queue.cancelSnackbarLocked(
                        currentSnackbarRecord,
                        BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_CONSECUTIVE
                    )) {
                    queue.currentSnackbar = null
                    // Promote the next record and show it
                    val next = queue.nextSnackbar
                    if (next != null) {
                        queue.currentSnackbar = next
                        queue.nextSnackbar = null
                        val nextCallback = next.callback.get()
                        if (nextCallback != null) {
                            nextCallback.show()
                        } else {
                            // The callback is gone, so nothing is left showing.
                            queue.currentSnackbar = null
                        }
                    }
                }
            }
        }

    }
}
