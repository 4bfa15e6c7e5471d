/*
 * Downloads a logo, QR code or APK with blocking Retrofit calls, stores it under
 * CommonTools.meetingFolder, and reports each outcome to the server. downloadFile picks the target
 * file and request by type, deletes any earlier copy and executes the call on the caller's thread.
 * It then hands the body to a background task that runs saveDownloadedFile and, on success,
 * handleDownloadState. Images are decoded and re-encoded as PNG, while the APK is streamed to disk
 * and compared by version code with the installed package. If it is newer, it is installed through
 * AddonManager after a restart has been scheduled.
 */
package unnamed

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import com.almevel.meeting4display.Meeting4DisplayApp
import com.almevel.meeting4display.data.remote.MeetingWebService
import com.almevel.meeting4display.data.remote.UpdateStatus
import com.almevel.meeting4display.data.remote.dto.ApiResponseDto
import com.almevel.meeting4display.ui.MainActivity
import com.almevel.meeting4display.util.Trace
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.HttpURLConnection
import okhttp3.ResponseBody
import org.jetbrains.anko.doAsync
import retrofit2.Call

/**
 * Construction resolves the file paths and pulls the web service, preferences and trace from the
 * application's component graph, so that graph must already exist.
 */
class DownloadHelper() {
	
	/**
	 * One fixed destination per download type, so each new download of a type replaces the same
	 * file.
	 */
	val apkFile: File
	val logoFile: File
	val qrcodeFile: File
	
	lateinit var meetingWebService: MeetingWebService
	
	lateinit var sharedPreferences: SharedPreferences
	
	lateinit var trace: Trace
	
	init {
		// Paths are fixed at construction; if external storage was unreachable, they sit under the
		// hardcoded sdcard folder.
		val sep = File.separator
		apkFile = File(CommonTools.meetingFolder + sep + "Meeting4Display.apk")
		logoFile = File(CommonTools.meetingFolder + sep + "logo.png")
		qrcodeFile = File(CommonTools.meetingFolder + sep + "qrcode.png")
		val componentGraph = Meeting4DisplayApp.getComponentGraph()
		meetingWebService = componentGraph.meetingWebServiceProvider.get()
		sharedPreferences = componentGraph.sharedPreferencesProvider.get()
		trace = componentGraph.traceConfigProvider.get()
	}
	
	/**
	 * The request itself blocks on the caller's thread, so this must not run on the main thread;
	 * only saving moves to the background. Any downloadType other than logo or QR code fetches the
	 * APK.
	 */
	fun downloadFile(downloadType: Int, link: String?) {
		val file: File = when (downloadType) {
			DOWNLOAD_TYPE_LOGO -> logoFile
			DOWNLOAD_TYPE_QRCODE -> qrcodeFile
			else -> apkFile
		}
		
		// clean old file
		deleteOldFile(file)
		
		// download file from server
		val call: Call<ResponseBody?> = when (downloadType) {
			DOWNLOAD_TYPE_LOGO -> meetingWebService.getLogo(link)
			// The QR code request also sends the stored roomAddress preference, which is null when
			// none was saved.
			DOWNLOAD_TYPE_QRCODE -> meetingWebService.getQrcode(
					link, sharedPreferences.getString(
				"roomAddress", null as String?
			)
			)
			
			// DOWNLOAD_TYPE_APK
			else -> meetingWebService.getApk(link)
		}
		trace.i(TAG, "getFile link href: " + link + " webservice call " + call.request().url())
		// Retrofit's synchronous execute throws IOException on network failure, and that exception
		// propagates out of this method.
		val rb = call.execute()
		// Only an exact 200 with a body continues. Any other code ends here with a warning, and
		// the old file has already been deleted.
		if (rb.raw().code() != HttpURLConnection.HTTP_OK || rb.body() == null) {
			trace.log(TAG, "WARNING", "getFile file download empty file or not OkWithBody")
			return
		}
		// save the downloaded file in background
		doAsync {
			// The body is consumed inside the background task, after downloadFile has returned.
			val wasDownloadSuccess = saveDownloadedFile(this@DownloadHelper, rb.body()!!, downloadType)
			if (wasDownloadSuccess) {
				// Cache clearing, server notices and installation happen only when the file was
				// saved.
				handleDownloadState(this@DownloadHelper, downloadType)
			}
		}
	}
	
