/*
 * Parses one stored stats line in the constructor and exposes its four values through getters.
 */
package stats;

/**
 * One line of STATS_<id>: yyyyMMdd=count,durationMs. getDay() gives the chant id the line belongs
 * to and getTime() the yyyyMMdd date.
 */
public class UsageEntry {
	private int chantId;
	private int date;
	private int count;
	private long duration;

	public UsageEntry(int id, String line) {
		chantId = id;
		int eq = line.indexOf('=');
		// The comma is searched from the '=' onward. A line without '=' or ',', or with a part
		// that is not a number, throws instead of giving zeros.
		int comma = line.indexOf(',', eq);
		date = Integer.parseInt(line.substring(0, eq));
		count = Integer.parseInt(line.substring(eq + 1, comma));
		duration = Long.parseLong(line.substring(comma + 1));
	}

	public int getDay() {
		return chantId;
	}

	public int getTime() {
		return date;
	}

	public int getCount() {
		return count;
	}

	public long getDuration() {
		return duration;
	}
}
