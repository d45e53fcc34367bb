/*
 * A mutable holder whose four public fields are set by the constructor. The report fills in or
 * overwrites label and countText later.
 */
package stats;

/**
 * One row of a report: key is a chant id, a yyyyMMdd date or a yyyyMM month, count is a number of
 * chants or a duration in ms, label and countText are filled in by the report before drawing.
 */
public class StatRow {
	public int key;
	public long count;
	public String label;
	public String countText;

	public StatRow(int k, long c, String l, String t) {
		key = k;
		count = c;
		label = l;
		countText = t;
	}
}
