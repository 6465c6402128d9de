package com.ty.BICES;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.DataServer;

/**
 * What the app's host does under Robolectric: starts the stand-in data server and points the app
 * at it, launches the manifest's launcher activity, and starts each activity that an activity asks
 * for, once the main looper has run what the app's threads post to it.
 */
final class Host
{
	/**
	 * A relative path, resolved against the working directory, so tests must run from the project
	 * root.
	 */
	static final File DATA = new File("stubs/server");

	private Host() {
	}

	/** A copy of the stand-in's data files that a test may change. */
	static File copyOfData() throws IOException {
		// Only these two files are copied. A test may overwrite them without touching DATA.
		File folder = Files.createTempDirectory("data").toFile();
		for (String name : new String[] {"exhibitor.txt", "news.txt"}) {
			Files.copy(new File(DATA, name).toPath(), new File(folder, name).toPath());
		}
		return folder;
	}

	static void write(File folder, String name, String... records) throws IOException {
		// Records are joined by newlines with no trailing newline. No records writes an empty
		// file.
		Files.write(new File(folder, name).toPath(), String.join("\n", records).getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the stand-in server on folder and points UrlMessage's two URLs at it. */
	static DataServer serve(File folder) throws Exception {
		DataServer server = new DataServer(folder);
		// Must run before launch so that the app's requests reach this server.
		UrlMessage.setHttpUrl1(server.exhibitorUrl());
		UrlMessage.setHttpUrl2(server.newsUrl());
		return server;
	}

	/** The activity that the launcher starts, as the manifest declares it. */
	static Activity launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.ty.BICES"));
	}

	/** Creates, starts and resumes the activity that intent names. */
	static Activity start(Intent intent) throws Exception {
		// The intent must name its component. An implicit intent has a null component and throws
		// here.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() creates, starts, resumes and makes the activity visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until found gives a value, and returns it (null if none within 20 s). */
	static <T> T idleUntil(Supplier<T> found) throws InterruptedException {
		// Sleeping 20 ms between idles lets the app's background threads post to the main looper.
		// The limit is wall-clock time.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = found.get();
			if (value != null) {
				return value;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Runs the main looper until an activity is started, and returns its intent (null if none within 20 s). */
	static Intent next() throws InterruptedException {
		// getNextStartedActivity removes the intent it returns, so each started activity is seen
		// once.
		return idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** Presses Back on activity as the framework delivers it: key down, then key up. */
	static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The rows of the exhibitor list as shown; header rows are marked with "#". */
	static List<String> rows(UiActivity main) {
		ListAdapter adapter = ((ListView) main.findViewById(R.id.group_list)).getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Header rows are the adapter's disabled items.
			rows.add((adapter.isEnabled(i) ? "" : "#") + adapter.getItem(i));
		}
		return rows;
	}

	/** B_Name of every row of table PointMessage, in the order stored. */
	static List<String> storedNames() {
		// Version 1 matches the app's helper. A higher version would run onUpgrade and drop every
		// row.
		SQLiteDatabase db = new PointMessage(RuntimeEnvironment.getApplication(), "PointMessage.db", null, 1)
				.getReadableDatabase();
		Cursor cursor = db.query("PointMessage", new String[] {"B_Name"}, null, null, null, null, "id");
		List<String> names = new ArrayList<String>();
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return names;
	}

	/** Launches the app and follows it through the splash screens to the main screen. */
	static UiActivity open() throws Exception {
		Activity activity = launch();
		// If no activity starts within 20 s, next() returns null and start throws.
		while (!(activity instanceof UiActivity)) {
			activity = start(next());
		}
		return (UiActivity) activity;
	}
}
