/*
 * Static helpers that query the Android contacts provider and turn rows into ContactItem objects
 * with name, phone number and photo. Lookup by number goes through PhoneLookup, while the id-based
 * list queries build a selection with one placeholder per id and then run a second Phone query and
 * a photo read for each contact. It also formats recording timestamps relative to now, shares
 * recording files through a chooser intent, and shows short toasts.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.contacts.db.ContactEntity;
import app.home.contacts.ContactItem;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ContactUtils {
    public static final String TAG = "b";

    /**
     * Resolves a phone number through the PhoneLookup filter URI and returns only the first match,
     * with just id and display name set. Returns null when the query yields no cursor or no row
     * matches.
     */
    public static ContactItem getContactByNumber(Context context, String number) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        String[] projection = new String[]{
                PhoneLookup._ID,
                PhoneLookup.DISPLAY_NAME
        };

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor == null) {
            return null;
        }

        ContactItem contactItem = null;

        if (cursor.moveToFirst()) {
            contactItem = new ContactItem();

            contactItem.contactId = cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
            contactItem.name = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return contactItem;
    }

    /**
     * Builds a selection of ORed placeholders, one per id, so any listed id matches. For example,
     * three ids give "_id=? OR _id=? OR _id=?", and the ids list is bound as the arguments.
     */
    public static List<ContactItem> getContactsByIds(Context context, List<String> ids) {
        String selection = "";

        for (int i = 0; i < ids.size(); i++) {
            if (selection.equals("")) {
                selection = selection + "_id=?";
            } else {
                selection = selection + " OR _id=?";
            }
        }

        String[] stringArray = new String[ids.size()];
        String[] idsArray = ids.toArray(stringArray);

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                selection, idsArray,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        List<ContactItem> contactItems = new ArrayList<>();

        // Contacts whose HAS_PHONE_NUMBER is 0 are skipped entirely, so the result can be shorter
        // than the id list.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactItem contactItem = new ContactItem();

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                contactItem.contactId = Long.parseLong(id);
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                int hasPhoneNumber = Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) {
                    contactItem.name = name;

                    Cursor phoneCursor = contentResolver.query(
                            Phone.CONTENT_URI,
                            null,
                            Phone.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);
                    // Each phone row overwrites the field, so a contact with several numbers keeps
                    // only the last one the cursor returns.
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(
                                phoneCursor.getColumnIndex(Phone.NUMBER));
                        contactItem.number = phoneNumber;
                    }
                    phoneCursor.close();

                    // The photo may be null when the contact has none or reading it fails.
                    Bitmap photo = ContactUtils.getContactPhoto(
                            contentResolver,
                            true,
                            contactItem.contactId);
                    contactItem.photo = photo;

                    contactItems.add(contactItem);
                }
            }
        }
        cursor.close();
        return contactItems;
    }

    /**
     * Both arguments are treated as epoch milliseconds. Each is shifted by the local zone offset
     * before integer division by 86400000 ms per day, so diff counts calendar-day boundaries
     * rather than 24-hour spans. For example, a recording at 23:30 and a system time of 00:10 the
     * next day give diff 1, which shows "Yesterday" after only 40 minutes. Diffs from 2 to 6 show
     * the weekday name, and so does a negative diff, because it is also at most 6. Anything older
     * shows a full date.
     */
    public static String formatRecordingDate(long systemDateS, long recordingDateS) {
        SimpleDateFormat df = null;
        Date recordingDate = new Date(recordingDateS);
        // Difference in calendar days in the local time zone
        TimeZone timeZone = TimeZone.getDefault();
        long diff = (systemDateS + timeZone.getOffset(systemDateS)) / 86400000L
                - (recordingDateS + timeZone.getOffset(recordingDateS)) / 86400000L;

        if (diff == 0) {
            return "Today";
        } else if (diff == 1) {
            return "Yesterday";
        } else if (diff <= 6) {
            df = new SimpleDateFormat("EEEE");
        } else {
            df = new SimpleDateFormat("MMMM d, yyyy");
        }
        return df.format(recordingDate);
    }

    /**
     * Collects the contact ids of the given entities and lists every phone-bearing contact whose
     * id is none of them. The rows are handled the same way as in getContactsByIds, but the fields
     * are set through setters.
     */
    public static List<ContactItem> getContactsExcluding(Context context, List<ContactEntity> recordedCalls) {
        List<String> ids = new ArrayList<>();
        for (ContactEntity contactEntity : recordedCalls) {
            ids.add(contactEntity.contactId.toString());
        }

        int i = 0;
        String selection = "";
        // The clauses are ANDed so a row must differ from every id. The last clause omits the
        // connector, so two ids give "_id != ? and _id != ? ".
        for (String id : ids) {
            i++;
            if (ids.size() == i) {
                selection = selection + "_id != ? ";
            } else {
                selection = selection + "_id != ? and ";
            }
        }

        String[] stringArray = new String[ids.size()];
        String[] idsArray = ids.toArray(stringArray);

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                ContactsContract.Contacts.CONTENT_URI,
                null,
                selection, idsArray,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        List<ContactItem> contactItems = new ArrayList<>();

        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                ContactItem contactItem = new ContactItem();

                String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                contactItem.contactId = Long.parseLong(id);
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                int hasPhoneNumber = Integer.parseInt(cursor.getString(
                        cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
                if (hasPhoneNumber > 0) {
                    contactItem.name = name;

                    Cursor phoneCursor = contentResolver.query(
                            Phone.CONTENT_URI,
                            null,
                            Phone.CONTACT_ID + " = ?",
                            new String[]{id},
                            null);
                    while (phoneCursor.moveToNext()) {
                        String phoneNumber = phoneCursor.getString(
                                phoneCursor.getColumnIndex(Phone.NUMBER));
                        contactItem.setNumber(phoneNumber);
                    }
                    phoneCursor.close();

                    Bitmap photo = ContactUtils.getContactPhoto(
                            contentResolver,
                            true,
                            contactItem.contactId);
                    contactItem.setPhoto(photo);

                    contactItems.add(contactItem);
                }
            }
        }
        cursor.close();
        return contactItems;
    }

    /**
     * usePhotoRes is passed to the provider to ask for the high-resolution photo. Returns null
     * when the contact has no photo stream or when opening or decoding throws. The finally block
     * closes the stream even if decoding fails.
     */
    public static Bitmap getContactPhoto(ContentResolver cr, boolean usePhotoRes, Long contactId) {
        try {
            Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, contactId);
            InputStream input = Contacts.openContactPhotoInputStream(cr, uri, usePhotoRes);

            if (input == null) {
                return null;
            }
            try {
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Paths whose file does not exist are skipped without notice, so the chooser can receive fewer
     * streams than were requested.
     */
    public static void shareRecordings(Context mContext, ArrayList<String> recodingList) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType("audio/*");

            ArrayList<Uri> uris = new ArrayList<>();
            for (String s : recodingList) {
                File fileIn = new File(s);
                if (fileIn.exists()) {
                    Uri u;
                    //Older than Android Nougat
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        u = Uri.fromFile(fileIn);
                    } else { //Android Nougat and newer
                        u = FileProvider.getUriForFile(mContext, "com.example.callrecorder.provider", fileIn);
                        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    uris.add(u);
                }
            }
            // The read grant is also set on Nougat and newer when no file was added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            mContext.startActivity(Intent.createChooser(sendIntent, "Share to"));
        } catch (Exception e) {
            Toast.makeText(mContext, "Couldn't share file.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Performs the same PhoneLookup query as getContactByNumber, but returns only the first
     * match's id as a decimal string, or null when there is no cursor or no match.
     */
    public static String getContactIdByNumber(Context context, String number) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

        String[] projection = new String[]{
                PhoneLookup._ID,
                PhoneLookup.DISPLAY_NAME
        };

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, projection, null, null, null);

        if (cursor == null) {
            return null;
        }

        String contactId = null;

        if (cursor.moveToFirst()) {
            contactId = "" + cursor.getLong(cursor.getColumnIndex(PhoneLookup._ID));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return contactId;
    }


    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
