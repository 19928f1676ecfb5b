/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), which the
 * Robolectric host does not have. Tests register it with Robolectric.setupContentProvider and insert
 * contacts; it keeps them in SQLite under the column names of ContactsContract's phone rows
 * (display_name, data1) and answers each query with the caller's projection and selection.
 */
package stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ContactsProvider extends ContentProvider {

	private SQLiteDatabase database;

	@Override
	public boolean onCreate() {
		database = SQLiteDatabase.create(null);
		database.execSQL("create table phones(display_name text, data1 text)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return database.query("phones", projection, selection, selectionArgs,
				null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		database.insert("phones", null, values);
		// Returns the uri it was given, unlike the Android contacts provider, which returns the
		// new row's uri.
		return uri;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Deletes nothing, unlike the real provider.
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}
}
