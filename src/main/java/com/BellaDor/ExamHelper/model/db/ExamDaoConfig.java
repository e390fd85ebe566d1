/*
 * Supplies the database file name and schema version to DbUtils, and gives it an upgrade listener.
 * When the listener runs on a version change, it drops the exam, remind and message tables and
 * logs the old and new versions.
 */
package com.BellaDor.ExamHelper.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.Message;
import com.BellaDor.ExamHelper.model.Remind;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.table.TableUtils;
import com.ralvarex.util.LogUtils;

public class ExamDaoConfig extends DbUtils.DaoConfig {

	private final static String DB_NAME = "exam_helper.db";
	/**
	 * Returned by getDbVersion. The upgrade listener receives the stored number and this number as
	 * oldVersion and newVersion.
	 */
	private final static int VERSION = 14;

	public ExamDaoConfig(Context ctx) {
		super(ctx);
	}

	@Override
	public int getDbVersion() {
		return VERSION;
	}

	@Override
	public String getDbName() {
		return DB_NAME;
	}

	@Override
	public DbUtils.DbUpgradeListener getDbUpgradeListener() {
		return new DbUtils.DbUpgradeListener() {

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,
					int newVersion) {
				LogUtils.d("db oldversion : " + oldVersion + " newVersion : "
						+ newVersion);
				// All three drops share one try block. If one throws (for example because the
				// table does not exist), the later drops are skipped and the exception is only
				// printed.
				try {
					db.execSQL("drop table " + TableUtils.getTableName(Exam.class));
					db.execSQL("drop table " + TableUtils.getTableName(Remind.class));
					db.execSQL("drop table "
							+ TableUtils.getTableName(Message.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	}

}
