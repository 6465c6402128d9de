/*
 * Tests of the hall map screen, each run against the DataServer on Host.DATA after Host.open has
 * reached the main screen. A map is opened either from an exhibitor row, which passes focusflag 1
 * and a FucosPoint array, or from the 导航 button, which passes focusflag 0. The tests read the
 * map's ZoomState and its static PointName list by reflection, and they drive the map through the
 * last four children of its point layer, through the popup label a marker shows, and through touch
 * events on the zoom view.
 */
package com.ty.BICES;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sonyericsson.zoom.ZoomState;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import server.DataServer;

/** The hall maps: opened on an exhibitor's booth or from 导航, zoom, pan, markers and the map menu. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest
{
	private DataServer server;
	private UiActivity main;
	/**
	 * Set by openMap or by a test that starts the map from an intent; the helpers below read it.
	 */
	private MapActivity map;

	/**
	 * Host.open follows the splash screens, so each test begins on a UiActivity whose exhibitors
	 * came from Host.DATA.
	 */
	@Before
	public void open() throws Exception {
		server = Host.serve(Host.DATA);
		main = Host.open();
	}

	/**
	 * JUnit runs this after failing tests too, so the server started in open is always stopped.
	 */
	@After
	public void stop() {
		server.stop();
	}

	/** Opens the map from 导航, fully zoomed out on hall A: all of 1501 x 2179 on a 320 x 445 view. */
	private void openMap() throws Exception {
		// Host.next runs the main looper until an activity start is recorded; a focusflag of 0
		// here contrasts with the 1 that the exhibitor path sends.
		main.findViewById(R.id.daohang).performClick();
		Intent intent = Host.next();
		assertEquals(0, intent.getIntExtra("focusflag", -1));
		map = (MapActivity) Host.start(intent);
	}

	/**
	 * Returns the map's live ZoomState object, so a read after a click sees the zoom and pan that
	 * the click set.
	 */
	private ZoomState state() {
		return ReflectionHelpers.getField(map, "mZoomState");
	}

	/** The map's own views after the markers: zoom in, zoom out, home, menu. */
	private View control(int index) {
		ViewGroup layer = (ViewGroup) map.findViewById(R.id.pointlayer);
		return layer.getChildAt(layer.getChildCount() - 4 + index);
	}

	/**
	 * The field is static, so it reflects whichever map the latest MapActivity loaded.
	 */
	private static List<String> loadedPoints() {
		return ReflectionHelpers.getStaticField(MapActivity.class, "PointName");
	}

	/**
	 * A popup that is null or no longer showing keeps the poll going; after 20 s of nothing this
	 * fails the test instead of returning null.
	 */
	private PopupWindow shownLabel() throws InterruptedException {
		PopupWindow label = Host.idleUntil(() -> {
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup != null && popup.isShowing() ? popup : null;
		});
		if (label == null) {
			throw new AssertionError("no label shown");
		}
		return label;
	}

	/**
	 * The label's click must start ZShWeb with the exhibitor id as url1, and that page builds the
	 * exhibitor.do URL from the same id; its back button must then finish it.
	 */
	private void openDetailsFromLabel(String id) throws Exception {
		shownLabel().getContentView().performClick();
		Intent intent = Host.next();
		assertEquals(ZShWeb.class.getName(), intent.getComponent().getClassName());
		assertEquals(id, intent.getStringExtra("url1"));
		Activity details = Host.start(intent);
		assertEquals("http://sys.expo-data.example/exhibitor.do?method=show&B_ID=" + id,
				shadowOf((WebView) details.findViewById(R.id.webviewzhs)).getLastLoadedUrl());
		details.findViewById(R.id.backzsh).performClick();
		assertTrue(details.isFinishing());
	}

	/**
	 * Only down and move are sent, with no up, so each call is one drag measured from its own down
	 * point.
	 */
	private void drag(float fromX, float fromY, float toX, float toY) {
		View view = map.findViewById(R.id.zoomview);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
	}

	/**
	 * Host.rows includes the "#" header rows, so the index found there is the position the
	 * ListView expects. The FucosPoint array holds hall 2, booth x 1000 and y 800, the name and
	 * the id 4; the map opens on hall B at zoom 0.6 centred on that booth, loads hall B's three
	 * exhibitors and shows the booth's label.
	 */
	@Test
	public void anExhibitorOpensTheMapOfItsHallFocusedOnItsBooth() throws Exception {
		int row = Host.rows(main).indexOf("鼎力起重");
		((ListView) main.findViewById(R.id.group_list)).performItemClick(null, row, row);
		Intent intent = Host.next();
		assertEquals(1, intent.getIntExtra("focusflag", 0));
		assertEquals(Arrays.asList("2", "1000", "800", "鼎力起重", "4"),
				Arrays.asList(intent.getStringArrayExtra("FucosPoint")));
		map = (MapActivity) Host.start(intent);
		assertEquals("B展馆", map.getTitle().toString());
		assertEquals(0.6f, state().getZoom(), 0);
		assertEquals(1000f, state().getPanX(), 0.01);
		assertEquals(800f, state().getPanY(), 0.01);
		assertEquals(Arrays.asList("鼎力起重", "恒通矿机", "天工矿机"), loadedPoints());
		assertEquals("鼎力起重", ((TextView) shownLabel().getContentView()).getText().toString());
		openDetailsFromLabel("4");
	}

	/**
	 * Fully zoomed out, the zoom is the map height over the view height, 2179 / 445, about 4.897
	 * bitmap pixels per screen pixel. The layer holds one marker plus the four controls; the menu
	 * lists the other four maps, item 3 switches to 整体 with its one exhibitor, and home finishes
	 * the map.
	 */
	@Test
	public void theMapShowsHallAWithItsMarkersAndItsControlsWork() throws Exception {
		openMap();
		assertEquals("A展馆", map.getTitle().toString());
		assertEquals(2179f / 445, state().getZoom(), 0.0001);
		assertEquals(750f, state().getPanX(), 0);
		ViewGroup layer = (ViewGroup) map.findViewById(R.id.pointlayer);
		assertEquals(1 + 4, layer.getChildCount());
		layer.getChildAt(0).performClick();
		assertEquals("安达重工", ((TextView) shownLabel().getContentView()).getText().toString());
		openDetailsFromLabel("1");

		// Zoom in lowers the zoom by 0.3 and zoom out raises it back by the same step.
		control(0).performClick();
		assertEquals(2179f / 445 - 0.3f, state().getZoom(), 0.0001);
		control(1).performClick();
		assertEquals(2179f / 445, state().getZoom(), 0.0001);

		control(3).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Arrays.asList("B展馆展商分布图", "C展馆展商分布图", "室外展商分布图", "整体展商分布图"),
				Arrays.asList(shadowOf(menu).getItems()));
		shadowOf(menu).clickOnItem(3);
		assertEquals("整体", map.getTitle().toString());
		assertEquals(Arrays.asList("普华工程机械"), loadedPoints());
		control(2).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void backClosesTheMap() throws Exception {
		openMap();
		Host.pressBack(map);
		assertTrue(map.isFinishing());
	}

	/**
	 * Zooming out at the maximum leaves it there. Stepping in goes 4.597, 4.297 and so on down to
	 * about 0.697, where one more click would give 0.397, so the zoom clamps to 0.6 and further
	 * clicks keep it there. One step in adds a second marker, and at 0.6 all four hall-A
	 * exhibitors are loaded.
	 */
	@Test
	public void zoomStepsByPointThreeBetweenPointSixAndTheWholeMapAndShowsMorePrioritiesCloser() throws Exception {
		openMap();
		float max = 2179f / 445;
		assertEquals(Arrays.asList("安达重工"), loadedPoints());
		control(1).performClick();
		assertEquals(max, state().getZoom(), 0.0001);

		control(0).performClick();
		assertEquals(Arrays.asList("安达重工", "诚信路机"), loadedPoints());
		float zoom = max - 0.3f;
		while (zoom > 0.6f) {
			assertEquals(zoom, state().getZoom(), 0.0001);
			control(0).performClick();
			zoom = Math.max(0.6f, zoom - 0.3f);
		}
		assertEquals(0.6f, state().getZoom(), 0);
		assertEquals(Arrays.asList("安达重工", "博远机械", "诚信路机", "三和机械"), loadedPoints());
		control(0).performClick();
		assertEquals(0.6f, state().getZoom(), 0);
	}

	/**
	 * Twenty clicks are more than the fourteen that reach 0.6 from the maximum. Moving the finger
	 * by (-10, -20) raises the pan by (10, 20).
	 */
	@Test
	public void draggingPansAgainstTheFingerAndStopsAtTheMapsEdges() throws Exception {
		openMap();
		for (int i = 0; i < 20; i++) {
			control(0).performClick();
		}
		float panX = state().getPanX();
		float panY = state().getPanY();
		drag(100, 100, 90, 80);
		assertEquals(panX + 10, state().getPanX(), 0.01);
		assertEquals(panY + 20, state().getPanY(), 0.01);

		// a view of 320 x 445 at zoom 0.6 shows 192 x 267 map pixels
		drag(0, 0, 5000, 5000);
		assertEquals(96f, state().getPanX(), 0.01);
		assertEquals(133.5f, state().getPanY(), 0.01);
		drag(5000, 5000, 0, 0);
		assertEquals(1501 - 96f, state().getPanX(), 0.01);
		assertEquals(2179 - 133.5f, state().getPanY(), 0.01);
	}
}
