/*
 * Manages one daily repeating calendar reminder for the current user. It finds or creates a local
 * calendar, tracks which matching events already exist, and lets the user add the event through a
 * confirmation dialog. toCalendar is the entry point: with permission it opens the dialog in
 * hasCalendarPermission, and otherwise it hands every callback to requestCalendarPermission.
 * calendarId is resolved once and cached, while eventIds is rebuilt by refreshEventIds at
 * construction, on each resume and after the dialog is confirmed.
 */
package com.maverick.common.utils.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Color
import android.provider.CalendarContract
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import calendar.CalendarEvent
import calendar.CalendarProviderManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.OthersAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.utils.isCalendarPermissionGranted
import com.maverick.common.utils.requestCalendarPermission
import com.maverick.lobby.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dialog.AdPopupDialog
import toast.ToastUtils
import java.util.TimeZone

/**
 * Receives onResume only when registered as an observer on a lifecycle; construction alone already
 * triggers one refresh.
 */
class CalendarDelegate(internal val activity: FragmentActivity) : DefaultLifecycleObserver {

    /**
     * Written with the wall-clock millis each time toCalendar has to ask for permission; nothing
     * in this class reads it.
     */
    internal var lastPermissionRequestTime = 0L
    /**
     * Zero means not resolved yet. Negative failure codes are cached as well, so a failed lookup
     * or insert is not retried by ensureCalendarId.
     */
    private var calendarId = 0L
    private val eventTitle: String = activity.resources.getString(R.string.add_to_calendar_title)

    private val eventUrl: String = "https://s.app.example/open"

    /**
     * The user timestamp is in seconds and is scaled to millis once, at construction; for example
     * 1000 s becomes 1,000,000 ms, with the end one minute later at 1,060,000 ms. With no user,
     * the start is 0.
     */
    private val startTime: Long = (UserManager.user?.rouletteTimestamp ?: 0L) * 1000
    private val endTime = startTime + 60 * 1000
    /**
     * The same fixed id is passed with every event this delegate adds.
     */
    private val eventId = 19310000L
    internal val limit = 500
    var eventIds = hashSetOf<Long>()

    init {
        refreshEventIds()
    }

    /**
     * Stale ids left from before a permission was revoked still read as false here.
     */
    fun hasEventIds() = isCalendarPermissionGranted(activity) && eventIds.isNotEmpty()

    fun refreshEventIds() {
        // Without permission the previous set is left untouched rather than cleared.
        if (!isCalendarPermissionGranted(activity)) return
        eventIds.clear()
        ensureCalendarId()
        // The set is cleared at once and refilled on the main thread after the IO query, so
        // hasEventIds() reads false until the coroutine finishes. CalendarStatusEvent carries the
        // result once the refill is done.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val ids = hashSetOf<Long>()
            // Android 11 (API 30) 及以上
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                // On newer systems, events are matched by the reminder title.
                ids.addAll(CalendarProviderManager.isExistEvent(activity, eventTitle))
            } else {
                // On older systems, every event in the cached calendar counts, whatever its title;
                // a null query result becomes an empty set.
                ids.addAll(CalendarProviderManager.queryEventsByCalendar(activity, this@CalendarDelegate.calendarId)
                        ?.map { it.id }
                        ?: listOf())
            }
            // The shared set is swapped on the main thread, the same thread hasEventIds callers
            // use.
            withContext(Dispatchers.Main) {
                eventIds.clear()
                eventIds.addAll(ids)
                LogUtil.debug("refreshEventIds=====>eventIds=$eventIds")
                hasEventIds()

                RxBus.getInstance().post(CalendarStatusEvent(hasEventIds()))
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Re-querying here keeps the set in step with calendar or permission changes made while
        // the activity was paused.
        refreshEventIds()
    }

