/*
 * Stores and reads app ID to package name pairs in a SQLite table, with the database file placed
 * on external storage when it is writable. The constructor picks the file path and hands it to
 * DBHelper. Each public operation then opens a writable database and closes it in a finally block,
 * so no connection stays open between calls. Reads walk a cursor through makePageInfo until it
 * runs out of rows.
 */
package com.valmetor.app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.valmetor.app.eneity.PackageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 完成数据库的各种操作
 */
public class PackageDAO {
	
	/** 数据库名*/
	private static final String DATABASE_NAME = "mogugl.db";
	
	/** 程序主文件夹*/
	public static final String APP_DIR_MAIN = "mogu";
	
	/** 包信息表名 */
	public static final String PackageTab = "PackageTab";
	 
	/** 当前DAO维护的数据上下文 */
	private Context mContext = null;
	
	/** 初始化和升级DATABASE对象 */
	private DBHelper mPackageDBHelper = null;
	
	/**
	 * 构造方法
	 * @param context 数据库上下文对象
	 */
	public PackageDAO(Context context) {
		
		this.mContext = context;
		String dbfile = PackageDAO.DATABASE_NAME;
		// When external storage can't be written, dbfile stays as the bare database name and is
		// passed to DBHelper unchanged.
		File sdCardDir = Environment.getExternalStorageDirectory();
		if (sdCardDir.canWrite()) {
			// The path ends with a separator so the file name can be appended directly, giving for
			// example <storage>/mogu/mogugl.db.
			String dbDir = sdCardDir.getAbsolutePath() + File.separator+ PackageDAO.APP_DIR_MAIN + File.separator;
			File dir = new File(dbDir);
			if(!dir.exists()) {
				dir.mkdirs();
			}
			dbfile = dbDir + dbfile;
		}
		System.out.println( "DB PATH:" + dbfile);
		// Every later method gets its connection from this helper, so the path chosen here decides
		// which database file all reads and writes use.
		mPackageDBHelper = new DBHelper(mContext, dbfile);
	}
	
	/**
	 * 关闭DAO, 释放相关资源
	 */
	public void close() {
		if(mPackageDBHelper!= null) {
			mPackageDBHelper.close();
		}
	}
	
	/**
	 * 添加包信息
	 * @param appid 应用ID
	 * @param packagename 包名
	 * @return 插入行的ID
	 */
	public long insertPageInfo (String appid, String packagename){
		long insertId = 0;
		final SQLiteDatabase db = mPackageDBHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("appid", appid);
			cv.put("packagename", packagename);
			// SQLiteDatabase.insert returns -1 when the row can't be inserted, so callers get -1
			// rather than an exception for that case.
			insertId = db.insert(PackageTab, null, cv);
			db.setTransactionSuccessful();
		}finally {
			db.endTransaction();
			// The database is closed after each call, and the next method reopens it through
			// getWritableDatabase.
			db.close();
		}
		return insertId;
	}
	
	/**
	 * 更新指定应用的包信息
	 * @param appid 应用ID
	 * @param packagename 包名
	 */
	public void updatePageInfo(String appid, String packagename) {
		final SQLiteDatabase db = mPackageDBHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues cv = new ContentValues();
			cv.put("packagename", packagename);
			// Sets the row's package name; appid is matched as text.
			db.update(PackageTab, cv, "appid = ?", new String[]{String.valueOf(appid)});
			db.setTransactionSuccessful();
		}finally {
			db.endTransaction();
			db.close(); 
		}
	}
	
	/**
	 * 获取所有包名
	 * @return  所有包名的列表
	 */
	public  List<String> queryAllPageInfo() {
		final SQLiteDatabase db = mPackageDBHelper.getWritableDatabase();
		final List<String> nList = new ArrayList<String>();
		try {
			String table = PackageDAO.PackageTab;
			Cursor cursor = db.query(table, new String[] {"packagename"}, null, null, null, null, null);
			// Each pass consumes one row through makePageInfo, and a null result means the cursor
			// is past its last row.
			while (true) {
				PackageInfo info = makePageInfo(cursor);
				if (info == null) {
					break;
				}
				nList.add(info.getPackageName());
			}
			cursor.close();
			return nList;
		}finally {
			db.close();
		}
	}
	
	
	/**
	 * 从游标中读取下一条包信息
	 * 
	 * @param cr
	 *            游标对象
	 * @return 返回PackageInfo实体对象或空
	 */
	private PackageInfo makePageInfo(Cursor cr) {
		// moveToNext advances the shared cursor, so each call returns the next row and never
		// repeats one.
		if (cr.moveToNext()) {
			PackageInfo pack = new PackageInfo();
			pack.setPackageName(cr.getString(cr.getColumnIndex("packagename")));
			return pack;
		}
		return null;
	}
	/**
	 * 根据应用ID删除包信息
	 * @param appid  应用ID
	 */
	public void deleteContactMsg(String appid){
		SQLiteDatabase db = mPackageDBHelper.getWritableDatabase();
		try{
			// This delete runs without an explicit transaction and reports no row count.
			db.delete(PackageTab, "appid = ?", new String[]{appid});
		}finally{
			db.close();
		}
	}
	/**
	 * 根据应用ID删除包信息
	 * @param pakageId  应用ID
	 * @return 是否删除成功
	 */
	
	public boolean deletePageInfo(int pakageId) {
		SQLiteDatabase db = mPackageDBHelper.getWritableDatabase();
		boolean b_result = false;
		try {
			db.beginTransaction();
			// The int ID is turned into text to match appid, for example 42 becomes "42".
			long deletedRows = db.delete(PackageTab, "appid=?", new String[]{String.valueOf(pakageId)});
			db.setTransactionSuccessful();
			if(deletedRows > 0) {
				b_result = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return b_result;
	}
	
}
