package com.ty.BICES;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 展台数据库
 *
 */
public class PointMessage extends SQLiteOpenHelper
{
	/**
	 * name is the database file; tests open it as PointMessage.db at version 1.
	 */
	public PointMessage(Context context, String name, CursorFactory factory, int version)
	{
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// B_Pos is the map 1-5, B_Map_Pri the marker priority 1-3, B_Map_X/B_Map_Y the spot in
		// source pixels of that map; B_Alphabet is the letter the list groups by.
		db.execSQL("create table PointMessage(id integer primary key autoincrement,"
				+ "B_ID integer,B_Map_Pri integer,B_Map_X real,B_Map_Y real,B_Name text,"
				+ "B_Pos integer,B_Type text,B_Alphabet text,B_Pro text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		// An upgrade discards every stored row and rebuilds the table empty.
		db.execSQL("drop table if exists PointMessage");
		onCreate(db);
	}
}
