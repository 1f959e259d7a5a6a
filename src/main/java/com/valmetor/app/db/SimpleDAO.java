/*
 * Opens a SQLite database file named Mogugl.db through MessageDbHelper and deletes rows from its
 * PackageInfo table, either by MId or by a caller-given where clause. The constructor picks the
 * path: a Mogu folder under BaseApplication's ROOT when external storage can be written, otherwise
 * the bare file name. Each delete gets the writable database, runs in its own transaction and
 * closes the database when done.
 */
package com.valmetor.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valmetor.app.base.BaseApplication;

import java.io.File;

public class SimpleDAO
{

	private static final String DATABASE_NAME = "Mogugl.db";
	public static final String MessageTab = "PackageInfo";

	private MessageDbHelper messageDbHelper;

	private Context mContext;


	public SimpleDAO(Context mContext)
	{
		super();
		this.mContext = mContext;
		String DATABASE_NAME_PATH = SimpleDAO.DATABASE_NAME;

		// When external storage can't be written, DATABASE_NAME_PATH stays the plain file name
		// with no folder.
		File sddir = Environment.getExternalStorageDirectory();
		if (sddir.canWrite())
		{
			String com_dir = BaseApplication.mApplication.ROOT + File.separator + "Mogu" + "/";
			File dir = new File(com_dir);
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			DATABASE_NAME_PATH = com_dir + SimpleDAO.DATABASE_NAME;
		}

		messageDbHelper = new MessageDbHelper(mContext, DATABASE_NAME_PATH);
	}


	public void close()
	{

		if (messageDbHelper != null)
		{
			messageDbHelper.close();
		}

	}


	/**
	 * 删除指定MId的记录
	 * 
	 * @param mid
	 */
	public boolean deleteMessageInfo(int mid)
	{
		boolean b_result = false;
		SQLiteDatabase db = messageDbHelper.getWritableDatabase();
		try
		{
			db.beginTransaction();
			// The id is bound as a string argument, and the result is true only when at least one
			// row matched; for example, MId 7 with no such row gives false.
			long deletedRows = db.delete(MessageTab, "MId=?", new String[] { String.valueOf(mid) });
			db.setTransactionSuccessful();
			b_result = (deletedRows > 0) ? true : false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// endTransaction commits only if setTransactionSuccessful was reached, so after an
			// exception the delete is rolled back and false is returned.
			db.endTransaction();
			db.close();
		}
		return b_result;
	}


	/**
	 * 按条件删除记录
	 * 
	 * @param whereClause
	 * @param whereArgs
	 */
	public boolean deleteMessageInfo(String whereClause, String[] whereArgs)
	{
		boolean b_result = false;
		SQLiteDatabase db = messageDbHelper.getWritableDatabase();
		try
		{
			db.beginTransaction();
			long deletedRows = db.delete(MessageTab, whereClause, whereArgs);
			db.setTransactionSuccessful();
			b_result = (deletedRows > 0) ? true : false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.endTransaction();
			db.close();
		}
		return b_result;
	}

}
