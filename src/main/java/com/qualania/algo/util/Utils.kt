/*
 * Stateless helpers plus two shared fields: an app-wide counter and the last shown toast, which
 * the toast helpers cancel and replace so only one toast is on screen at a time. The rest converts
 * units, compares and formats dates and times, reads package and display information, resolves
 * file names, shows snackbars, keyboard and notifications, and opens other apps or the
 * notification settings.
 */
package com.qualania.algo.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.annotation.ColorRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.google.android.material.snackbar.Snackbar

import java.text.DateFormat
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

object Utils {
	enum class Density (dpi: Int) {
		HDPI (240), XHDPI (320), XXHDPI (480), XXXHDPI (640)
	}
	
	/**
	 * Holds the most recent toast from either showToast overload, so the next call can cancel it
	 * first.
	 */
	private var toast: Toast? = null
	
	/**
	 * Starts at 0 and is shared by all callers; getAndIncrement keeps values distinct across
	 * threads.
	 */
	private val freshInt = AtomicInteger()
	
	/**
	 * Animates view.elevation between 0 and the given value; enabling rises from 0 to elevation,
	 * and disabling falls from elevation back to 0.
	 */
	fun animateElevationEnabled (isEnabled: Boolean, view: View, elevation: Float, duration: Long) {
		val animator = ValueAnimator.ofFloat (0f, elevation)
		animator.addListener (object : Animator.AnimatorListener {
			override fun onAnimationStart (animation: Animator?) {
			}
			
			override fun onAnimationEnd (animation: Animator?) {
				// Clears the animator's listeners once it finishes, including the update listener
				// that writes the elevation.
				animation?.removeAllListeners ()
			}
			
			override fun onAnimationCancel (animation: Animator?) {
			}
			
			override fun onAnimationRepeat (animation: Animator?) {
			}
		})
		animator.addUpdateListener {
			view.elevation = it.animatedValue as Float
		}
		animator.duration = duration
		// Disabling plays the elevation animation backwards
		if (isEnabled)
			animator.start ()
		else
			animator.reverse ()
	}
	
