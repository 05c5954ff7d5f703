/*
 * Stores one signature counter per aaid, keyID and userName combination in the signcounter table.
 * The constructor opens a writable database from the shared DatabaseHelper and keeps it for all
 * calls; callers insert a row once, then find and update its counter.
 */
package cn.com.dalrevex.fido.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.dalrevex.fido.bean.db.SignCounterEntity;
import cn.com.dalrevex.fido.storage.db.DatabaseHelper;

public class SignCounterDao {

	private DatabaseHelper helper;

	private SQLiteDatabase db;

	public SignCounterDao(Context context) {
		helper = DatabaseHelper.getInstance(context);
		db = helper.getWritableDatabase();
	}

	public void insert(SignCounterEntity signCounterEntity) {
		db.beginTransaction();
		try {
			// Values bind by position, so the four arguments must follow the table's column order
			// after the first column, which gets null.
			db.execSQL("INSERT INTO " + "signcounter"
							+ " VALUES(null, ?, ?, ?, ?)",
					new Object[] { signCounterEntity.getAaid(),
							signCounterEntity.getKeyID(),
							signCounterEntity.getUserName(),
							signCounterEntity.getSignCounter() });
			db.setTransactionSuccessful();
		} finally {
			// If execSQL throws, the transaction ends unmarked and the insert is rolled back.
			db.endTransaction();
		}
	}

	public SignCounterEntity find(String aaid,String keyID,String userName) {
		Cursor cursor = db.rawQuery("SELECT * FROM " + "signcounter" + " WHERE aaid = ? and keyID = ? and userName = ? ", new String[] { aaid, keyID, userName });
		SignCounterEntity signCounterEntity = null;
		// Only the first matching row is read; insert does not check for existing rows, so any
		// duplicates are ignored here. Returns null when none match.
		if (cursor.moveToNext()) {
			signCounterEntity = new SignCounterEntity();
			signCounterEntity.setAaid(cursor.getString(cursor.getColumnIndex("aaid")));
			signCounterEntity.setKeyID(cursor.getString(cursor.getColumnIndex("keyID")));
			signCounterEntity.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
			signCounterEntity.setSignCounter(cursor.getInt(cursor.getColumnIndex("signCounter")));
		}
		cursor.close();
		return signCounterEntity;
	}

	public void update(SignCounterEntity signCounterEntity) {
		ContentValues values = new ContentValues();
		values.put("signCounter", signCounterEntity.getSignCounter());
		// Changes only signCounter on every row matching all three keys; if none match nothing is
		// written, and the returned row count is ignored.
		db.update("signcounter", values, " aaid = ? and keyID = ? and userName = ? ", new String[] { signCounterEntity.getAaid(), signCounterEntity.getKeyID(), signCounterEntity.getUserName() });
	}
}