    fun ensureCalendarId() {
        // The provider is queried only while no id is cached.
        if (calendarId == 0L) {
            var calendarId = CalendarProviderManager.findCalendarId(activity)
            // A negative id from findCalendarId means no suitable calendar exists, so one is
            // created under a local account.
            if (calendarId < 0) {
                // 没有本地日历账户时创建一个
                val values = ContentValues()
                values.put("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL)
                values.put("name", CalendarProviderManager.calendarName)
                values.put("account_name", CalendarProviderManager.accountName)
                values.put("calendar_displayName", CalendarProviderManager.displayName)
                values.put("calendar_color", Color.parseColor("#515bd4"))
                values.put("calendar_access_level", CalendarContract.Calendars.CAL_ACCESS_OWNER)
                values.put("visible", 1)
                values.put("calendar_timezone", TimeZone.getDefault().id)
                values.put("canModifyTimeZone", 1)
                values.put("sync_events", 0)
                values.put("ownerAccount", CalendarProviderManager.accountName)
                values.put("canOrganizerRespond", 1)
                values.put("maxReminders", 8)
                values.put("allowedReminders", "0,1,2,3,4")
                values.put("allowedAvailability", "0,1,2")
                values.put("allowedAttendeeTypes", "0,1,2")
                // The Calendars table accepts inserts only from sync adapters, so the URI marks
                // the caller as one and names the local account it writes for.
                val uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                        .appendQueryParameter("caller_is_syncadapter", "true")
                        .appendQueryParameter("account_name", CalendarProviderManager.accountName)
                        .appendQueryParameter("account_type", CalendarContract.ACCOUNT_TYPE_LOCAL)
                        .build()
                // -2 marks a missing write permission, while -1 marks an insert that returned no
                // URI.
                calendarId = if (activity.checkSelfPermission("android.permission.WRITE_CALENDAR") == PackageManager.PERMISSION_GRANTED) {
                    activity.contentResolver.insert(uri, values)?.let { ContentUris.parseId(it) } ?: -1L
                } else {
                    -2L
                }
            }
            // The local variable shadows the field, so this stores the found, created or failure
            // id.
            this.calendarId = calendarId
        }
    }

    /**
     * @param venue 触发的场所
     */
    fun toCalendar(
        venue: String,
        permissionResult: (authorized: Boolean) -> Unit = {},
        toSystemSetting: () -> Unit = {},
        cancelToSystemSetting: () -> Unit = {},
        onConfirmSetCalendar: (event: Boolean) -> Unit = {},
        onSetCalendarResult: (result: Boolean) -> Unit = {},
    ) {
        // permissionResult(true) fires right after the dialog is shown, before the user chooses.
        if (isCalendarPermissionGranted(activity)) {
            hasCalendarPermission(venue, onConfirmSetCalendar, onSetCalendarResult)
            permissionResult(true)
        } else {
            lastPermissionRequestTime = System.currentTimeMillis()
            requestCalendarPermission(activity, CalendarDelegateToCalendarClosure6(this, venue, onConfirmSetCalendar,
                    onSetCalendarResult, permissionResult, toSystemSetting, cancelToSystemSetting))
        }
    }

    fun hasCalendarPermission(venue: String, onConfirmSetCalendar: (event: Boolean) -> Unit, onSetCalendarResult: (result: Boolean) -> Unit) {
        val dialog = AdPopupDialog(activity)
        val title = AppContext.context.getString(R.string.add_to_calendar_confirm_title)
        val content = AppContext.context.getString(R.string.add_to_calendar_confirm_subtitle)
        val okBtnColor = AppContext.context.getColor(R.color.colorWhite)
        val okStr: String = AppContext.context.getString(R.string.common_ok)
        val cancel: String = AppContext.context.getString(R.string.premium_time_3min_popup_later)
        dialog.setContent(title = title,
                content = content,
                okStr = okStr,
                cancelStr = cancel,
                okBtnColor = okBtnColor,
                imgUrl = R.drawable.ic_calendar_setting)
        // onSetCalendarResult is called twice: first with true before the insert, then with
        // whether addLobbyEvent returned 0. The refresh after the insert lets hasEventIds see the
        // new event.
        dialog.onConfirm = {
            ToastUtils.showToast(activity, activity.getString(R.string.calendar_event_added_toast))
            ensureCalendarId()
            refreshEventIds()
            onSetCalendarResult(true)
            var result =
                    CalendarProviderManager.addLobbyEvent(activity,
                            CalendarEvent(id = eventId, start = startTime, end = endTime, advanceTime = 5,
                                    title = eventTitle,
                                    description = eventUrl,
                                    eventLocation = eventUrl,
                                    rRule = "FREQ=DAILY;INTERVAL=1"),
                            calendarId)
            onSetCalendarResult(result == 0)
            refreshEventIds()
            LogUtil.debug("addLobbyEvent====>result=$result")
            OthersAmp.setCalendarForDailyCallReport(venue)
            dialog.dismiss()
            onConfirmSetCalendar(true)
        }
        // Cancelling writes nothing and reports false through onConfirmSetCalendar.
        dialog.onCancel = {
            dialog.dismiss()
            onConfirmSetCalendar(false)
        }
    }
}