	/**
	 * The result is truncated, not rounded: 10 dp at density 2.625 gives 26.25, returned as 26.
	 */
	fun dpToPx (context: Context, dpi: Float): Int {
		return TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, dpi,
			context.resources.displayMetrics).toInt ()
	}
	fun spToPx (context: Context, sp: Float): Int {
		return TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_SP, sp,
			context.resources.displayMetrics).toInt ()
	}
	fun pxToDp (context: Context, px: Int): Float {
		// Divides by the density scale, densityDpi / 160; for example, 300 px at 480 dpi is 300 /
		// 3 = 100 dp.
		return (px.toFloat () / (context.resources.displayMetrics.densityDpi.toFloat () / DisplayMetrics.DENSITY_DEFAULT))
	}
	
	/**
	 * The month is 1-based here and shifted to Calendar's 0-based month. The result is -1 when the
	 * given moment is already past, 1 when it is still ahead, and 0 when it equals now to the
	 * second.
	 */
	fun compareWithNow (year: Int, month: Int, dayOfMonth: Int, hourOfDay: Int, minute: Int, seconds: Int): Int {
		val now = GregorianCalendar.getInstance ()
		// Milliseconds are zeroed on both sides so that equality is decided to the second.
		now.set (Calendar.MILLISECOND, 0)
		val dateTime = GregorianCalendar.getInstance ()
		dateTime.set (year, month - 1, dayOfMonth, hourOfDay, minute, seconds)
		dateTime.set (Calendar.MILLISECOND, 0)
		return if (now.after (dateTime))
			-1
		else if (now.before (dateTime))
			1
		else
			0
	}
	/**
	 * Same result rule as the field-based overload, but this one sets the caller's calendar
	 * milliseconds to 0.
	 */
	fun compareWithNow (dateTime: Calendar): Int {
		val now = GregorianCalendar.getInstance ()
		now.set (Calendar.MILLISECOND, 0)
		dateTime.set (Calendar.MILLISECOND, 0)
		return if (now.after (dateTime))
			-1
		else if (now.before (dateTime))
			1
		else
			0
	}
	
	/**
	 * Sets the time of both caller calendars to midnight, so only the dates are compared. The
	 * result is -1 when the first date is later, 1 when it is earlier, and 0 for the same day.
	 */
	fun compareDate (firstDateTime: Calendar, secondDateTime: Calendar): Int {
		firstDateTime.set (Calendar.HOUR_OF_DAY, 0)
		firstDateTime.set (Calendar.MINUTE, 0)
		firstDateTime.set (Calendar.SECOND, 0)
		firstDateTime.set (Calendar.MILLISECOND, 0)
		secondDateTime.set (Calendar.HOUR_OF_DAY, 0)
		secondDateTime.set (Calendar.MINUTE, 0)
		secondDateTime.set (Calendar.SECOND, 0)
		secondDateTime.set (Calendar.MILLISECOND, 0)
		return if (firstDateTime.after (secondDateTime))
			-1
		else if (firstDateTime.before (secondDateTime))
			1
		else
			0
	}
	
	/**
	 * The unix time is in milliseconds, and the pattern is applied in the default locale and time
	 * zone.
	 */
	fun getDateTimeByUnixTime (unixTime: Long, format: String): String {
		val calendar = GregorianCalendar.getInstance ()
		calendar.timeInMillis = unixTime
		return SimpleDateFormat (format, Locale.getDefault ()).format (calendar.time)
	}
	fun getLocalizedDateByUnixTime (unixTime: Long): String {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Formats to an ISO date string first, so LocalDate can parse it and format it again
			// in the locale's medium style.
			LocalDate.parse (getDateTimeByUnixTime (unixTime, "yyyy-MM-dd"), DateTimeFormatter.ISO_DATE)
				.format (DateTimeFormatter.ofLocalizedDate (FormatStyle.MEDIUM)
					.withLocale (Locale.getDefault ()))
		} else {
			// Before API 26, the medium locale pattern is taken out of DateFormat and reused
			// through getDateTimeByUnixTime.
			val dateFormat = DateFormat.getDateInstance (DateFormat.MEDIUM, Locale.getDefault ()) as SimpleDateFormat
			getDateTimeByUnixTime (unixTime, dateFormat.toPattern ())
		}
	}
	fun getLocalizedTimeByUnixTime (unixTime: Long): String {
		return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Uses the same two-step route as the date variant, through a 24-hour ISO time string.
			LocalTime.parse (getDateTimeByUnixTime (unixTime, "HH:mm:ss"), DateTimeFormatter.ISO_TIME)
				.format (DateTimeFormatter.ofLocalizedTime (FormatStyle.MEDIUM)
					.withLocale (Locale.getDefault ()))
		} else {
			val timeFormat = DateFormat.getTimeInstance (DateFormat.MEDIUM, Locale.getDefault ()) as SimpleDateFormat
			getDateTimeByUnixTime (unixTime, timeFormat.toPattern ())
		}
	}
	
	fun getFreshInt (): Int {
		return freshInt.getAndIncrement ()
	}
	fun getToday (): Calendar {
		return GregorianCalendar.getInstance ()
	}
	fun getTodayString (format: String = "yyyy-MM-dd HH:mm:ss"): String {
		val today = GregorianCalendar.getInstance ()
		return SimpleDateFormat (format, Locale.getDefault ()).format (today.time)
	}
	fun getUniqueNumber (): Int {
		// Keeps the low 32 bits of the current millisecond clock and takes their absolute value,
		// so two calls in the same millisecond return the same number.
		return Math.abs (System.currentTimeMillis ().toInt ())
	}
	fun getUuid (): String {
		return UUID.randomUUID ().toString ()
	}
	
	/**
	 * Returns null when the package lookup fails.
	 */
	fun getAppVersion (context: Context): String? {
		var appVersion: String? = null
		try {
			appVersion = context.packageManager.getPackageInfo (context.packageName, 0).versionName
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		return appVersion
	}
	/**
	 * Returns 0 when the package lookup fails. From API 28 it reads the full long version code;
	 * older releases only have the int versionCode.
	 */
	fun getAppVersionCode (context: Context): Long {
		var appVersionCode: Long = 0
		try {
			val packageInfo = context.packageManager.getPackageInfo (context.packageName, 0)
				appVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
					packageInfo.longVersionCode
				else
					packageInfo.versionCode.toLong ()
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		return appVersionCode
	}
	fun stripDecimalNumber (decimal: Float): String {
		val decimalFormatSymbols = DecimalFormatSymbols (Locale.getDefault ())
		// The pattern keeps at most one fraction digit and drops a trailing zero: 3.0 becomes "3"
		// and 2.56 becomes "2.6". The locale symbols decide the separator, so some locales print a
		// comma.
		val decimalFormat = DecimalFormat ("#.#")
		decimalFormat.decimalFormatSymbols = decimalFormatSymbols
		return decimalFormat.format (decimal)
	}
	
	fun showToast (context: Context, text: Int, duration: Int = Toast.LENGTH_SHORT): Toast {
		// Cancels the previous toast so that rapid calls do not queue up one toast after another.
		if (toast != null) {
			toast!!.cancel()
		}
		toast = Toast.makeText (context, text, duration)
		toast!!.show ()
		return toast!!
	}
	fun showToast (context: Context, text: String, duration: Int = Toast.LENGTH_SHORT): Toast {
		if (toast != null)
			toast!!.cancel ()
		toast = Toast.makeText (context, text, duration)
		toast!!.show ()
		return toast!!
	}
	
	fun showSnackbar (view: View, text: Int, isLong: Boolean = false) {
			Snackbar
			.make (view, text, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
		.show ()
	}
	
	fun showSnackbar (view: View, text: String, isLong: Boolean = false) {
			Snackbar
			.make (view, text, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
			.show ()
	}
	
	/**
	 * Returns the shown snackbar so the caller can dismiss it or change it later.
	 */
	fun showSnackbar (view: View, text: Int, buttonText: Int, onClickListener: View.OnClickListener, isLong: Boolean = false): Snackbar {
		val snackbar = Snackbar
			.make (view, text, if (isLong) Snackbar.LENGTH_LONG else Snackbar.LENGTH_SHORT)
			.setAction (buttonText, onClickListener)
		
		snackbar.show ()
		
		return snackbar
	}
	
	fun getDensity (context: Context): Density {
		val dpi = getDensityDpi (context)
		// Maps the dpi onto the nearest bucket at or above it. For example, 400 dpi is above XHIGH
		// (320) and not above XXHIGH (480), so it gives XXHDPI; anything up to 240 gives HDPI.
		return if (dpi <= DisplayMetrics.DENSITY_HIGH)
			Density.HDPI
		else if (dpi <= DisplayMetrics.DENSITY_XHIGH)
			Density.XHDPI
		else if (dpi <= DisplayMetrics.DENSITY_XXHIGH)
			Density.XXHDPI
		else
			Density.XXXHDPI
	}
	
	fun getDensityDpi (context: Context): Int {
		val displayMetrics = DisplayMetrics ()
		val windowManager = context.getSystemService (Context.WINDOW_SERVICE) as WindowManager
		windowManager.defaultDisplay.getMetrics (displayMetrics)
		return displayMetrics.densityDpi
	}
	
	fun getFileName (context: Context, uri: Uri): String? {
		var fileName: String? = null
		
		val scheme: String? = uri.scheme
		// The Kotlin equals on a nullable String yields false for a null scheme, so such URIs go
		// straight to the path fallback.
		if (scheme.equals ("content")) {
			context.contentResolver.query (uri, null, null,
				null, null).use {
				// Only the first row is read, and `use` closes the cursor even when the query
				// returned null.
				if (it != null && it.moveToFirst ()) {
					val columnIndex = it.getColumnIndex (OpenableColumns.DISPLAY_NAME)
					fileName = it.getString (columnIndex)
				}
			}
		}
		
		// Fall back to the last segment of the uri path
		if (fileName == null) {
			fileName = uri.path
			val cutIndex = fileName!!.lastIndexOf ('/')
			if (cutIndex != -1)
				fileName = fileName!!.substring (cutIndex + 1)
		}
		
		return fileName
	}
	
	/**
	 * Gives the decor view's visible area in screen coordinates, while getWindowRect gives the
	 * display frame left visible to the window, for example above an open keyboard.
	 */
	fun getScreenRect (activity: Activity): Rect {
		return Rect ().apply {
			activity.window.decorView.getGlobalVisibleRect (this)
		}
	}
	fun getWindowRect (activity: Activity): Rect {
		return Rect ().apply {
			activity.window.decorView.getWindowVisibleDisplayFrame (this)
		}
	}
	
	fun isServiceRunning (context: Context, servicePackageName: String): Boolean {
		val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
		if (activityManager != null) {
			for (info in activityManager.getRunningServices(Integer.MAX_VALUE)) {
				// Matches when the argument equals a running service's class name.
				if (servicePackageName == info.service.className)
					return true
			}
		}
		
		return false
	}
	
	fun openApp (context: Context, packageName: String): Boolean {
		val manager = context.packageManager
		try {
			val intent = manager.getLaunchIntentForPackage (packageName)
			// Returns false when the package has no launcher activity or cannot be started.
			if (intent != null) {
				intent.addCategory (Intent.CATEGORY_LAUNCHER)
				context.startActivity (intent)
				return true
			}
		} catch (e: ActivityNotFoundException) {
			e.printStackTrace ()
		}
		
		return false
	}
	
	fun setDrawableTint (context: Context, drawable: Drawable, @ColorRes color: Int) {
		val colorInt = ContextCompat.getColor (context, color)
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			// mutate() keeps the tint from spreading to other drawables that share this resource's
			// state.
			drawable.mutate ().setTint (colorInt)
		else
			DrawableCompat.setTint (drawable, colorInt)
	}
	
	fun showKeyboard (context: Context, isShow: Boolean) {
		val inputMethodManager = context.getSystemService (
			Context.INPUT_METHOD_SERVICE) as InputMethodManager
		// Shown or hidden for the activity's focused view: a toggle would flip a keyboard that is
		// already as asked.
		val focusedView = (context as? Activity)?.currentFocus ?: return
		if (isShow)
			inputMethodManager.showSoftInput (focusedView, InputMethodManager.SHOW_FORCED)
		else
			inputMethodManager.hideSoftInputFromWindow (focusedView.windowToken, 0)
	}
	
	fun startNotificationSettings (context: Context) {
		val notificationIntent = Intent ()
		// Each API range needs its own way to point the settings screen at this app. On API 26 and
		// above it uses the official package extra, API 21 to 25 use the raw package and uid
		// extras, and API 19 to 20 fall back to the app details screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
			notificationIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			notificationIntent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
			notificationIntent.putExtra ("app_package", context.packageName)
			notificationIntent.putExtra ("app_uid", context.applicationInfo.uid)
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			notificationIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
			notificationIntent.addCategory (Intent.CATEGORY_DEFAULT)
			notificationIntent.data = Uri.parse ("package:" + context.packageName)
		}
		
		// An activity that is missing is only logged, so the call returns quietly.
		try {
			context.startActivity (notificationIntent)
		} catch (e: ActivityNotFoundException) {
			e.printStackTrace ()
		}
	}
	
	fun showNotification (context: Context, notificationId: Int, notification: Notification) {
		val notificationManager = NotificationManagerCompat.from (context)
		// Posting again with the same id replaces the earlier notification.
		notificationManager.notify (notificationId, notification)
	}
	
	fun showNotification (context: Context, notification: Notification) {
		val notificationManager = NotificationManagerCompat.from (context)
		// The id comes from the millisecond clock, so calls made in different milliseconds usually
		// post separate notifications rather than replacing each other.
		notificationManager.notify (getUniqueNumber (), notification)
	}
}
