// Stand-in for the phone's contacts provider (ContactsContract), for runs and tests only: backed
// by its own in-memory SQLite tables, registered with
// Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY).
package stubs.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.PhoneNumberUtils;

public class ContactsStandIn extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT_PHOTO = 2;
    private static final int PHONES = 3;
    private static final int PHONE_LOOKUP = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        MATCHER.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteOpenHelper helper;

    /** Adds a contact with one phone number and no photo; returns its contact id. */
    public static long addContact(Context context, String name, String number) {
        return addContact(context, name, number, null);
    }

    /**
     * Adds a contact with one phone number (null for none) and photo bytes (null for none) through
     * the content resolver; returns its contact id.
     */
    public static long addContact(Context context, String name, String number, byte[] photo) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        values.put(Phone.NUMBER, number);
        values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, photo);
        Uri uri = context.getContentResolver().insert(Contacts.CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    @Override
    public boolean onCreate() {
        // The database has no name, so it lives only in memory and every provider instance starts
        // empty. The Android contacts provider, by contrast, keeps its contacts.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " display_name TEXT, photo BLOB)");
                db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " contact_id INTEGER, data1 TEXT, normalized_number TEXT)");
                db.execSQL("CREATE VIEW contacts_view AS SELECT _id, display_name,"
                        + " EXISTS (SELECT 1 FROM phones WHERE phones.contact_id = contacts._id)"
                        + " AS has_phone_number FROM contacts");
                db.execSQL("CREATE VIEW phones_view AS SELECT phones._id AS _id, contact_id,"
                        + " display_name, data1, normalized_number"
                        + " FROM phones JOIN contacts ON contacts._id = phones.contact_id");
                db.execSQL("CREATE VIEW lookup_view AS SELECT contacts._id AS _id, display_name,"
                        + " data1 AS number, normalized_number"
                        + " FROM phones JOIN contacts ON contacts._id = phones.contact_id");
                db.execSQL("CREATE VIEW photo_view AS SELECT _id AS contact_id, photo AS data15"
                        + " FROM contacts WHERE photo IS NOT NULL");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return db.query("contacts_view", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONES:
                return db.query("phones_view", projection, selection, selectionArgs, null, null, sortOrder);
            case PHONE_LOOKUP:
                // The caller's selection is ignored and only exact equality of normalized numbers
                // counts. The Android phone lookup also matches numbers written in differing
                // formats.
                return db.query("lookup_view", projection, "normalized_number = ?",
                        new String[]{normalize(uri.getLastPathSegment())}, null, null, sortOrder);
            case CONTACT_PHOTO:
                return db.query("photo_view", projection, "contact_id = ?",
                        new String[]{uri.getPathSegments().get(1)}, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** Inserts into Contacts.CONTENT_URI: display_name, data1 (number) and data15 (photo). */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The Android contacts provider does not accept inserts on Contacts.CONTENT_URI. This stub
        // does, and creates the contact and its phone row together.
        if (MATCHER.match(uri) != CONTACTS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues contact = new ContentValues();
        contact.put("display_name", values.getAsString(Contacts.DISPLAY_NAME));
        contact.put("photo", values.getAsByteArray(ContactsContract.CommonDataKinds.Photo.PHOTO));
        long id = db.insertOrThrow("contacts", null, contact);

        String number = values.getAsString(Phone.NUMBER);
        if (number != null) {
            ContentValues phone = new ContentValues();
            phone.put("contact_id", id);
            phone.put("data1", number);
            phone.put("normalized_number", normalize(number));
            db.insertOrThrow("phones", null, phone);
        }
        return ContentUris.withAppendedId(Contacts.CONTENT_URI, id);
    }

    /** The number without separators, so "555-0100" and "5550100" match. */
    private static String normalize(String number) {
        return PhoneNumberUtils.normalizeNumber(number);
    }

    @Override
    public String getType(Uri uri) {
        // This stub returns null for every URI, whereas the Android provider reports MIME types.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update and delete always throw here, unlike in the Android contacts provider.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
