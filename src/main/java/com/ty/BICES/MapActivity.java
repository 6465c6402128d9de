/*
 * Shows one of five exhibition maps as a pannable, zoomable bitmap, with tappable point markers
 * and control buttons laid over it in an absolute overlay. onCreate picks the map: either the
 * first one, or the hall and point passed in the "FucosPoint" extra. It then works out the fit
 * zoom and calls getPoint, addPointView, addBMController and addMenuController, in that order.
 * getPoint fills four static parallel lists from SQLite for the current map (flag) and priority
 * filter (pointflag); addPointView turns them into markers using the pan and zoom held in
 * mZoomState. Every drag, zoom step or map switch clears the overlay and repeats that
 * load-and-draw sequence. Tapping a marker shows its name in a popup, and tapping the popup opens
 * ZShWeb with the point's id.
 */
package com.ty.BICES;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sonyericsson.zoom.ImageZoomView;
import com.sonyericsson.zoom.ZoomState;

import java.util.Vector;

public class MapActivity extends Activity { 
	/**
	 * Static, so these values are shared by every instance in the process; onCreate, the focus
	 * path and reSetMap each set them again for the map they load.
	 */
	private static Float currentZoom = 1.5f;
	private static Float MaxZoom = 1.5f;
	/**
	 * Four parallel lists filled by getPoint: index i of each one describes the same point. X and
	 * Y are already converted to bitmap pixels. Being static, they are shared across instances.
	 */
	private static Vector<Float> PointX = new Vector<Float>();
	private static Vector<Float> PointY = new Vector<Float>();
	private static Vector<String> PointName = new Vector<String>();
	private static Vector<String> PointID = new Vector<String>();
	/**
	 * Pan is the bitmap pixel shown at the view centre, and zoom is bitmap pixels per screen
	 * pixel, as the clamping and marker code here use them. Each change below is followed by
	 * notifyObservers.
	 */
	private ZoomState mZoomState;
	private ImageZoomView mZoomView;
	/**
	 * Last touch position; each ACTION_MOVE pans by the distance from it and then replaces it.
	 */
	private float mX;
	private float mY;
	/**
	 * Overlay that holds the markers and all four buttons; it is emptied and rebuilt on every
	 * redraw.
	 */
	private AbsoluteLayout pointlayer;
	private Bitmap mBitmap;
	private ImageView showimage;
	private TextView text;
	/**
	 * Single popup showing the text label; it is dismissed before each redraw or map change, and
	 * re-shown by marker taps and the focus path.
	 */
	private PopupWindow pw;
	private int flag = 1;// 1表示A展馆，2表示B展馆，3表示C展馆，4表示室外，5表示整体
	private int focusflag = 0;// 1表示定位到指定点，0表示没有
	private PointMessage pointmessage;// 获取数据库
	private SharedPreferences preferences;// 设置
	/**
	 * Besides the cases noted, 0 applies no priority filter and 2 keeps priorities 2 and 3. The
	 * zoom buttons only ever choose 0, 1 or 2.
	 */
	private int pointflag = 3;// 1表示只显示 1，2，3优先级点，3表示只显示3的优先级点
	/**
	 * Overwritten in onCreate by the "TitleHeight" preference, which falls back to 0 when unset.
	 */
	private int TitleHeight = 50;// 为标题的高度
	private int Pwidth = 20;// 点标记图片的大小
	private int Pheight = 20;
	private int Cwidth = 20;// 控件标记图片的大小
	private int Cheight = 20;
	/**
	 * Default display size in pixels, read once in onCreate and used for every layout calculation.
	 */
	private float width = 0, height = 0;
	private Bitmap bm = null, tempbm = null;
	private Bitmap tempBitmap1, tempBitmap2, tempBitmap3, tempBitmap4,
			tempBitmap5;
	/**
	 * Multiply stored map coordinates to get pixels of the loaded bitmap; they must match mBitmap
	 * before getPoint runs.
	 */
	private float scaleX = 1, scaleY = 1;
	private int midleX = 0;// 小地图放大按钮的坐标
	private int midleY = 0;// 小地图缩放按钮的坐标
	/**
	 * Width of each of the four equal zoom bands between 0.6 and MaxZoom; the zoom buttons use the
	 * band to choose pointflag.
	 */
	private float zengjia = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		pointmessage = new PointMessage(MapActivity.this, "PointMessage.db",
				null, 1);
		preferences = getSharedPreferences("setting", MODE_PRIVATE);
		Bundle bundle = getIntent().getExtras();
		TitleHeight=preferences.getInt("TitleHeight", 0);
		focusflag = bundle.getInt("focusflag");
		