	/**
	 * Sends the update status to the server and logs whether the server received it.
	 */
	fun sendUpdateStatus(status: UpdateStatus) {
		// Blocks on the network. isSuccessful is true for any 2xx code.
		val call = meetingWebService.setDeviceUpdateStatus(status.value)
		val response = call.execute()
		trace.i(TAG, "setUpdateStatus status $status send to server")
		if (response.isSuccessful()) {
			trace.i(TAG, "setUpdateStatus status $status successfuly received from server side")
		} else {
			trace.e(
					TAG,
					"setUpdateStatus status not successfuly received from server side :\n response body = " + response.body() + "\n response code = " + response.raw().code()
			)
		}
	}
	
	/**
	 * Does nothing when the file is absent.
	 */
	fun deleteOldFile(file: File) {
		if (file.exists()) {
			trace.i(TAG, "deleteOldFile $file already exists, deleting before downloading new one")
			file.delete()
		}
	}
	
	/**
	 * Creates the file if needed and writes the bitmap as PNG, which is lossless, so the quality
	 * value of 100 has no effect. An IOException yields false.
	 */
	fun saveImage(file: File, bitmap: Bitmap): Boolean {
		var outputStream: OutputStream? = null
		return try {
			file.createNewFile()
			outputStream = FileOutputStream(file)
			outputStream.use { fos -> bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos) }
			outputStream.flush()
			outputStream.close()
			trace.i(TAG, "saveImage new image saved")
			true
		} catch (ioException: IOException) {
			false
		} finally {
			outputStream?.close()
		}
	}
	
	/**
	 * Tells the server that a new logo or QR code image is in place. serverRoomAddress is sent
	 * only with the QR code notice.
	 */
	fun sendDeviceImage(deviceImageType: Int, serverRoomAddress: String?) {
		trace.i(TAG, "setDeviceImageUpdated sending image to server for " + if (deviceImageType == DEVICE_IMAGE_TYPE_LOGO) "LOGO" else "QRCODE")
		var call: Call<ApiResponseDto?>? = null
		when (deviceImageType) {
			DEVICE_IMAGE_TYPE_LOGO -> call = meetingWebService.setDeviceLogoUpdate()
			DEVICE_IMAGE_TYPE_QRCODE -> call = meetingWebService.setDeviceQrcodeUpdate(serverRoomAddress)
		}
		// deviceImageType must be one of the two DEVICE_IMAGE_TYPE values, otherwise call is still
		// null here.
		val apiResponseRb = call!!.execute()
		trace.i(TAG, "setDeviceImageUpdated imageUpdate send to server")
		if (apiResponseRb.isSuccessful()) {
			trace.i(TAG, "setDeviceImageUpdated imageUpdate successfuly received from server side")
		} else {
			trace.e(
					TAG,
					"setDeviceImageUpdated imageUpdate not received from server side :\n response body = " + apiResponseRb.body() + "\n response code = " + apiResponseRb.raw().code()
			)
		}
	}
	
	companion object {
		private const val TAG = "DownloadHelper"
		private const val UPDATE_TAG = "UpdateHelper"
		
		/**
		 * Type selectors shared by downloadFile, saveDownloadedFile and handleDownloadState.
		 */
		const val DOWNLOAD_TYPE_LOGO = 1
		const val DOWNLOAD_TYPE_QRCODE = 2
		const val DOWNLOAD_TYPE_APK = 3
		
		const val DEVICE_IMAGE_TYPE_LOGO = 1
		const val DEVICE_IMAGE_TYPE_QRCODE = 2
		
		/**
		 * Saves a file sent by server for download to local storage.
		 *
		 * @param responseSource response body sent by server
		 * @param fileType
		 * - [DOWNLOAD_TYPE_LOGO] for a downloaded png image from server
		 * - [DOWNLOAD_TYPE_QRCODE] for a downloaded png image from server
		 * - all other types for a downloaded apk file from server
		 * @return return true if download success, otherwise false.
		 */
		@JvmStatic
		fun saveDownloadedFile(
			dh: DownloadHelper,
			responseSource: ResponseBody,
			fileType: Int
		): Boolean {
			if (fileType == DOWNLOAD_TYPE_LOGO || fileType == DOWNLOAD_TYPE_QRCODE) {
				val logo = fileType == DOWNLOAD_TYPE_LOGO
				// A body that is not a decodable image gives a null bitmap, and the method returns
				// false before any file is written.
				val bitmap = responseSource.source().inputStream().use { BitmapFactory.decodeStream(it) } ?: return false
				return dh.saveImage(
						if (logo) dh.logoFile else dh.qrcodeFile, bitmap
				)
			} else { // save apk file
				return try {
					// Copies in 4 KiB chunks. For example, a 10,000-byte body is read as 4,096 +
					// 4,096 + 1,808 bytes, and then read returns -1. contentLength is -1 when the
					// server gave no length, which only affects the log.
					val buf = ByteArray(4_096)
					var downloadedBytes: Long = 0
					val contentLength = responseSource.contentLength()
					// Both streams are closed by use even when a read or write throws.
					responseSource.source().inputStream().use { input ->
						dh.apkFile.outputStream().use { fileOutput ->
							var sz: Int
							do {
								sz = input.read(buf)
								if (sz != -1) {
									fileOutput.write(buf, 0, sz)
									downloadedBytes += sz.toLong()
									Log.v(TAG, "saveApk file download: $downloadedBytes of $contentLength")
								}
							} while (sz != -1)
							fileOutput.flush()
						}
					}
					true
				} catch (ioException: IOException) {
					dh.trace.e(TAG, "saveApk file download exception : " + ioException.message)
					// A failed copy removes the partial APK and reports UploadFailed. That report
					// is another blocking call on this background thread.
					dh.deleteOldFile(dh.apkFile)
					dh.sendUpdateStatus(UpdateStatus.UploadFailed)
					false
				}
			}
		}
		
		@JvmStatic
		fun handleDownloadState(
			dh: DownloadHelper,
			fileType: Int
		) {
			// File types other than the three constants do nothing.
			when (fileType) {
				DOWNLOAD_TYPE_LOGO -> {
					// Asks the main screen to drop its cached images so the newly saved logo is
					// displayed, then notifies the server.
					MainActivity.actionBroadcast(
							-1,
							Meeting4DisplayApp.getAppContext(),
							"com.almevel.meeting4display.MainActivity.ACTION_CLEAN_IMAGES_CACHE"
					)
					dh.sendDeviceImage(
							DEVICE_IMAGE_TYPE_LOGO,
							null
					)
				}
				
				DOWNLOAD_TYPE_QRCODE -> {
					MainActivity.actionBroadcast(
							-1,
							Meeting4DisplayApp.getAppContext(),
							"com.almevel.meeting4display.MainActivity.ACTION_CLEAN_IMAGES_CACHE"
					)
					// The QR code notice carries the room address read from preferences at this
					// moment.
					dh.sendDeviceImage(
							DEVICE_IMAGE_TYPE_QRCODE,
							dh.sharedPreferences.getString("roomAddress", null as String?)
					)
				}
				
				DOWNLOAD_TYPE_APK -> {
					// The server is told the upload finished before any install attempt.
					dh.sendUpdateStatus(UpdateStatus.UploadComplete)
					dh.trace.i(TAG, "sendServerUpdateOK apk download OK ready to install, calling UpdateHelper.updateAndRestart")
					val updateHelper = UpdateHelper()
					val context: Context = Meeting4DisplayApp.getAppContext()
					val newApkPath = updateHelper.apkPath
					Log.d(UPDATE_TAG, "updateAndRestart new apk found : $newApkPath")
					var addonInstalled = false
					var currentVersionCode: Int? = null
					var newVersionCode: Int? = null
					// Any failure here leaves one or both version codes null, which skips the
					// install below.
					try {
						val packageManager: PackageManager = context.packageManager
						val packageInfo: PackageInfo? = packageManager.getPackageInfo(context.packageName, 0)
						currentVersionCode = packageInfo?.versionCode
						val archivePackageManager: PackageManager = context.packageManager
						val packageArchiveInfo: PackageInfo? = archivePackageManager.getPackageArchiveInfo(newApkPath, 0)
						if (packageArchiveInfo != null) {
							newVersionCode = packageArchiveInfo.versionCode
						}
					} catch (e: Exception) {
						updateHelper.trace.e(UPDATE_TAG, "isCurrentOlderThanNew get apk info exception : " + e.message)
					}
					// an apk with version code 1 is installed whatever the current version
					val couldInstallDevelop = newVersionCode != null && newVersionCode == 1
					updateHelper.trace.i(
							UPDATE_TAG,
							"isCurrentOlderThanNew [current version code = " + currentVersionCode + "] compare to [new version code = " + newVersionCode + "], could install if develop ? " + couldInstallDevelop
					)
					// Installs only when both codes are known. For example, current 12 and new 13
					// installs; current 13 and new 12 does not; new 1 installs whatever the
					// current code is.
					if (newVersionCode != null && currentVersionCode != null && (currentVersionCode < newVersionCode || couldInstallDevelop)) {
						try {
							// An error while checking the addon is treated as no addon, which
							// reports NoAddon.
							if (AddonManager.getInstance(context).isAddonInstalled()) {
								updateHelper.trace.i(UPDATE_TAG, "updateAndRestart Addon installed")
								addonInstalled = true
							}
						} catch (e: Exception) {
							updateHelper.trace.e(UPDATE_TAG, "updateAndRestart Addon.isAddonInstalled error : " + e.message)
						}
						if (addonInstalled) {
							try {
								// The restart is scheduled before installation starts, so it is
								// already pending when the install replaces the running package.
								if (UpdateHelper.isAndroid10Plus) {
									AddonManager.getInstance(context).launchRestartCommand()
									updateHelper.trace.i(
											UPDATE_TAG,
											"updateAndRestart android 10+ restart, AddonManager.launchCommand command :\nsleep 10 && am start -a android.intent.action.MAIN -c android.intent.category.HOME"
									)
								} else {
									val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
									// Fires 10,000 ms, or 10 s, after now. An RTC alarm does not
									// wake a sleeping device.
									val triggerAtMillis = System.currentTimeMillis() + 10000
									// From API 31, a PendingIntent must state its mutability or
									// creation fails. FLAG_CANCEL_CURRENT replaces an earlier
									// pending intent with the same request code.
									val pendingIntent = if (Build.VERSION.SDK_INT >= 31) {
										PendingIntent.getActivity(
												context, 123456, Intent(context, MainActivity::class.java),
												PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE
										)
									} else {
										PendingIntent.getActivity(
												context, 123456, Intent(context, MainActivity::class.java),
												PendingIntent.FLAG_CANCEL_CURRENT
										)
									}
									alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent)
									updateHelper.trace.i(UPDATE_TAG, "updateAndRestart android <10 restart via AlarmManager")
								}
							} catch (e: Exception) {
								updateHelper.trace.e(UPDATE_TAG, "updateAndRestart app restart exception : " + e.message)
							}
							try {
								updateHelper.trace.i(UPDATE_TAG, "updateAndRestart AddonManager.installApplication starting")
								// The boolean result decides between InstallComplete and
								// Installfailed, and an exception also reports Installfailed. Each
								// report uses a fresh DownloadHelper with its own dependencies.
								val installLaunch = AddonManager.getInstance(context).installApplication(newApkPath)
								updateHelper.trace.i(UPDATE_TAG, "updateAndRestart AddonManager.installApplication installLaunch = $installLaunch")
								if (installLaunch) {
									DownloadHelper().sendUpdateStatus(UpdateStatus.InstallComplete)
								} else {
									DownloadHelper().sendUpdateStatus(UpdateStatus.Installfailed)
								}
							} catch (e: Exception) {
								DownloadHelper().sendUpdateStatus(UpdateStatus.Installfailed)
								updateHelper.trace.e(UPDATE_TAG, "updateAndRestart AddonManager exception : " + e.message)
							}
						} else {
							DownloadHelper().sendUpdateStatus(UpdateStatus.NoAddon)
							updateHelper.trace.e(UPDATE_TAG, "updateAndRestart Addon not installed")
						}
					} else {
						// Reached whenever either version code is unknown, or the new code is
						// neither higher nor 1.
						updateHelper.trace.log(UPDATE_TAG, "WARNING", "updateAndRestart current > new, doesn't updating")
					}
				}
			}
		}
	}
}
