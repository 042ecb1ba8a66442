// Stand-in for the device's calendar provider (authority com.android.calendar): the tables that the
// screen reads and writes, in an in-memory SQLite database, with one local calendar from the start.
package com.android.calendar;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class CalendarProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY)");
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, title TEXT,"
				+ " description TEXT, dtstart INTEGER, dtend INTEGER, eventTimezone TEXT, deleted INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER)");
		db.execSQL("INSERT INTO calendars (_id) VALUES (1)");
		return true;
	}

	/** Runs on the table that the URI's last segment names. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** Returns the URI with the new row's id appended. */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getLastPathSegment(), null, values));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
