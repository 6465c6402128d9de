/*
 * Tests of the main screen's tabs, each run on a temporary copy of the server data so a test can
 * rewrite the exhibitor or news file and then reload. Helpers read which ViewFlipper child is
 * shown, the URL a WebView last loaded, the resource a background drawable came from, and the text
 * of a bundled asset page. The tests cover news grouping and refresh, exhibitor grouping, search
 * and reload, including reloading while the search changes, and the traffic, hotel, meeting,
 * about, ad and exit behaviour.
 */
package com.ty.BICES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.DataServer;

/** The main screen: news, exhibitors, traffic, hotels, meetings, about, ads and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class UiActivityTest
{
	private File data;
	private DataServer server;
	private UiActivity main;

	@Before
	public void open() throws Exception {
		// Host.write in the tests changes only this temporary copy, never the shared stubs/server
		// folder.
		data = Host.copyOfData();
		server = Host.serve(data);
		main = Host.open();
	}

	@After
	public void stop() {
		// Runs after every test, failing ones included; the reload test has stopped the server
		// already by then.
		server.stop();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
	}

	/**
	 * The shown ViewFlipper child index; the tests expect 1 for exhibitors, 2 for about, 3 for
	 * traffic, 4 for hotels and 5 for meetings.
	 */
	private int shownTab() {
		return ((ViewFlipper) main.findViewById(R.id.body)).getDisplayedChild();
	}

	private String url(int id) {
		return shadowOf((WebView) main.findViewById(id)).getLastLoadedUrl();
	}

	/**
	 * The drawable resource the view's background was inflated from, as Robolectric records it;
	 * the pressed and unpressed button states differ here.
	 */
	private int background(int id) {
		return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private String asset(String url) throws Exception {
		try (InputStream in = main.getAssets().open(url.replace("file:///android_asset/", ""))) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Each news group is a Map whose "parentdata" entry holds the category name shown as the group
	 * title.
	 */
	private List<String> newsGroups() {
		ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.explistview))
				.getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			groups.add((String) ((Map<?, ?>) adapter.getGroup(i)).get("parentdata"));
		}
		return groups;
	}

	/**
	 * Only the first category starts expanded. After news.txt is rewritten with one 展商动态 record,
	 * refresh leaves that one group.
	 */
	@Test
	public void newsAreGroupedByCategoryAndAnItemOpensItsPage() throws Exception {
		assertEquals(Arrays.asList("展会新闻", "展商动态", "行业动态"), newsGroups());
		ExpandableListView news = (ExpandableListView) main.findViewById(R.id.explistview);
		assertTrue(news.isGroupExpanded(0));
		assertFalse(news.isGroupExpanded(1));

		// flat position 2: the second item of the first group
		news.performItemClick(null, 2, 0);
		Intent intent = Host.next();
		assertEquals(NewsWeb.class.getName(), intent.getComponent().getClassName());
		String page = "http://sys.expo-data.example/news.do?method=show&News_ID=2";
		assertEquals(page, intent.getStringExtra("url"));
		Activity web = Host.start(intent);
		assertEquals(page, shadowOf((WebView) web.findViewById(R.id.webviewnews)).getLastLoadedUrl());
		web.findViewById(R.id.backnews).performClick();
		assertTrue(web.isFinishing());

		Host.write(data, "news.txt", "9|展商动态|新品发布|2012-05-09|http://sys.expo-data.example/9");
		click(R.id.refresh);
		assertEquals(Arrays.asList("展商动态"), newsGroups());
	}

	/**
	 * Grouped by hall, each hall's header comes first with a "#" mark. Searching 重工 keeps only
	 * matching names and the headers of the halls they sit in.
	 */
	@Test
	public void exhibitorsAreListedByHallAndFilteredBySearch() throws Exception {
		click(R.id.ll_zhanshang);
		assertEquals(1, shownTab());
		click(R.id.title_zhanguan);
		assertEquals(Arrays.asList("#展馆A", "安达重工", "博远机械", "诚信路机", "三和机械", "#展馆B", "鼎力起重",
				"恒通矿机", "天工矿机", "#展馆C", "金石建机", "凯达液压", "#室外", "龙腾重工", "明远矿山设备", "#整体",
				"普华工程机械", "瑞丰建材机械"), Host.rows(main));
		((EditText) main.findViewById(R.id.edt_search)).setText("重工");
		assertEquals(Arrays.asList("#展馆A", "安达重工", "#室外", "龙腾重工"), Host.rows(main));
	}

	/**
	 * Letter grouping is the default: 13 exhibitors under 13 letter headers make 26 rows. Product
	 * grouping gives 17 rows, the same 13 under four product headers, and switching it marks its
	 * button pressed and the name button unpressed. Switching back to names restores all 26 rows.
	 */
	@Test
	public void groupingByLetterAndProductKeepsTheSearchInItsGrouping() throws Exception {
		assertEquals(Arrays.asList("#A", "安达重工", "#B", "博远机械"), Host.rows(main).subList(0, 4));
		assertEquals(26, Host.rows(main).size());
		EditText search = (EditText) main.findViewById(R.id.edt_search);
		search.setText("机械");
		assertEquals(Arrays.asList("#B", "博远机械", "#P", "普华工程机械", "#R", "瑞丰建材机械", "#S", "三和机械"),
				Host.rows(main));

		// switching the grouping clears the search
		click(R.id.title_chanpin);
		assertEquals("", search.getText().toString());
		assertEquals(R.drawable.midbuttonpress, background(R.id.title_chanpin));
		assertEquals(R.drawable.leftbuttonnopress, background(R.id.title_name));
		List<String> rows = Host.rows(main);
		assertEquals(17, rows.size());
		assertTrue(rows.containsAll(Arrays.asList("#挖掘机", "#起重机", "#混凝土机械", "#矿山机械")));
		search.setText("矿");
		assertEquals(Arrays.asList("#矿山机械", "恒通矿机", "天工矿机", "明远矿山设备"), Host.rows(main));

		click(R.id.title_name);
		assertEquals(26, Host.rows(main).size());
	}

	/**
	 * The reload shows the progress view until it ends; the wait returns once it is hidden. The
	 * list and the database then hold only the two new records. With the server stopped, the
	 * reload still ends and both keep those two records.
	 */
	@Test
	public void reloadReplacesAllExhibitorsAndKeepsThemWhenTheServerIsGone() throws Exception {
		Host.write(data, "exhibitor.txt", "20|3|100|100|新星机械|2|X|起重机", "21|2|200|200|远大设备|3|Y|挖掘机");
		click(R.id.clientrefresh);
		View progress = main.findViewById(R.id.progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		Host.idleUntil(() -> progress.getVisibility() == View.VISIBLE ? null : progress);
		assertEquals(Arrays.asList("#X", "新星机械", "#Y", "远大设备"), Host.rows(main));
		assertEquals(Arrays.asList("新星机械", "远大设备"), Host.storedNames());

		server.stop();
		click(R.id.clientrefresh);
		// idleUntil returns progress only if the progress view hid within 20 s, so this checks
		// that the failed reload ends.
		assertEquals(progress, Host.idleUntil(() -> progress.getVisibility() == View.VISIBLE ? null : progress));
		assertEquals(Arrays.asList("#X", "新星机械", "#Y", "远大设备"), Host.rows(main));
		assertEquals(Arrays.asList("新星机械", "远大设备"), Host.storedNames());
	}

	/**
	 * Every poll of the main looper types and clears a search while the reload of 1000 records
	 * runs. All 1000 must be stored, and since every record has letter A the list shows one header
	 * plus 1000 rows.
	 */
	@Test
	public void searchingWhileAReloadWritesLosesNoExhibitor() throws Exception {
		String[] records = new String[1000];
		for (int i = 0; i < records.length; i++) {
			records[i] = i + "|1|10|10|展商" + i + "|1|A|挖掘机";
		}
		Host.write(data, "exhibitor.txt", records);
		click(R.id.clientrefresh);
		View progress = main.findViewById(R.id.progress);
		EditText search = (EditText) main.findViewById(R.id.edt_search);
		assertEquals(progress, Host.idleUntil(() -> {
			search.setText("展商");
			search.setText("");
			return progress.getVisibility() == View.VISIBLE ? null : progress;
		}));
		assertEquals(records.length, Host.storedNames().size());
		assertEquals(1 + records.length, Host.rows(main).size());
	}

	/**
	 * The buttons are clicked from the last to the first, so the loop ends back on the default car
	 * page. After each click only that button may have a pressed drawable, and asset() fails if
	 * its page is not bundled.
	 */
	@Test
	public void trafficButtonsLoadTheirPagesAndShowWhichIsPressed() throws Exception {
		click(R.id.ll_jiaotong);
		assertEquals(3, shownTab());
		assertEquals("file:///android_asset/car.html", url(R.id.webview1));
		int[] buttons = {R.id.title_zijiache, R.id.title_bus, R.id.title_mianfeibanche, R.id.title_tebietishi};
		String[] pages = {"car", "bus", "freebus", "infomation"};
		for (int i = 3; i >= 0; i--) {
			click(buttons[i]);
			assertEquals("file:///android_asset/" + pages[i] + ".html", url(R.id.webview1));
			asset(url(R.id.webview1));
			for (int j = 0; j < 4; j++) {
				int drawable = background(buttons[j]);
				assertEquals(i == j, drawable == R.drawable.leftbuttonpress || drawable == R.drawable.midbuttonpress
						|| drawable == R.drawable.rightbuttonpress);
			}
		}
	}

	/**
	 * Item 3 of the default list of six hotels opens 03.html in WebActicity, whose back button
	 * finishes it.
	 */
	@Test
	public void aHotelOpensItsPage() throws Exception {
		click(R.id.ll_jiudian);
		assertEquals(4, shownTab());
		ListView hotels = (ListView) main.findViewById(R.id.list_hotel);
		assertEquals(6, hotels.getAdapter().getCount());
		hotels.performItemClick(null, 3, 3);
		Intent intent = Host.next();
		assertEquals(WebActicity.class.getName(), intent.getComponent().getClassName());
		assertEquals("file:///android_asset/03.html", intent.getStringExtra("url"));
		Activity page = Host.start(intent);
		assertEquals("file:///android_asset/03.html", shadowOf((WebView) page.findViewById(R.id.webviews))
				.getLastLoadedUrl());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());
	}

	/**
	 * The first list has 6 pages named with two digits and the second 39 with three, so item 7 of
	 * the second list opens 007.html. Each page must contain the hotel's name, and the remark
	 * dialog names only the note for the chosen list. Leaving the tab and returning keeps the
	 * second list.
	 */
	@Test
	public void eachHotelListNamesItsPagesAndShowsItsOwnNote() throws Exception {
		click(R.id.ll_jiudian);
		ListView hotels = (ListView) main.findViewById(R.id.list_hotel);
		String[] notes = {"为协议酒店", "非协议酒店"};
		int[] lists = {R.id.title_xieyihotel, R.id.title_cankaohotel};
		int[] sizes = {6, 39};
		for (int list = 0; list < 2; list++) {
			click(lists[list]);
			assertEquals(sizes[list], hotels.getAdapter().getCount());
			for (int i = 0; i < sizes[list]; i++) {
				hotels.performItemClick(null, i, i);
				String url = Host.next().getStringExtra("url");
				String name = String.format(list == 0 ? "%02d.html" : "%03d.html", i);
				assertEquals("file:///android_asset/" + name, url);
				assertTrue(url, asset(url).contains((String) hotels.getAdapter().getItem(i)));
			}
			click(R.id.title_hotelremark);
			String note = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(note.contains(notes[list]) && !note.contains(notes[1 - list]));
		}
		// coming back to the tab keeps the chosen list
		click(R.id.ll_zixun);
		click(R.id.ll_jiudian);
		assertEquals(39, hotels.getAdapter().getCount());
	}

	/**
	 * The meeting page is loaded before its tab is shown. Once shown, its button gets the
	 * bottomitem background while the news button has a ColorDrawable.
	 */
	@Test
	public void meetingsAndAboutTabsShowTheirPages() throws Exception {
		assertEquals("file:///android_asset/bicesmeeting.html", url(R.id.webhuiyi));
		assertTrue(asset(url(R.id.webhuiyi)).contains("会议"));
		click(R.id.ll_huiyi);
		assertEquals(5, shownTab());
		assertEquals(R.drawable.bottomitem, background(R.id.ll_huiyi));
		assertTrue(main.findViewById(R.id.ll_zixun).getBackground() instanceof ColorDrawable);
		click(R.id.ll_about);
		assertEquals(2, shownTab());
	}

	/**
	 * All six ad views load the same ad page URL.
	 */
	@Test
	public void everyAdViewLoadsTheAdPage() {
		for (int id : new int[] {R.id.guanggao, R.id.guanggao1, R.id.guanggao2, R.id.guanggao3, R.id.guanggao4,
				R.id.guanggao5}) {
			assertEquals("http://ads.example/adv/index.html", url(id));
		}
	}

	/**
	 * Back opens a dialog. The negative button closes it and the screen stays; the positive button
	 * recycles all five ImageTemp maps and finishes the screen.
	 */
	@Test
	public void backAsksBeforeExitingAndYesReleasesTheMaps() {
		Host.pressBack(main);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(main.isFinishing());
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		Host.pressBack(main);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(ImageTemp.map1.isRecycled() && ImageTemp.map2.isRecycled() && ImageTemp.map3.isRecycled()
				&& ImageTemp.map4.isRecycled() && ImageTemp.map5.isRecycled());
		assertTrue(main.isFinishing());
	}
}
