/*
 * Finds, inserts and opens contacts in the system contacts provider, and turns characters into
 * initial letters for grouping. Contacts are described by ContactBean. buildContentValues feeds
 * the Intent-based insert and edit launchers, while insertRawContact writes the same kinds of rows
 * straight through a batch. findExistingContact scans every contact and matches one by name and
 * mobile numbers. toInitial works from toCharCode plus the codeBoundaries and initialLetters
 * tables, which the init block fills once before any lookup can run.
 */
package app.util

import android.app.Activity
import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.OperationApplicationException
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.icu.text.Transliterator
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.provider.ContactsContract
import android.text.TextUtils
import androidx.fragment.app.Fragment
import log.Logger
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.regex.Pattern

object ContactsUtils {
    /**
     * Log tag passed to Logger when the batch insert in insertRawContact fails.
     */
    @JvmField
    val TAG: String = ContactsUtils::class.java.simpleName

    @JvmField
    val emptyChars = charArrayOf()

    /**
     * Holds 23 letters, one per slot of codeBoundaries before the sentinel, with no I, U or V, so
     * toInitial can only return those letters from its Latin or transliterator paths.
     */
    @JvmField
    val initialLetters = charArrayOf(
        'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K',
        'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'W',
        'X', 'Y', 'Z'
    )

    /**
     * Holds 24 ascending code values: slots 0 to 22 open the range for the letter with the same
     * index in initialLetters, and slot 23 is the sentinel that closes the last range.
     */
    @JvmField
    val codeBoundaries = IntArray(24) // last slot holds the ending sentinel

    /**
     * Runs once, when the object is first touched, so the table is ready before toInitial's
     * fallback search reads it.
     */
    init {
        for (i in 0 until 23) {
            codeBoundaries[i] = toCharCode(emptyChars[i])
        }
        codeBoundaries[emptyChars.size] = 63486
    }

    /**
     * 转换为双字节编码值
     *
     * @param ch char
     * @return int
     */
    fun toCharCode(ch: Char): Int {
        // Wraps the single character in a string so it can be encoded with the named charset.
        val buffer = "" + ch
        var charCode = 0
        try {
            val charset = Charset.forName("")
            val bytes = buffer.toByteArray(charset)
            if (bytes.size >= 2) {
                // A byte above 0x7F is negative once widened to Int, so the mask drops the sign
                // bits after the shift; for example, bytes 0xC1 and 0x12 give 0xC100 + 0x12 =
                // 0xC112 (49426).
                val higherByte = bytes[0].toInt() shl 8 and 0xff00
                val lowerByte = bytes[1].toInt() and 0xff
                charCode = higherByte + lowerByte
            }
        } catch (e: Exception) {
            // ignore
        }
        // Returns 0 when the encoding throws or yields fewer than two bytes, and 0 is below the
        // range toInitial checks, so such characters get the default letter.
        return charCode
    }

