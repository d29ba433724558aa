/*
 * Collects one entry for every email row of the device's contacts and hands the whole list to a
 * callback on the disk executor's thread.
 */
package app.cache

import android.content.Context
import android.provider.ContactsContract
import app.executors.AppExecutors
import com.talnora.ene.model.DeviceContact

/**
 * The device's contacts that have an email address, read from the contacts provider.
 */
class AppLocalCache(private val context: Context, private val appExecutors: AppExecutors) {

    /** Reads the contacts on the disk executor; [loaded] gets them there, sorted by name. */
    fun loadDeviceContacts(loaded: (List<DeviceContact>) -> Unit) {
        appExecutors.diskIO().execute {
            val contacts = mutableListOf<DeviceContact>()
            // When query gives null, the ?.use block is skipped and loaded still runs with an
            // empty list; use closes the cursor even if building a DeviceContact throws.
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                arrayOf(
                    ContactsContract.CommonDataKinds.Email.DATA,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email._ID,
                    ContactsContract.Contacts.PHOTO_ID
                ),
                null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC"
            )?.use { cursor ->
                while (cursor.moveToNext()) contacts.add(DeviceContact(cursor))
            }
            // Runs on the disk thread, so a caller touching views must change threads itself.
            loaded(contacts)
        }
    }
}
