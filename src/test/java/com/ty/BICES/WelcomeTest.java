/*
 * Tests of the start screens: a first run downloading exhibitors through Welcome, a later run from
 * stored data, the offline dialog, and how the stored records and news depend on the fields each
 * server record has. Each test starts its own DataServer, and stop runs after every test.
 */
package com.ty.BICES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.DataServer;

/** The start: first run with its download, later runs, and the offline path. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest
{
	/**
	 * Stays null if a test fails before serving, which is why stop checks it.
	 */
	private DataServer server;

	@After
	public void stop() {
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * The preferences file holding the flag and TitleHeight keys that the start screens write.
	 */
	private static SharedPreferences setting() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0);
	}

	/**
	 * A first run shows the loading text and a progress bar, then stores 13 exhibitors, sets flag
	 * to 1, saves the content view's top as TitleHeight and loads the map bitmaps before starting
	 * Welcome2. The record with B_ID 4 keeps each field in its own column; Welcome2 then starts
	 * UiActivity and finishes.
	 */
	@Test
	public void firstRunStoresExhibitorsAndReachesMainScreenThroughWelcome2() throws Exception {
		server = Host.serve(Host.DATA);
		Activity welcome = Host.launch();
		assertTrue(welcome instanceof Welcome);
		ViewGroup layout = (ViewGroup) welcome.findViewById(R.id.layout);
		assertEquals("正在为您初始化数据...", ((TextView) layout.getChildAt(0)).getText().toString());
		assertTrue(layout.getChildAt(1) instanceof ProgressBar);

		Intent next = Host.next();
		assertEquals(Welcome2.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
		assertEquals(13, Host.storedNames().size());
		SQLiteDatabase db = new PointMessage(welcome, "PointMessage.db", null, 1).getReadableDatabase();
		Cursor row = db.query("PointMessage", null, "B_ID=4", null, null, null, null);
		row.moveToFirst();
		assertEquals("鼎力起重", row.getString(row.getColumnIndex("B_Name")));
		assertEquals(2, row.getInt(row.getColumnIndex("B_Pos")));
		assertEquals(1000f, row.getFloat(row.getColumnIndex("B_Map_X")), 0);
		assertEquals("D", row.getString(row.getColumnIndex("B_Alphabet")));
		assertEquals("起重机", row.getString(row.getColumnIndex("B_Pro")));
		row.close();
		db.close();
		assertEquals(1, setting().getInt("flag", 0));
		assertEquals(welcome.getWindow().findViewById(android.R.id.content).getTop(), setting().getInt("TitleHeight", -1));
		assertEquals(3487, ImageTemp.map2.getWidth());
		assertEquals(880, ImageTemp.map5.getHeight());

		Activity welcome2 = Host.start(next);
		assertEquals(UiActivity.class.getName(), Host.next().getComponent().getClassName());
		assertTrue(welcome2.isFinishing());
	}

	/**
	 * Host.open runs first, so flag is 1 and the exhibitors are stored. With the server stopped
	 * and map1 cleared, Welcome shows an empty layout, waits at least 1.5 s, reloads the maps, and
	 * the main screen lists the stored exhibitors with no news groups.
	 */
	@Test
	public void laterRunNeedsNoServerAndOpensOnTheStoredExhibitorsWithNoNews() throws Exception {
		server = Host.serve(Host.DATA);
		Host.open();
		server.stop();
		ImageTemp.map1 = null;
		long started = System.currentTimeMillis();
		Activity welcome = Host.launch();
		assertEquals(0, ((ViewGroup) welcome.findViewById(R.id.layout)).getChildCount());
		Intent next = Host.next();
		assertEquals(Welcome2.class.getName(), next.getComponent().getClassName());
		assertTrue(System.currentTimeMillis() - started >= 1500);
		assertEquals(1501, ImageTemp.map1.getWidth());

		Host.start(next);
		UiActivity main = (UiActivity) Host.start(Host.next());
		assertEquals(13, Host.storedNames().size());
		assertTrue(Host.rows(main).containsAll(Host.storedNames()));
		ExpandableListView news = (ExpandableListView) main.findViewById(R.id.explistview);
		assertEquals(0, news.getExpandableListAdapter().getGroupCount());
	}

	/**
	 * The server is run once stopped and once serving an empty exhibitor file; both show the retry
	 * dialog, OK finishes Welcome, and flag stays 0. ShadowAlertDialog.reset keeps the second pass
	 * from finding the first pass's dialog.
	 */
	@Test
	public void offlineShowsTheRetryDialogAndOkClosesTheApp() throws Exception {
		File empty = Host.copyOfData();
		Host.write(empty, "exhibitor.txt");
		for (boolean running : new boolean[] {false, true}) {
			server = Host.serve(empty);
			if (!running) {
				server.stop();
			}
			Activity welcome = Host.launch();
			AlertDialog dialog = Host.idleUntil(() -> {
				AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
				return latest != null && latest.isShowing() ? latest : null;
			});
			assertEquals("目前无法联网，请稍后重试", shadowOf(dialog).getMessage().toString());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(welcome.isFinishing());
			assertEquals(0, setting().getInt("flag", 0));
			ShadowAlertDialog.reset();
			server.stop();
		}
	}

	/**
	 * The exhibitor record with seven fields and the news record with four are dropped, so two
	 * exhibitors are stored and one news group holds two items.
	 */
	@Test
	public void repliesAreSplitOnDollarAndBarAndShortRecordsSkipped() throws Exception {
		File data = Host.copyOfData();
		Host.write(data, "exhibitor.txt", "1|3|400|600|安达重工|1|A|挖掘机", "2|1|900|1500|博远机械|1|B",
				"3|2|1200|1900|诚信路机|1|C|混凝土机械");
		Host.write(data, "news.txt", "1|展会新闻|开幕|2012-05-02|http://a", "2|行业动态|短记录|2012-05-02",
				"3|展会新闻|班车|2012-05-06|http://b");
		server = Host.serve(data);
		UiActivity main = Host.open();
		assertEquals(Arrays.asList("安达重工", "诚信路机"), Host.storedNames());
		ExpandableListView news = (ExpandableListView) main.findViewById(R.id.explistview);
		assertEquals(1, news.getExpandableListAdapter().getGroupCount());
		assertEquals(2, news.getExpandableListAdapter().getChildrenCount(0));
	}
}