    /**
     * 将首字母转换为汉字的拼音首字母（兼容老版本）
     *
     * @param ch char
     * @param defaultAbbreviation 默认后缀返回
     * @return char
     */
    fun toInitial(ch: Char, defaultAbbreviation: Char): Char {
        // The names upperCase and lowCase hold the bounds of the lowercase range, and upper and
        // lower hold the bounds of the uppercase range.
        val upper = 'Z'.code // 0x5A
        val lower = 'A'.code // 0x41
        val upperCase = 'z'.code // 0x7A
        val lowCase = 'a'.code // 0x61
        // check common cases first
        if (ch.code >= lower && ch.code <= upper) return ch
        // Shifts lowercase onto uppercase by offset; for example, 'c' (99) gives 99 - 97 + 65 =
        // 67, which is 'C'.
        if (ch.code >= lowCase && ch.code <= upperCase) return ((ch.code - lowCase) + lower).toChar()
        // Only reached for characters outside ASCII letters, so the encoding lookup runs just for
        // those.
        val charCode = toCharCode(ch)
        // Only characters whose two-byte code falls in 45217..63486 get a letter; every other
        // character goes to the default.
        if (charCode in 45217..63486) {
            // On API 29 and above, ICU transliteration gives the first Latin letter of the
            // reading, uppercased; if that output is empty, the table search below still runs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val transliterator =
                    Transliterator.getInstance("Han-Latin/Names; Latin-Ascii; Any-Upper")
                val output: String = transliterator.transliterate(ch.toString())
                if (!TextUtils.isEmpty(output))
                    return output.first().uppercaseChar()
            }

            // fall back to the boundary table
            var index = 1
            // Stops at the first boundary above charCode and steps back one, so a code between
            // codeBoundaries[3] and codeBoundaries[4] ends at index 3 and returns
            // initialLetters[3], which is 'D'.
            while (index < codeBoundaries.size) {
                if (charCode < codeBoundaries[index]) {
                    index--
                    break
                }
                index++
            }
            return initialLetters[index]
        }
        // Digits, symbols and characters outside the range all end here.
        return defaultAbbreviation
    }

    /**
     * @return findResult, contactId
     */
    fun findExistingContact(context: Context, contact: ContactBean):
            Pair<Boolean, Int?> {
        // Stays false unless a contact passes both the name and the phone checks.
        var result = false
        var contactId: Int? = null

        val resolver = context.contentResolver

        // Queries every aggregated contact, not raw contacts, and reads its id from column 0 of
        // the result.
        val rawContactUri =
            Uri.parse("content://com.android.contacts/contacts")

        // A null cursor skips the loop, so the method returns (false, null).
        val contactCursor: Cursor? = resolver.query(
            rawContactUri,
            arrayOf(""),
            null,
            null,
            null
        )

        // Each contact costs one more data query, so the scan grows with the size of the address
        // book and stops at the first match.
        while (contactCursor?.moveToNext() == true) {
            val id = contactCursor.getInt(0)
            //get the phone number
            val dataCursor: Cursor? = resolver.query(
                Uri.parse("content://com.android.contacts/contacts/$id/data"),
                arrayOf("data1", "mimetype"),
                null,
                null,
                null
            )
            // Both values are reset for each contact so that nothing carries over from the contact
            // checked before.
            var hasNameColumn = false
            val mobileList = ArrayList<String>()
            dataCursor?.apply {
                while (moveToNext()) {
                    val data = getString(0)
                    // Each data row holds its value in data1 and its kind in mimetype; rows of any
                    // other kind are ignored.
                    when (val mimeType = getString(1)) {
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                            // A name row that differs from contact.name ends the row loop, so
                            // phone rows after it are not read and the contact cannot match.
                            if (data != contact.name)
                                break
                            hasNameColumn = true
                        }
                        ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                            //standardilization the phone format
                            if (!data.isNullOrEmpty()) {
                                // Normalises the stored number with the pattern, then trims it,
                                // before it is compared with the bean's numbers.
                                val formatted = (Pattern.compile("")).matcher(data)
                                    .replaceAll("")
                                mobileList.add(formatted.trim())
                            }
                        }
                    }
                }
            }
            dataCursor?.close()

            // A match needs an equal name row and every number in contact.mobileList among the
            // stored numbers; a null list never matches, while an empty list matches on the name
            // alone.
            if (hasNameColumn) {
                result =
                    contact.mobileList?.let {
                        mobileList.containsAll(it)
                    } ?: false
            }

            // Only the first matching contact's id is returned.
            if (result) {
                contactId = id
                break
            }
        }

        // Closes the outer cursor on both the match and the no-match paths.
        contactCursor?.close()
        return Pair(result, contactId)
    }

    /**
     * 当无法将char转换成提取首字母时，使用默认后缀处理（符号）
     * 兼容旧模式
     *
     * @param string 被转换的字符串
     * @return java.lang.String
     */
    fun getInitials(string: String?): String {
        // Uses '#' for any character that cannot become a letter.
        return getInitialsWith(string, '#')
    }

    /**
     * 使用自定义默认后缀
     *
     * @param string              string
     * @param defaultAbbreviation defaultAbbreviation
     * @return java.lang.String
     */
    fun getInitialsWith(string: String?, defaultAbbreviation: Char): String {
        // Null or empty input gives the default as a one-character string rather than an empty
        // one.
        if (string == null || string.isEmpty()) {
            return defaultAbbreviation.toString()
        }
        val size: Int = string.length
        val stringBuilder = StringBuilder()
        // Writes exactly one output character per input character, so "ab!" becomes "AB#" and the
        // lengths always match.
        for (i in 0 until size) {
            stringBuilder.append(
                toInitial(
                    string[i],
                    defaultAbbreviation
                )
            )
        }
        return stringBuilder.toString()
    }

    // Builds the data rows handed to the contacts app through an Intent
    fun buildContentValues(
        context: Context,
        contact: ContactBean
    ): ArrayList<ContentValues> {
        // Each row carries a MIMETYPE and its fields but no raw contact id, and rows are added in
        // the order name, mobiles, work mobiles, emails, companies, address, photo.
        val contactContentValues = ArrayList<ContentValues>()

        //--- ADD CONTACTS DATA
        // Name
        if (contact.name.isNotEmpty()) {
            // Skipped for an empty name, which is the ContactBean default.
            val contactName = ContentValues()
            contactName.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
            )
            contactName.put(
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                contact.name
            )
            contactContentValues.add(contactName)
        }

        // Mobiles
        contact.mobileList?.forEach {
            // Empty numbers are skipped here and in the other list loops, but the address below is
            // added even when it is an empty string.
            if (it.isNotEmpty()) {
                val contactMobile = ContentValues()
                contactMobile.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                contactMobile.put(ContactsContract.CommonDataKinds.Phone.NUMBER, it)
                contactMobile.put(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                )
                contactContentValues.add(contactMobile)
            }
        }

        // Work mobiles
        contact.workMobileList?.forEach {
            // Stored as a Phone row like the mobiles and told apart only by TYPE_WORK.
            if (it.isNotEmpty()) {
                val contactWorkMobile = ContentValues()
                contactWorkMobile.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                )
                contactWorkMobile.put(ContactsContract.CommonDataKinds.Phone.NUMBER, it)
                contactWorkMobile.put(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                )
                contactContentValues.add(contactWorkMobile)
            }
        }

        // Emails
        contact.emailList?.forEach {
            // Every email is tagged as a work email.
            if (it.isNotEmpty()) {
                val contactMail = ContentValues()
                contactMail.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                )
                contactMail.put(ContactsContract.CommonDataKinds.Email.DATA, it)
                contactMail.put(
                    ContactsContract.CommonDataKinds.Email.TYPE,
                    ContactsContract.CommonDataKinds.Email.TYPE_WORK
                )
                contactContentValues.add(contactMail)
            }
        }

        // Company
        contact.companyList?.forEach {
            // Each company becomes its own Organization row of type work.
            if (it.isNotEmpty()) {
                val contactCompany = ContentValues()
                contactCompany.put(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                )
                contactCompany.put(
                    ContactsContract.CommonDataKinds.Organization.TYPE,
                    ContactsContract.CommonDataKinds.Organization.TYPE_WORK
                )
                contactCompany.put(
                    ContactsContract.CommonDataKinds.Organization.COMPANY,
                    it
                )
                contactContentValues.add(contactCompany)
            }
        }

        // Address
        contact.address?.let {
            // The whole address string goes into the STREET field, with no split into parts.
            val contactAddress = ContentValues()
            contactAddress.put(
                ContactsContract.Data.MIMETYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
            )
            contactAddress.put(ContactsContract.CommonDataKinds.StructuredPostal.STREET, it)
            contactAddress.put(
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
            )
            contactContentValues.add(contactAddress)
        }

        // Photo
        contact.photoResId?.let {
            val contactPhoto = ContentValues()
            // Decodes the resource and re-encodes it at quality 100, using lossless WebP on API 30
            // and above and PNG below that.
            val bitmap = BitmapFactory.decodeResource(context.resources, it)
            val stream = ByteArrayOutputStream()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, stream)
            } else {
                @Suppress("DEPRECATION")
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)  // jpg may good
            }
            val photo: ByteArray = stream.toByteArray()
            contactPhoto.run {
                put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo)
            }
            contactContentValues.add(contactPhoto)
        }

        // An empty bean gives an empty list.
        return contactContentValues
    }

    // Inserts the contact directly as a raw contact and adds its data rows in one batch.
    fun insertRawContact(context: Context, contact: ContactBean) {

        //--- Contact basic info
        val contactValues = ContentValues()

        // The empty insert creates a raw contact with no values set, and only its new id is used.
        val uri = Uri.parse("content://com.android.contacts/raw_contacts")

        val resolver = context.contentResolver
        // The data rows below need this id, so this insert has to finish before any row is built.
        val rwContentUri = resolver.insert(uri, contactValues)

        // Takes the id from the last path segment of the returned URI; a null URI returns without
        // adding any rows.
        val rawContactId = rwContentUri?.let {
            ContentUris.parseId(
                rwContentUri
            )
        } ?: return

        // Collects the rows so they can be applied together in the single batch call at the end.
        val contactOperation = ArrayList<ContentProviderOperation>()

        // Name
        if (contact.name.isNotEmpty())
            contactOperation.add(
                ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        contact.name
                    )
                    .build()
            )

        // Mobiles
        contact.mobileList?.forEach {
            // Empty numbers are skipped, as in buildContentValues.
            if (it.isNotEmpty())
                contactOperation.add(
                    ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, it)
                        .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                        )
                        .build()
                )
        }

        // Work mobiles
        contact.workMobileList?.forEach {
            // Work numbers go in as Phone rows of TYPE_WORK.
            if (it.isNotEmpty())
                contactOperation.add(
                    ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                        )
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, it)
                        .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Phone.TYPE_WORK
                        )
                        .build()
                )
        }

        // Emails
        contact.emailList?.forEach {
            if (it.isNotEmpty())
                contactOperation.add(
                    ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                        )
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, it)
                        .withValue(
                            ContactsContract.CommonDataKinds.Email.TYPE,
                            ContactsContract.CommonDataKinds.Email.TYPE_WORK
                        )
                        .build()
                )
        }

        // Companies
        contact.companyList?.forEach {
            if (it.isNotEmpty())
                // The company goes into Organization.DATA here, while buildContentValues uses
                // COMPANY.
                contactOperation.add(
                    ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                        )
                        .withValue(
                            ContactsContract.CommonDataKinds.Organization.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK
                        )
                        .withValue(ContactsContract.CommonDataKinds.Organization.DATA, it)
                        .build()
                )
        }

        // Address
        contact.address?.let {
            // As in buildContentValues, the address is not checked for emptiness and fills only
            // STREET.
            contactOperation.add(
                ContentProviderOperation
                    .newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK
                    )
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                        it
                    )
                    .build()
            )
        }

        // Photo
        contact.photoResId?.let {
            // Uses the same compression rules as buildContentValues.
            val bitmap = BitmapFactory.decodeResource(context.resources, it)
            val stream = ByteArrayOutputStream()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSLESS, 100, stream)
            } else {
                @Suppress("DEPRECATION")
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)  // jpg (may good)
            }
            val photo = stream.toByteArray()
            contactOperation.add(
                ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
                    )
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, photo).build()
            )
        }

        // Failures of these two kinds are only logged, so the caller is not told, and the raw
        // contact inserted above is not removed; other exceptions still propagate.
        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, contactOperation)
        } catch (e: OperationApplicationException) {
            Logger.e(TAG, e.toString())
        } catch (e: RemoteException) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * Opens the contacts app's editor for the contact with this id, and passes no extra rows when
     * contact is null.
     */
    fun startEditActivity(activity: Activity, contactId: Int, contact: ContactBean?) {
        val uri = Uri.parse("content://com.android.contacts/contacts/$contactId")
        Intent(Intent.ACTION_EDIT, uri).run {
            // The rows go in under the "data" extra as a list of ContentValues for the editor to
            // add.
            contact?.let {
                putParcelableArrayListExtra("data", buildContentValues(activity, it))  // key is "data"
            }
            activity.startActivity(this)
        }
    }

    /**
     * Behaves like startEditActivity but launches from a fragment.
     */
    fun startEditFragment(fragment: Fragment, contactId: Int, contact: ContactBean?) {
        val uri = Uri.parse("content://com.android.contacts/contacts/$contactId")
        Intent(Intent.ACTION_EDIT, uri).run {
            contact?.let {
                // requireContext throws if the fragment is not attached, so this needs an attached
                // fragment.
                putParcelableArrayListExtra("data", buildContentValues(fragment.requireContext(), it))  // key is "data"
            }
            fragment.startActivity(this)
        }
    }

    /**
     * Opens the contacts app's insert screen filled from the bean; nothing is saved until the user
     * confirms there.
     */
    fun startInsertActivity(activity: Activity, contact: ContactBean) {
        Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).run {
            // The name is sent both as the NAME extra and as a StructuredName row in the "data"
            // list.
            putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
            putParcelableArrayListExtra("data", buildContentValues(activity, contact))  // key is "data"
            activity.startActivity(this)
        }
    }

    /**
     * Behaves like startInsertActivity from a fragment, and likewise needs the fragment to be
     * attached.
     */
    fun startInsertFragment(fragment: Fragment, contact: ContactBean) {
        Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI).run {
            putExtra(ContactsContract.Intents.Insert.NAME, contact.name)
            putParcelableArrayListExtra("data", buildContentValues(fragment.requireContext(), contact))  // key is "data"
            fragment.startActivity(this)
        }
    }

    /**
     * Each field defaults to empty or null, and the builders add no row for a null list, so a
     * default bean yields no data rows at all.
     */
    data class ContactBean(
        val name: String = "",
        val mobileList: ArrayList<String>? = null,
        val workMobileList: ArrayList<String>? = null,
        val emailList: ArrayList<String>? = null,
        val companyList: ArrayList<String>? = null,
        val address: String? = null,
        val photoResId: Int? = null,  // resId
    )
}
