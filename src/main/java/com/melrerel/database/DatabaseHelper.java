/*
 * Opens the ORMLite-backed SQLite file "melrerel_inbox.db" at schema version 1. It creates the
 * InboxMessage2 table when the file is first made and hands out one cached DAO for that table.
 */
package com.melrerel.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.melrerel.model.InboxMessage2;

import java.sql.SQLException;

/**
 * The inbox database: one table of messages.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private Dao<InboxMessage2, Long> messageDao;

	public DatabaseHelper(Context context) {
		super(context, "melrerel_inbox.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, InboxMessage2.class);
		} catch (SQLException e) {
			// A failed table creation is rethrown unchecked, because onCreate cannot declare
			// SQLException.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Nothing is done on a version change, so the table stays as onCreate made it.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
	}

	public Dao<InboxMessage2, Long> getMessageDao() throws SQLException {
		// The DAO is made on the first call and the same one is returned afterwards.
		if (messageDao == null) {
			messageDao = getDao(InboxMessage2.class);
		}
		return messageDao;
	}
}
