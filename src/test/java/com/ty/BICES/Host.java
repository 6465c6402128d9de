package com.ty.BICES;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;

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
	static final File DATA = new File("stubs/server");

	private Host() {
	}

	/** Starts the stand-in server on folder and points UrlMessage's two URLs at it. */
	static DataServer serve(File folder) throws Exception {
		DataServer server = new DataServer(folder);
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
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until an activity is started, and returns its intent (null if none within 20 s). */
	static Intent next() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** Launches the app and follows it through the splash screens to the main screen. */
	static UiActivity open() throws Exception {
		Activity activity = launch();
		while (!(activity instanceof UiActivity)) {
			activity = start(next());
		}
		return (UiActivity) activity;
	}
}