		Log.d("TitleHeight",""+TitleHeight);
		
		showimage = (ImageView) LayoutInflater.from(MapActivity.this).inflate(
				R.layout.imagepoint, null);
		showimage.setImageResource(R.drawable.image1);

		// Label shown inside the popup. It is one line, with overflow cut off by an ellipsis, and
		// it is clickable so a tap can open the point's page.
		text = new TextView(MapActivity.this);

		text.setTextColor(Color.BLUE);
		text.setBackgroundResource(R.drawable.cardtitleback);
		text.setGravity(Gravity.CENTER);
		text.setLines(1);
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setText("");
		text.setClickable(true);
		setTitle("A展馆");
		pointlayer = (AbsoluteLayout) findViewById(R.id.pointlayer);
		mZoomState = new ZoomState();

		// All five map bitmaps come from ImageTemp; switching maps only swaps which reference
		// mBitmap holds.
		tempBitmap1 =ImageTemp.map1;
		tempBitmap2 =ImageTemp.map2;
		tempBitmap3 =ImageTemp.map3;
		tempBitmap4 =ImageTemp.map4;
		tempBitmap5 =ImageTemp.map5;
		mBitmap = tempBitmap1;

		mZoomView = (ImageZoomView) findViewById(R.id.zoomview);
		mZoomView.setZoomState(mZoomState);
		mZoomView.setImage(mBitmap);
		mZoomView.setZoom(currentZoom);
		// Example: a bitmap 750 pixels wide gives scaleX = 750/1501 ≈ 0.4997, so a stored x of 300
		// lands near pixel 150.
		scaleX = (float) mBitmap.getWidth() / 1501;
		scaleY = (float) mBitmap.getHeight() / 2179;
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		
		Log.d("width",""+width);
		Log.d("height",""+height);
		
		// Popup is two thirds of the screen wide and one eighteenth tall; a 480x800 screen gives
		// 320x44.
		pw = new PopupWindow(text,(int) width * 2 / 3, (int) height / 18);

		// For a 480x800 screen with TitleHeight 50: markers are 53x53, buttons are 120x60, midleX
		// is 240 and midleY is 750, the bottom of the area below the title.
		Pwidth = (int) (width / 9);
		Pheight = Pwidth;
		Cwidth = (int) width / 4;
		Cheight = Cwidth / 2;
		midleX = (int) width / 2;
		midleY = (int) height - TitleHeight;
		// Zoom is the ratio of bitmap pixels to screen pixels, so the larger zoom shows the whole
		// map. If the bitmap is narrower than the screen area below the title, height limits the fit.
		// Example: a 1501x2179 bitmap on a 480x800 screen with TitleHeight 50 gives 1501/2179 ≈
		// 0.69 < 480/750 = 0.64 is false, so MaxZoom = 1501/480 ≈ 3.13.
		if (((float) mBitmap.getWidth() / mBitmap.getHeight()) < (width / (height- TitleHeight))) {
			MaxZoom = (float) mBitmap.getHeight() / (height - TitleHeight);
		} else {
			MaxZoom = (float) mBitmap.getWidth() / width;
		}
		// currentZoom is the zoom step the buttons move between 0.6 and MaxZoom; a fresh map
		// starts fully zoomed out.
		currentZoom = MaxZoom;
		
		Log.d("MaxZoom",""+MaxZoom);
		
		// Same band split as in the else path; with MaxZoom 3.13 each band is about 0.6325 wide.
		zengjia = (MaxZoom - 0.6f) / 4;
		// Returning true consumes every touch event, so panning is handled only by this listener
		// and not by the view itself.
		mZoomView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				Log.d("1", "adfadf");
				int action = event.getAction();
				final float x = event.getX();
				final float y = event.getY();
				Log.d("x", ""+x);
				Log.d("y", ""+y);
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					Log.d("2", "1");
					mX = x;
					mY = y;
					break;
				// The pan point moves opposite to the finger: dragging right by 30 pixels lowers
				// panX by 30, which shows more of the left side.
				case MotionEvent.ACTION_MOVE:
					Log.d("2", "2");
					final float dx = x - mX;
					final float dy = y - mY;
					Log.d("dx", ""+dx);
					Log.d("dy", ""+dy);
					
