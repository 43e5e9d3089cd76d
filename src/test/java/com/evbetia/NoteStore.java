/*
 * Keeps Note beans in the "note" table through ErdoSQLHelper. The table's columns come from the
 * @SqlSet fields, and each public method passes getDatabase() and the table name to the matching
 * inherited call. The schema is version 1, and upgrade and downgrade do nothing.
 */
package com.evbetia;

import android.database.sqlite.SQLiteDatabase;

import com.evbetia.base.sql.ErdoSQLHelper;
import com.evbetia.base.sql.SqlSet;
import com.evbetia.base.sql.SqlType;

import java.util.ArrayList;

/** A caller's store: notes kept by ErdoSQLHelper. */
public class NoteStore extends ErdoSQLHelper {

	public static class Note {
		/**
		 * The key column: get, modify and delete find a row by this value.
		 */
		@SqlSet(name = "id", type = SqlType.INT, isKey = true)
		public int id;
		@SqlSet(name = "title", type = SqlType.TEXT)
		public String title;
		@SqlSet(name = "time", type = SqlType.LONG)
		public long time;
		@SqlSet(name = "data", type = SqlType.BYTES)
		public byte[] data;

		public Note() {
		}

		public Note(int id, String title, long time, byte[] data) {
			this.id = id;
			this.title = title;
			this.time = time;
			this.data = data;
		}
	}

	private static final String TABLE = "note";

	public NoteStore(String fileName) {
		super(fileName, 1);
	}

	@Override
	protected void onCreate(SQLiteDatabase db) {
		// Builds the table from Note's annotated fields.
		onCreate(db, TABLE, Note.class);
	}

	@Override
	protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	protected void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void put(Note note) { putObject(getDatabase(), TABLE, note); }
	/**
	 * The id is passed as a string; a missing row yields null.
	 */
	public Note get(int id) { return getItem(getDatabase(), TABLE, Note.class, String.valueOf(id)); }
	/**
	 * Returns up to size rows, skipping the first start rows.
	 */
	public ArrayList<Note> list(int size, int start) { return getList(getDatabase(), TABLE, new ArrayList<Note>(), Note.class, size, start); }
	public void modify(Note note) { modify(getDatabase(), TABLE, note); }
	public void delete(Note note) { delete(getDatabase(), TABLE, note); }
	public void deleteList(ArrayList<Note> notes) { deleteList(getDatabase(), TABLE, notes); }
	public void deleteAll() { deleteAll(getDatabase(), TABLE); }
}
