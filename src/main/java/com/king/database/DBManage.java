/*
 * Stores saved words in the new_word table of one shared SQLite database. getInstance returns a
 * single instance, built with the first Context it is given. open() must run before any insert,
 * query or transaction call, because those use mSQLiteDatabase directly. closeDB closes the
 * helper, isOpen then reports false, and a later open() builds a new helper and handle.
 */
package com.king.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.king.newconcept1.bean.NewwordBean;

import java.util.ArrayList;
import java.util.Calendar;

public class DBManage {
	private static final int DB_VERSION = 1;  
    private static final String DB_NAME = "newconcept.db";
	
    private SQLiteDatabase mSQLiteDatabase = null;   
    private DatabaseHelper mDatabaseHelper = null;   
    private static DBManage mInstance = null;  
    private Context mMain = null;
    private DBManage(Context main) {
		mMain = main;
	}

	public void open() throws SQLException {
		Log.e("appdev", "db open " + isOpen());
		// Skips reopening while a handle is live, so repeated open() calls share one connection.
		if (!isOpen()) {
			mDatabaseHelper = new DatabaseHelper(mMain);
			mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		}
	}

	public static DBManage getInstance(Context main) {
		if (mInstance == null) {
			mInstance = new DBManage(main);
		}
		return mInstance;
	}

	public void close() {
		closeDB();
	}

	public void closeDB() {
		Log.e("appdev", "db close");
		try {
			if (isOpen() && mDatabaseHelper != null) {
				mDatabaseHelper.close();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Needs open() first; endTransaction commits only if setTransactionSuccessful ran after
	 * beginTransaction, otherwise it rolls back.
	 */
	public void beginTransaction() {
		mSQLiteDatabase.beginTransaction();
	}

	public void endTransaction() {
		mSQLiteDatabase.endTransaction();
	}

	public void setTransactionSuccessful() {
		mSQLiteDatabase.setTransactionSuccessful();
	}

	public boolean isOpen() {
		return mSQLiteDatabase == null ? false : mSQLiteDatabase.isOpen();
	}

	public long insertNewword(NewwordBean word) {
		ContentValues cv = new ContentValues();
		// _time is the primary key, so a second insert in the same millisecond fails and insert
		// returns -1 instead of a row ID.
		cv.put("_time", Calendar.getInstance().getTimeInMillis());
		cv.put("_word", word.getWord());
		cv.put("_meaning", word.getWordMean());
		return mSQLiteDatabase.insert("new_word", null, cv);
	}
	
	public boolean isWordExist(String w) {
		boolean isExist = false;
		Cursor c = mSQLiteDatabase.query("new_word", new String[] { "_time, _word, _meaning" }, "_word = ?",
				new String[] { w }, null, null, null);
		if (c != null && c.getCount() > 0) {
			isExist = true;
		}
		c.close();
		return isExist;
	}
	
	public ArrayList<NewwordBean> getNewwordList() {
		ArrayList<NewwordBean> list = new ArrayList<NewwordBean>();
		Cursor c = mSQLiteDatabase.query("new_word", new String[] { "_time, _word, _meaning" }, null,
				null, null, null, null);
		// Columns 0, 1 and 2 follow the projection order; with no ORDER BY the row order is
		// SQLite's, and an empty table gives an empty list.
		while (c.moveToNext()) {
			NewwordBean n = new NewwordBean();
			n.setTime(c.getLong(0));
			n.setWord(c.getString(1));
			n.setWordMean(c.getString(2));
			list.add(n);
		}
		c.close();
		return list;
	}

    /**  
     * Creates the new word table on first use.
     */  
    private static class DatabaseHelper extends SQLiteOpenHelper {  
        DatabaseHelper(Context context) {  
            super(context, DB_NAME, null, DB_VERSION);           
        }   
          
          
        @Override  
        public void onCreate(SQLiteDatabase db) {  
        	// Runs only when the database file is first created; onUpgrade does nothing, so an
        	// existing file keeps this schema.
        	db.execSQL("create table new_word(_time long PRIMARY KEY, _word text, _meaning text)");
        }
  
        @Override  
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
  
        }  
    }  
}