					float tempX = mZoomState.getPanX() - dx;
					float tempY = mZoomState.getPanY() - dy;
					
					Log.d("屏宽", ""+mZoomView.getWidth());
					Log.d("屏高", ""+mZoomView.getHeight());
					
					// Edges of the visible region in bitmap pixels, assuming it spans zoom times
					// the view size around the pan point.
					int tempL =(int)(tempX -(mZoomState.getZoom() * mZoomView.getWidth()/2));
					int tempT =(int) (tempY -( mZoomState.getZoom() * mZoomView.getHeight()/2));
					int tempR =(int) (mZoomState.getZoom() * mZoomView.getWidth()/2 + tempX);
					int tempD =(int) (mZoomState.getZoom() * mZoomView.getHeight()/2 + tempY);
					// Each overflowing edge pulls the pan point back so that edge sits on the
					// bitmap border. Example: width 1501, view 480, zoom 1.5 gives a half span of
					// 360; tempX 200 becomes 360, and tempX 1300 becomes 1141. If the span is
					// wider than the bitmap, both the left and right clamps fire, and the right
					// one wins because it runs later.
					if(tempL<0)
					{
						tempX = mZoomState.getZoom() * mZoomView.getWidth()/2;
					}
					if(tempT<0)
					{
						tempY = mZoomState.getZoom() * mZoomView.getHeight()/2;
					}
					if(tempR>mBitmap.getWidth())
					{
						tempX = mBitmap.getWidth()- mZoomState.getZoom() * mZoomView.getWidth()/2;
					}
					if(tempD>mBitmap.getHeight())
					{
						tempY = mBitmap.getHeight()- mZoomState.getZoom() * mZoomView.getHeight()/2;
					}
					mZoomState.setPanX(tempX);
					mZoomState.setPanY(tempY);
					mZoomState.notifyObservers();

