/*
 * Builds Material Snackbars whose colour, icon and duration depend on a Type. Each one gets larger
 * bold text, and a WAITING snackbar also gets a spinner. The most recently built snackbar lives in
 * a single static field. Each make call replaces it without dismissing the old one. make must run
 * before setAction or show, otherwise the lateinit field throws.
 */
package com.almevel.meeting4display.util

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.almevel.meeting4display.R

class MeetingCustomSnackBar {

    /**
     * Each constant carries a readable label that toString returns.
     */
    enum class Type private constructor(private val stringValue: String) {
        SUCCESS("Success"),
        INFO("Info"),
        WARNING("Warning"),
        WAITING("Waiting");

        override fun toString(): String {
            // Implementing a toString method is optional,
            // but useful when debugging
            return this.stringValue
        }
    }

    companion object {

        //--------------------------------------------------------------------------------------------//
        //Static fields
        //--------------------------------------------------------------------------------------------//
        private lateinit var mSnackBar: Snackbar


        /**
         * Builds and styles the snackbar and stores it, but does not show it. A WAITING snackbar
         * stays until dismissed; every other type uses LENGTH_LONG.
         */
        fun make(view: View, type: Type, message: CharSequence) {
            //Si flag à -2 alors snackbar restera tant qu'elle n'est pas dismiss
            val duration = if (type == Type.WAITING) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG
            mSnackBar = Snackbar.make(view, message, duration)
            var intColor: Int
            var intDrawable: Int
            var addProgressBar = false

            // The when covers all four types, so intColor and intDrawable are always assigned
            // before use.
            when (type) {
                Type.INFO -> {
                    intColor = R.color.myColorCement
                    intDrawable = R.drawable.action_info
                }


                Type.WARNING -> {
                    intColor = R.color.myColorOrange
                    intDrawable = R.drawable.action_warning
                }


                Type.SUCCESS -> {
                    intColor = R.color.myColorGreen
                    intDrawable = R.drawable.action_ok
                }


                Type.WAITING -> {
                    intColor = R.color.myColorElephant
                    // -1 means no icon. changeTextView checks for it and skips the compound
                    // drawable.
                    intDrawable = -1
                    addProgressBar = true
                }
            }

            //Change de snackBar background et text
            val sbView = mSnackBar.view
            sbView.setBackgroundColor(ContextCompat.getColor(sbView.context, intColor))
            // Finds the message view through the Material library's own snackbar_text id.
            val textView = sbView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView
            changeTextView(textView, R.color.myColorWhite, intDrawable)

            if (addProgressBar) addProgressBar(textView)
        }


        /**
         * Resolves the resource through the view's resources, then delegates to the CharSequence
         * overload.
         */
        fun make(view: View, type: Type, resourceId: Int) {
            val text = view.resources.getText(resourceId)
            make(view, type, text)
        }


        /**
         * Shows the snackbar that make has just stored.
         */
        fun makeAndShow(view: View, type: Type, message: CharSequence) {
            make(view, type, message)
            show()
        }


        fun makeAndShow(view: View, type: Type, resourceId: Int) {
            val text = view.resources.getText(resourceId)
            makeAndShow(view, type, text)
        }

        /**
         * Applies to whichever snackbar make built last, so call it after make and before show.
         */
        fun setAction(actionTextId: Int, listener: View.OnClickListener) {
            mSnackBar.setActionTextColor(ContextCompat.getColor(mSnackBar.context, R.color.myColorElephantDark))
            mSnackBar.setAction(actionTextId, listener)
        }

        fun show() {
            mSnackBar.show()
        }

        /**
         * The size is passed as COMPLEX_UNIT_PX because getDimension already returns pixels, which
         * avoids scaling it a second time.
         */
        private fun changeTextView(mTextView: TextView, colorId: Int, drawableId: Int) {
            val res = mTextView.context.resources
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimension(R.dimen.dim_text_view_custom_snack_bar_text_size))
            // Keeps the current typeface family and only adds bold.
            mTextView.setTypeface(mTextView.typeface, Typeface.BOLD)
            mTextView.gravity = Gravity.CENTER_VERTICAL
            mTextView.setTextColor(ContextCompat.getColor(mTextView.context, colorId))

            if (drawableId != -1) {
                // Icon on the left of the text
                mTextView.compoundDrawablePadding = mTextView.context.resources.getDimensionPixelOffset(R.dimen.dim_image_view_custom_snack_bar_margin)
                // Puts the icon at its intrinsic size on the left, spaced from the text by the
                // padding set above.
                mTextView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
            }
        }


        /**
         * Wraps a large indeterminate spinner in a RelativeLayout so it can be centred. The
         * wrapper goes into the text view's parent.
         */
        private fun addProgressBar(mTextView: TextView) {
            val viewGroup = mTextView.parent as ViewGroup
            val progressBar = ProgressBar(mSnackBar!!.context, null, android.R.attr.progressBarStyleLarge)   //chargement du spinner ?
            val relativeLayout = RelativeLayout(mSnackBar!!.context)
            progressBar!!.isIndeterminate = true
            progressBar!!.visibility = View.VISIBLE
            // The sizes are raw pixels, not dp, so the spinner's visible size changes with screen
            // density.
            val params = RelativeLayout.LayoutParams(70, 70)
            params!!.addRule(RelativeLayout.CENTER_IN_PARENT)
            relativeLayout.addView(progressBar, params)
            // Index 0 places the spinner ahead of the text view and any other existing children.
            viewGroup.addView(relativeLayout,  0)
        }

    }
}
