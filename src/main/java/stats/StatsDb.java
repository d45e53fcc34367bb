/*
 * open must run before close, because close uses the handle that open stores. The database file is
 * named stats.db.
 */
package stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The app's private stats database. open creates it on first use; the usage lines themselves are
 * kept in the STATS_<id> preferences.
 */
public class StatsDb {
	private SQLiteDatabase db;

	public void open(Context context) {
		db = context.openOrCreateDatabase("stats.db", Context.MODE_PRIVATE, null);
	}

	public void close() {
		db.close();
	}
}