					// Marker positions depend on the new pan, so the overlay is rebuilt. Clearing
					// it also removes the buttons, which is why both controllers are added again.
					pointlayer.removeAllViews();
					if (pw.isShowing()) {
						try {
							pw.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					addPointView();
					addBMController();
					addMenuController();
					// Storing the current position makes the next move event pan by its own step
					// only, not by the total distance since ACTION_DOWN.
					mX = x;
					mY = y;
					break;
				}
				return true;

			}
		});
		// Focus path. FucosPoint needs at least five entries: [0] an integer map number, [1] and
		// [2] numeric coordinates, [3] the popup text and [4] the value passed as "url1".
		// Otherwise parsing or indexing throws.
		if (focusflag == 1)
		{
			String[] FucosPoint = bundle.getStringArray("FucosPoint");
			Log.d("B_Pos", FucosPoint[4]);
			flag = Integer.valueOf(FucosPoint[0]);
			Log.d("flag", ""+flag);
			// Shows every point of the chosen map, with no priority filter.
			pointflag = 0;

			// Picks the bitmap, the title and the coordinate scale for the requested map. A number
			// outside 1 to 5 keeps the first map that was loaded.
			if (flag == 1) {
				setTitle("A展馆");
				mBitmap = tempBitmap1;

				scaleX = (float) mBitmap.getWidth() / 1501;
				scaleY = (float) mBitmap.getHeight() / 2179;

			} else if (flag == 2) {
				setTitle("B展馆");
				mBitmap = tempBitmap2;
				scaleX = (float) mBitmap.getWidth() / 3487;
				scaleY = (float) mBitmap.getHeight() / 2203;

			} else if (flag == 3) {
				setTitle("C展馆");
				mBitmap = tempBitmap3;
				scaleX = (float) mBitmap.getWidth() / 1324;
				scaleY = (float) mBitmap.getHeight() / 2138;

			} else if (flag == 4) {
				setTitle("室外");
				mBitmap = tempBitmap4;
				scaleX = (float) mBitmap.getWidth() / 1503;
				scaleY = (float) mBitmap.getHeight() / 1539;
			} else if (flag == 5) {
				setTitle("整体");
				mBitmap = tempBitmap5;
				scaleX = (float) mBitmap.getWidth() / 1394;
				scaleY = (float) mBitmap.getHeight() / 880;

			}
			// Same fit calculation as above, run again for the newly chosen bitmap so MaxZoom and
			// the bands match it.
			if (((float) mBitmap.getWidth() / mBitmap.getHeight()) < (width / (height
					- TitleHeight))) {
				MaxZoom = (float) mBitmap.getHeight()
						/ (height - TitleHeight);
			} else {
				MaxZoom = (float) mBitmap.getWidth() / width;
			}
			zengjia = (MaxZoom - 0.6f) / 4;
			mZoomView.setImage(mBitmap);
			// Starts at the closest zoom the buttons allow, which falls in the lowest band.
			currentZoom = 0.6f;
			// Centres the view on the requested point, converted to bitmap pixels with the new
			// scale.
			mZoomState.setPanX(Float.valueOf(FucosPoint[1]) * scaleX);
			mZoomState.setPanY(Float.valueOf(FucosPoint[2]) * scaleY);
			mZoomState.setZoom(0.6f);
			mZoomState.notifyObservers();
			// getPoint must follow the scale and zoom updates above, and addPointView must follow
			// getPoint.
			getPoint();
			addPointView();
			addBMController();
			addMenuController();
			// Created on the main thread, so handleMessage runs there; it sets the label and shows
			// the popup near the vertical middle of the overlay. A failure to show is caught and
			// printed.
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					if (msg.arg1 == 1) {
						text.setText(FucosPoint[3]);

						try {
							pw.showAtLocation(pointlayer, Gravity.TOP, 0, (int) (height/2)-Pheight);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Tapping the popup opens ZShWeb with FucosPoint[4] as "url1".
						text.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("url1", FucosPoint[4]);
								intent.putExtras(bundle);
								intent.setClass(MapActivity.this, ZShWeb.class);
								startActivity(intent);
							}
						});

					}
				}
			};
			// The message is sent from another thread and is handled by the main looper after
			// onCreate has returned, not during it.
			new Thread() {
				public void run() {
					Message msg = handler.obtainMessage();
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			}.start();
		} else {
			// Normal start: the first map, fully zoomed out and centred, showing only priority 3
			// points.
			resetZoomState();
			getPoint();
			addPointView();
			addBMController();
			addMenuController();
		}
	}
	/**
	 * Centres the pan on the current bitmap and zooms fully out to MaxZoom; mBitmap and MaxZoom
	 * must already be set for the new map.
	 */
	private void resetZoomState() {
		mZoomState.setPanX(mBitmap.getWidth()/2);
		mZoomState.setPanY(mBitmap.getHeight()/2);
		mZoomState.setZoom(MaxZoom);
		mZoomState.notifyObservers();
	}
	/**
	 * Rebuilds the four point lists for map flag and filter pointflag. Table PointMessage is
	 * filtered by B_Pos = flag, plus a B_Map_Pri condition chosen by pointflag. Any other
	 * combination leaves the lists empty.
	 */
	private void getPoint() {
		PointX.clear();
		PointY.clear();
		PointName.clear();
		PointID.clear();
		// Opened on every call and closed at the end of the method.
		SQLiteDatabase db = pointmessage.getWritableDatabase();

		if (flag == 1) {
			if (pointflag == 0)
			{
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=1", null, null, null, null);
				// Each row appends one entry to all four lists in the same order, keeping them
				// aligned by index; coordinates are scaled into bitmap pixels here.
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						// The integer id is stored as a string because it is later passed to
						// ZShWeb as the "url1" extra.
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			else if (pointflag == 1)
			{ //1,2,3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=1 and B_Map_Pri in (1,2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			else if (pointflag == 2) { //2，3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=1 and B_Map_Pri in (2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			else if (pointflag == 3) { //3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=1 and B_Map_Pri=3", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}// end of if (flag == 1)

		else if (flag == 2) {
			if (pointflag == 0)
			{
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=2", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			else if (pointflag == 1)
			{ //1,2,3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=2 and B_Map_Pri in (1,2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 2) { //2，3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=2 and B_Map_Pri in (2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 3) { //3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=2 and B_Map_Pri=3", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}// end of if (flag == 2)

		else if (flag == 3) {
			if (pointflag == 0)
			{
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=3", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			else if (pointflag == 1)
			{ //1,2,3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=3 and B_Map_Pri in (1,2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 2) { //2，3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=3 and B_Map_Pri in (2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 3) { //3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=3 and B_Map_Pri=3", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
		}// end of if (flag == 3)

		else if (flag == 4) {
			if (pointflag == 0)
			{
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=4", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			else if (pointflag == 1)
			{ //1,2,3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=4 and B_Map_Pri in (1,2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 2) { //2，3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=4 and B_Map_Pri in (2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 3) { //3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=4 and B_Map_Pri=3", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			
		}// end of if (flag == 4)

		else if (flag == 5) {
			if (pointflag == 0)
			{
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=5", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			else if (pointflag == 1)
			{ //1,2,3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=5 and B_Map_Pri in (1,2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 2) { //2，3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=5 and B_Map_Pri in (2,3)", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			} else if (pointflag == 3) { //3优先级
				Cursor cursor = db.query("PointMessage", null,
						"B_Pos=5 and B_Map_Pri=3", null, null, null, null);
				if (cursor.moveToFirst()) {
					do {
						PointX.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_X"))
								* scaleX);
						PointY.add(cursor.getFloat(cursor
								.getColumnIndex("B_Map_Y"))
								* scaleX);
						PointName.add(cursor.getString(cursor
								.getColumnIndex("B_Name")));
						PointID.add(String.valueOf(cursor.getInt(cursor
								.getColumnIndex("B_ID"))));
					} while (cursor.moveToNext());
				}
				if (cursor != null) {
					cursor.close();
				}
			}
			
		}// end of if (flag == 5)
		// Each cursor is closed inside its own branch, so only the database is left to close here.
		db.close();
	}// end of function

	/**
	 * Adds one marker per loaded point, placed relative to the current pan and zoom; it must be
	 * called after getPoint.
	 */
	private void addPointView() {
		Log.d("点击坐标图片", "点击坐标图片");
		for (int j = 0; j < PointX.size(); j++) {
			final int i = j;
			// Top-left corner of the visible region in bitmap pixels, worked out from the display
			// width and the height below the title.
			float tempX = mZoomState.getPanX() - width / 2
					* mZoomState.getZoom();
			float tempY = mZoomState.getPanY()
					- (height-TitleHeight) / 2 * mZoomState.getZoom();
			// Skips points at or left of, or above, that corner plus 3 pixels; only the left and
			// top edges are tested.
			if (PointX.get(i) > tempX + 3 && PointY.get(i) > tempY + 3) {
				ImageView image1 = (ImageView) LayoutInflater.from(
						MapActivity.this).inflate(R.layout.imagepoint, null);
				// Converts bitmap pixels to overlay pixels by dividing by zoom. The marker is
				// centred horizontally and its bottom edge sits on the point. Example: PointX 500,
				// left 260, zoom 1.5 gives 160, minus 26 for a 53-wide marker, so x = 134.
				AbsoluteLayout.LayoutParams localLayoutParams = new AbsoluteLayout.LayoutParams(
						Pwidth,
						Pheight,
						(int) ((PointX.get(i) - tempX) / mZoomState.getZoom()
								- Pwidth / 2),
						(int) ((PointY.get(i) - tempY) / mZoomState.getZoom()
								- Pheight));
				pointlayer.addView(image1, localLayoutParams);
				// i is a final copy of the loop index, so each listener keeps its own point.
				image1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						Log.d("点击坐标图片", "点击坐标图片");
						if (pw.isShowing()) {
							try {
								pw.dismiss();
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
						text.setText(PointName.get(i));
						try {
							// Places the popup centred on the marker's left edge, with its bottom
							// on the marker's top, since Pwidth equals Pheight. On 480x800: x
							// offset -160, y offset -53 - 44 = -97.
							pw.showAsDropDown(v, -(int) width * 2 / 3 / 2,
									-Pwidth - (int) height / 18);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Log.d("点击", "点击");
						// Replaces the label's click target on every marker tap, so the popup
						// always opens the page of the last tapped point.
						text.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("url1",
										PointID.get(i));
								intent.putExtras(bundle);
								intent.setClass(MapActivity.this,
										ZShWeb.class);
								startActivity(intent);
							}
						});
					}
				});
			}
		}
	}
	/**
	 * Places the two zoom buttons side by side, centred along the bottom of the map area. The
	 * overlay is cleared on each redraw, so each call inflates new button views.
	 */
	private void addBMController() {
		ImageView imagebig = (ImageView) LayoutInflater
				.from(MapActivity.this).inflate(R.layout.bigimage, null);
		ImageView imagesmall = (ImageView) LayoutInflater
				.from(MapActivity.this).inflate(R.layout.smallimage, null);
		// On 480x800 with TitleHeight 50: imagebig spans x 240–360 and imagesmall spans x 120–240,
		// both starting at y 692.
		AbsoluteLayout.LayoutParams localLayoutParamsbig = new AbsoluteLayout.LayoutParams(
				Cwidth, Cheight, midleX, midleY - Cheight + 2);
		AbsoluteLayout.LayoutParams localLayoutParamssmall = new AbsoluteLayout.LayoutParams(
				Cwidth, Cheight, midleX - Cwidth, midleY - Cheight + 2);
			
		pointlayer.addView(imagebig, localLayoutParamsbig);
		pointlayer.addView(imagesmall, localLayoutParamssmall);
		imagebig.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A lower zoom shows fewer bitmap pixels per screen pixel, so this magnifies the
				// map; it stops at 0.6.
				currentZoom = currentZoom - 0.3f;
				if (currentZoom < 0.6) {
					currentZoom = 0.6f;
				}
				// Re-clamps the current pan for the new zoom, in the same way as a drag, so the
				// enlarged or reduced view stays within the bitmap.
				float tempX= mZoomState.getPanX();
				float tempY= mZoomState.getPanY();
				int tempL =(int)(mZoomState.getPanX() -(currentZoom * mZoomView.getWidth()/2));
				int tempT =(int) (mZoomState.getPanY() -(currentZoom * mZoomView.getHeight()/2));
				int tempR =(int) (mZoomState.getPanX() + currentZoom * mZoomView.getWidth()/2);
				int tempD =(int) (mZoomState.getPanY() + currentZoom * mZoomView.getHeight()/2);
				if(tempL<0)
				{
					tempX = currentZoom * mZoomView.getWidth()/2;
				}
				if(tempT<0)
				{
					tempY = currentZoom * mZoomView.getHeight()/2;
				}
				if(tempR>mBitmap.getWidth())
				{
					tempX = mBitmap.getWidth()- currentZoom * mZoomView.getWidth()/2;
				}
				if(tempD>mBitmap.getHeight())
				{
					tempY = mBitmap.getHeight()- currentZoom * mZoomView.getHeight()/2;
				}  
				mZoomState.setPanX(tempX);
				mZoomState.setPanY(tempY);
				mZoomState.setZoom(currentZoom);
				mZoomState.notifyObservers();
				pointlayer.removeAllViews();
				if (pw.isShowing()) {
					try {
						pw.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				Log.d("minZoom",""+currentZoom);
				
				// Maps the zoom band to a filter, so more points appear as the map is magnified.
				// With MaxZoom 3.13 the bands start at 0.6, 1.2325, 1.865 and 2.4975. Stepping
				// 3.13 to 2.83 gives 2, 2.23 gives 1, and 1.63 gives 0. The two lowest bands both
				// show every point.
				if (currentZoom >= 0.6
						&& currentZoom < zengjia + 0.6) {		
					pointflag = 0;
				} else if (currentZoom >= zengjia + 0.6
						&& currentZoom < 2 * zengjia + 0.6) {
					pointflag = 0;
				} else if (currentZoom >= 2 * zengjia + 0.6
						&& currentZoom < 3 * zengjia + 0.6) {
					pointflag = 1;
				} else if (currentZoom >= 3 * zengjia + 0.6
						&& currentZoom <= MaxZoom) {
					pointflag = 2;
				}
				
				
				Log.d("minZoom",""+currentZoom);
				Log.d("pointflag",""+pointflag);
				
				// The filter may have changed, so points are reloaded before the markers and
				// buttons are redrawn.
				getPoint();
				addPointView();
				addBMController();
				addMenuController();
			}
		});

		imagesmall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the zoom out by one step; it stops at MaxZoom, the fully zoomed-out fit.
				currentZoom = currentZoom + 0.3f;
				if (currentZoom > MaxZoom) {
					currentZoom = MaxZoom;
				}
				float tempX= mZoomState.getPanX();
				float tempY= mZoomState.getPanY();
				int tempL =(int)(mZoomState.getPanX() -(currentZoom * mZoomView.getWidth()/2));
				int tempT =(int) (mZoomState.getPanY() -(currentZoom * mZoomView.getHeight()/2));
				int tempR =(int) (mZoomState.getPanX() + currentZoom * mZoomView.getWidth()/2);
				int tempD =(int) (mZoomState.getPanY() + currentZoom * mZoomView.getHeight()/2);
				if(tempL<0)
				{
					tempX = currentZoom * mZoomView.getWidth()/2;
				}
				if(tempT<0)
				{
					tempY = currentZoom * mZoomView.getHeight()/2;
				}
				if(tempR>mBitmap.getWidth())
				{
					tempX = mBitmap.getWidth()- currentZoom * mZoomView.getWidth()/2;
				}
				if(tempD>mBitmap.getHeight())
				{
					tempY = mBitmap.getHeight()- currentZoom * mZoomView.getHeight()/2;
				}  
				mZoomState.setPanX(tempX);
				mZoomState.setPanY(tempY);
				mZoomState.setZoom(currentZoom);
				mZoomState.notifyObservers();
				pointlayer.removeAllViews();
				if (pw.isShowing()) {
					try {
						pw.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
 
				if (currentZoom >= 0.6
						&& currentZoom < zengjia + 0.6) {		
					pointflag = 0;
				} else if (currentZoom >= zengjia + 0.6
						&& currentZoom < 2 * zengjia + 0.6) {
					pointflag = 0;
				} else if (currentZoom >= 2 * zengjia + 0.6
						&& currentZoom < 3 * zengjia + 0.6) {
					pointflag = 1;
				} else if (currentZoom >= 3 * zengjia + 0.6
						&& currentZoom <= MaxZoom) {
					pointflag = 2;
				}
				
				Log.d("minZoom1",""+currentZoom);
				Log.d("pointflag",""+pointflag);
				
				getPoint();
				addPointView();
				addBMController();
				addMenuController();
			}
		});
	}
	/**
	 * Places the home button at the bottom left and the menu button at the bottom right, each half
	 * the width of a zoom button.
	 */
	private void addMenuController() {

		ImageView home = (ImageView) LayoutInflater
				.from(MapActivity.this).inflate(R.layout.home, null);
		ImageView menu = (ImageView) LayoutInflater
				.from(MapActivity.this).inflate(R.layout.menu, null);
		// midleX * 2 gives back the screen width, so on a 480-wide screen the menu button starts
		// at 480 - 60 - 5 = 415.
		AbsoluteLayout.LayoutParams localLayoutParamsbig = new AbsoluteLayout.LayoutParams(
				Cwidth / 2, Cheight, 5,
				midleY - Cheight - 1);
		AbsoluteLayout.LayoutParams localLayoutParamssmall = new AbsoluteLayout.LayoutParams(
				Cwidth / 2, Cheight,
				midleX * 2 - Cwidth / 2 - 5,
				midleY - Cheight - 1);
		pointlayer.addView(home, localLayoutParamsbig);
		pointlayer.addView(menu, localLayoutParamssmall);
		home.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw.isShowing()) {
					try {
						pw.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Drops this activity's bitmap references, removes the touch listener and the zoom
				// observers, then finishes. onKeyDown does the same cleanup for the back key.
				mBitmap=null;
				tempBitmap1=null;
				tempBitmap2=null;
				tempBitmap3=null;
				tempBitmap4=null;
				tempBitmap5=null;
				mZoomView.setOnTouchListener(null);
				mZoomState.deleteObservers();
				finish();
			}
		});

		// Offers the four maps other than the current one. The tapped index is turned back into a
		// map number by skipping the current flag. For example, from map 3, index 2 gives 4.
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(flag==1)
				{
					String[] select = { "B展馆展商分布图", "C展馆展商分布图",
							"室外展商分布图", "整体展商分布图" };  
					new AlertDialog.Builder(MapActivity.this).setTitle("展馆")
							.setItems(select, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										flag = 2;
									} else if (which == 1) {
										flag = 3;
									} else if (which == 2) {
										flag = 4;
									} else if (which == 3) {
										flag = 5;
									}
									// The field flag is passed as the argument, and the parameter
									// of the same name shadows it with the same value.
									reSetMap(flag); 
								}
							}).show();	
				}
				else if(flag==2)
				{
					String[] select = { "A展馆展商分布图", "C展馆展商分布图",
							"室外展商分布图", "整体展商分布图" };  
					new AlertDialog.Builder(MapActivity.this).setTitle("展馆")
							.setItems(select, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										flag = 1;
									} else if (which == 1) {
										flag = 3;
									} else if (which == 2) {
										flag = 4;
									} else if (which == 3) {
										flag = 5;
									}
									reSetMap(flag); 
								}
							}).show();	
				}
				else if(flag==3)
				{
					String[] select = { "A展馆展商分布图", "B展馆展商分布图",
							"室外展商分布图", "整体展商分布图" };  
					new AlertDialog.Builder(MapActivity.this).setTitle("展馆")
							.setItems(select, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										flag = 1;
									} else if (which == 1) {
										flag = 2;
									} else if (which == 2) {
										flag = 4;
									} else if (which == 3) {
										flag = 5;
									}
									reSetMap(flag); 
								}
							}).show();	
				}
				else if(flag==4)
				{
					String[] select = { "A展馆展商分布图", "B展馆展商分布图",
							"C展馆展商分布图", "整体展商分布图" };  
					new AlertDialog.Builder(MapActivity.this).setTitle("展馆")
							.setItems(select, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										flag = 1;
									} else if (which == 1) {
										flag = 2;
									} else if (which == 2) {
										flag = 3;
									} else if (which == 3) {
										flag = 5;
									}
									reSetMap(flag);
								}
							}).show();	
				}
				else if(flag==5)
				{
					String[] select = { "A展馆展商分布图", "B展馆展商分布图",
							 "C展馆展商分布图","室外展商分布图"};  
					new AlertDialog.Builder(MapActivity.this).setTitle("展馆")
							.setItems(select, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										flag = 1;
									} else if (which == 1) {
										flag = 2;
									} else if (which == 2) {
										flag = 3;
									} else if (which == 3) {
										flag = 4;
									} 
									reSetMap(flag); 
								}
							}).show();	
				}
				
			}

		});
	}
	/**
	 * Switches to the map given by flag and shows it fully zoomed out, with only priority 3
	 * points. A value outside 1 to 5 keeps the current bitmap but still runs the rest.
	 */
	private void reSetMap(int flag) {
		
		if (flag == 1) {
			setTitle("A展馆");
			mBitmap = tempBitmap1;
			scaleX = (float) mBitmap.getWidth() / 1501;
			scaleY = (float) mBitmap.getHeight() / 2179;		
		} else if (flag == 2) {
			setTitle("B展馆");
			mBitmap = tempBitmap2;
			scaleX = (float) mBitmap.getWidth() / 3487;
			scaleY = (float) mBitmap.getHeight() / 2203;		
		} else if (flag == 3) {
			setTitle("C展馆");
			mBitmap = tempBitmap3;
			scaleX = (float) mBitmap.getWidth() / 1324;
			scaleY = (float) mBitmap.getHeight() / 2138;	
		} else if (flag == 4) {
			setTitle("室外");
			mBitmap = tempBitmap4;
			scaleX = (float) mBitmap.getWidth() / 1503;
			scaleY = (float) mBitmap.getHeight() / 1539;	
		} else if (flag == 5) {
			setTitle("整体");
			mBitmap = tempBitmap5;
			scaleX = (float) mBitmap.getWidth() / 1394;
			scaleY = (float) mBitmap.getHeight() / 880;		
		}
		// This repeats the fit calculation from onCreate. Zoom steps and bands start again from a
		// fully zoomed-out view.
		if (((float) mBitmap.getWidth() / mBitmap.getHeight()) < (width / (height
				- TitleHeight))) { 
			MaxZoom = (float) mBitmap.getHeight() /(height - TitleHeight);
		} else {
			MaxZoom = (float) mBitmap.getWidth() / width;
		}
		currentZoom = MaxZoom;
		zengjia = (MaxZoom - 0.6f) / 4;
		// The view needs the new image before resetZoomState centres the pan on that bitmap's
		// size.
		mZoomView.setImage(mBitmap);
		resetZoomState();
		pointlayer.removeAllViews();
		if(pw.isShowing())
		{
			try
			{
				pw.dismiss();
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		// Each map switch starts again with the priority 3 filter, whatever band was used before.
		pointflag = 3;
		// getPoint must run after scaleX is updated above, or points would be scaled for the
		// previous map.
		getPoint();
		addPointView();
		addBMController();
		addMenuController();	
	}
	/**
	 * Back key runs the same cleanup as the home button, then lets the default handling run. Other
	 * keys pass straight to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		 
		 if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (pw.isShowing()) {
				try {
					pw.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mBitmap=null;
			tempBitmap1=null;
			tempBitmap2=null;
			tempBitmap3=null;
			tempBitmap4=null;
			tempBitmap5=null;  
			mZoomView.setOnTouchListener(null);
			mZoomState.deleteObservers();  
		}
		return super.onKeyDown(keyCode, event); 
	} 
}
