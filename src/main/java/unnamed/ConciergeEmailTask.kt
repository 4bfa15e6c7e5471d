/*
 * Builds a concierge mail request from the dialog's stored sender, recipient and subject plus the
 * typed body, sends it with a blocking call, and maps the result to one of two app broadcasts.
 * Both the normal path and the IOException path finish a ConciergeActivity parent and dismiss the
 * dialog. Any other exception escapes and skips both.
 */
package unnamed

import android.app.Activity
import android.util.Log
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto
import com.almevel.meeting4display.data.remote.dto.MailConciergeDto
import com.almevel.meeting4display.ui.ConciergeActivity
import com.almevel.meeting4display.ui.MainActivity
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.jetbrains.anko.AnkoAsyncContext

/**
 * Sends the concierge e-mail built from the dialog's fields, broadcasts the outcome
 * and dismisses the dialog.
 */
class ConciergeEmailTask(private val dialog: ConciergeEmailDialog) : (AnkoAsyncContext<ConciergeEmailDialog>) -> Unit {

    override fun invoke(activityRef: AnkoAsyncContext<ConciergeEmailDialog>) {
        try {
            // Send email
            Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail starts")
            // Locale.ROOT keeps the digits ASCII whatever the device locale, and Z writes the zone
            // as a numeric offset such as +0100.
            val timeFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ROOT)
            val today = timeFormat.format(Calendar.getInstance().time)

            // Get data to send to webservice
            val roomName = dialog.mFromName
            val roomAddress = dialog.mFromAddress
            val recipient = dialog.mEmailAddress
            val subject = dialog.mSubject
            // Only the body comes from the live view; the other four values are read from the
            // dialog's fields.
            val mailText = dialog.binding.textInputBodyContent.text.toString()
            val data = MailConciergeDto(
                roomName,
                roomAddress,
                recipient,
                subject,
                mailText,
                today
            )
            Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail data: $data")
            // Send data over webservice
            val response =
                dialog.webService.sendEmailConcierge(data)?.execute()

            Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail response body ${response?.body() as ApiResponseDto?}")
            Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail response code ${response?.raw()?.code()}")

            // Only an IOException is caught, so an mParentContext that is not an Activity throws out
            // of this task. Only a ConciergeActivity is finished.
            val contextActivity = dialog.mParentContext as Activity
            (contextActivity as? ConciergeActivity)?.finish()

            val context = dialog.context
            val application = context.applicationContext
            // 200 is the standard response code when mail sending is OK
            if (response != null && response.raw().code() == 200 && response.body() != null) {
                Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail response code ok")
                MainActivity.actionBroadcast(-1, application, "com.almevel.meeting4display.MainActivity.EMAIL_SENT")
            } else {
                Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail response code error")
                MainActivity.actionBroadcast(40304, application, "com.almevel.meeting4display.MainActivity.ACTION_ERROR")
            }

            // Dismiss after request
            dialog.dismiss()

        } catch (e: IOException) {
            Log.e("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail IOException")
            e.printStackTrace()
            (dialog.mParentContext as? ConciergeActivity)?.finish()
            MainActivity.actionBroadcast(40304, dialog.context.applicationContext, "com.almevel.meeting4display.MainActivity.ACTION_ERROR")
            dialog.dismiss()
        }
        // Reached after either path, but not when an exception other than IOException escapes.
        Log.d("ConciergeEmailDialog", "ConciergeEmailDialog::doAsync::sendEmail ends")
    }
}
