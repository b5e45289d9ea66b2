package com.maverick.base.util.permission

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import io.reactivex.subjects.PublishSubject

/**
 * Invisible fragment that asks the system for runtime permissions on behalf of
 * [PermissionRequest] and hands each answer to the request that is waiting for it.
 */
class PermissionRequestFragment : Fragment() {

    private val pending = HashMap<Int, PublishSubject<Boolean>>()
    private var nextRequestCode = FIRST_REQUEST_CODE

    init {
        // Kept across configuration changes so a dialog answered after rotation still arrives.
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    /** Shows the system prompt for [permissions]; emits true once when all of them are granted. */
    fun request(permissions: Array<String>): PublishSubject<Boolean> {
        val subject = PublishSubject.create<Boolean>()
        val requestCode = nextRequestCode++
        if (nextRequestCode > LAST_REQUEST_CODE) {
            nextRequestCode = FIRST_REQUEST_CODE
        }
        pending[requestCode] = subject
        @Suppress("DEPRECATION")
        requestPermissions(permissions, requestCode)
        return subject
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val subject = pending.remove(requestCode) ?: return
        // An empty result means the request was interrupted; it counts as not granted.
        val granted = grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        subject.onNext(granted)
        subject.onComplete()
    }

    companion object {
        const val TAG = "PermissionRequestFragment"

        // Fragment request codes must fit in the lower 16 bits.
        private const val FIRST_REQUEST_CODE = 42000
        private const val LAST_REQUEST_CODE = 42999
    }
}
