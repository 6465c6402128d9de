package com.ty.BICES;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.DataServer;

/**
 * The start: runs the app as its host does, on a fresh install, with the stand-in data server from
 * stubs/, and prints what the main screen shows. Not part of the test run; start it by name:
 * mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception {
		// The server is stopped even when opening the app fails.
		DataServer server = Host.serve(Host.DATA);
		try {
			UiActivity main = Host.open();
			System.out.println("== 资讯 ==");
			ExpandableListView newsView = (ExpandableListView) main.findViewById(R.id.explistview);
			ExpandableListAdapter news = newsView.getExpandableListAdapter();
			for (int group = 0; group < news.getGroupCount(); group++) {
				// A null convertView makes the adapter inflate a new row each time.
				System.out.println(text(news.getGroupView(group, false, null, newsView)));
				for (int child = 0; child < news.getChildrenCount(group); child++) {
					System.out.println("    " + text(news.getChildView(group, child, false, null, newsView)));
				}
			}
			System.out.println("== 展商 ==");
			ListView exhibitorView = (ListView) main.findViewById(R.id.group_list);
			ListAdapter exhibitors = exhibitorView.getAdapter();
			for (int row = 0; row < exhibitors.getCount(); row++) {
				// Header rows (disabled) print flush left and exhibitors print indented by four
				// spaces.
				System.out.println((exhibitors.isEnabled(row) ? "    " : "")
						+ text(exhibitors.getView(row, null, exhibitorView)));
			}
		} finally {
			server.stop();
		}
	}

	private static CharSequence text(View row) {
		// Assumes every row view is a TextView; any other row layout throws ClassCastException.
		return ((TextView) row).getText();
	}
}
