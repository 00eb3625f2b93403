/*
 * Stores received push messages in one SQLite table and maps rows to and from
 * XGPushEntity_Content_PushMsg. The row id links the two sides: inserting writes the new _id into
 * the message's dbrecord_index, listing copies each _id back into it, and updateMessageEntity
 * finds the row by that index. A message must therefore come from one of the first two calls
 * before it is marked read.
 */
package com.galverex.mytools.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prinotro.www.bean.XGPushEntity_Content_PushMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的推送消息的本地存储; formatContent以'#'结尾的消息为已读
 */
public class SQLiteTools extends SQLiteOpenHelper {
	private static final String DB_NAME = "push_msg.db";
	private static final String TABLE = "push_msg";
	/**
	 * Order matters: getMessageEntityList reads the cursor by position, index 0 for _id through
	 * index 8 for formatContent, so reordering this array without those reads would swap fields.
	 */
	private static final String[] COLUMNS = { "_id", "watchId", "type", "title", "msg", "time", "phone", "wifiMark", "formatContent" };

	public SQLiteTools(Context context) {
		// Schema version 1; raising it would call the empty onUpgrade, which leaves the existing
		// table unchanged.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, watchId TEXT, type TEXT, title TEXT, "
				+ "msg TEXT, time TEXT, phone TEXT, wifiMark TEXT, formatContent TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 保存一条消息, 返回其记录号(同时记入消息的dbrecord_index)
	 */
	public long insertMessageEntity(XGPushEntity_Content_PushMsg msg) {
		ContentValues values = new ContentValues();
		values.put("watchId", msg.getWatchId());
		values.put("type", msg.getType());
		values.put("title", msg.getTitle());
		values.put("msg", msg.getMsg());
		values.put("time", msg.getTime());
		values.put("phone", msg.getPhone());
		values.put("wifiMark", msg.getWifiMark());
		values.put("formatContent", msg.getFormatContent());
		// insert returns the new _id, or -1 if the row could not be written; either value is cast
		// to int and stored as dbrecord_index.
		long id = getWritableDatabase().insert(TABLE, null, values);
		msg.setDbrecord_index((int) id);
		return id;
	}

	/**
	 * 所有消息, 最新的在前
	 */
	public List<XGPushEntity_Content_PushMsg> getMessageEntityList() {
		List<XGPushEntity_Content_PushMsg> list = new ArrayList<XGPushEntity_Content_PushMsg>();
		// No selection, so every row is read; descending _id puts the last inserted first because
		// AUTOINCREMENT ids only grow.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "_id DESC");
		while (c.moveToNext()) {
			XGPushEntity_Content_PushMsg msg = new XGPushEntity_Content_PushMsg();
			msg.setDbrecord_index(c.getInt(0));
			msg.setWatchId(c.getString(1));
			msg.setType(c.getString(2));
			msg.setTitle(c.getString(3));
			msg.setMsg(c.getString(4));
			msg.setTime(c.getString(5));
			msg.setPhone(c.getString(6));
			msg.setWifiMark(c.getString(7));
			msg.setFormatContent(c.getString(8));
			list.add(msg);
		}
		c.close();
		return list;
	}

	/**
	 * 把消息标为已读: 其formatContent末尾加上'#'
	 */
	public void updateMessageEntity(XGPushEntity_Content_PushMsg msg) {
		ContentValues values = new ContentValues();
		// Appends to the formatContent held by the passed object, not the stored row; a second
		// call adds another '#', and a null formatContent is written as "null#".
		values.put("formatContent", msg.getFormatContent() + "#");
		getWritableDatabase().update(TABLE, values, "_id = ?", new String[] { String.valueOf(msg.getDbrecord_index()) });
	}
}
