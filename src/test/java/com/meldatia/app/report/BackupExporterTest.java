/*
 * Tests the pieces of BackupExporter one at a time: escape, checksum and section, then backup as a
 * whole. Each test works on a fresh exporter over the test preferences.
 */
package com.meldatia.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BackupExporterTest extends AppTest {

	BackupExporter exporter() {
		return new BackupExporter(RuntimeEnvironment.getApplication(), prefs);
	}

	@Test
	public void escapeHexEncodesByWidthAndTokensBecomeLetters() {
		// 'A' G41, space K, '0' Q, <~> J, newline HA, U+0950 0950, ``_ I, [=] O
		assertEquals("G41KQJHA0950IO", exporter().escape("A 0<~>\n\u0950``_[=]"));
	}

	@Test
	public void checksumIsUnsignedCrc32() {
		// The input is the usual CRC-32 check string, whose CRC is 0xCBF43926, written here as an
		// unsigned decimal.
		assertEquals("3421780262", exporter().checksum("123456789"));
	}

	@Test
	public void sectionWrapsEscapedValueUnderItsChecksum() {
		BackupExporter e = exporter();
		assertEquals("<S>\n" + e.checksum("G41") + "\nG41\n</S>\n\n", e.section("S", "A"));
		// An empty value gives no section at all.
		assertEquals("", e.section("S", ""));
	}

	@Test
	public void backupWritesFilledGroupsInArgumentOrderWithHeader() {
		prefs.edit().putInt("N", 5).putBoolean("F", true).commit();
		BackupExporter e = exporter();
		e.putInt("A", "N", 0).putBoolean("B", "F", false).putString("B", "T", "x y");
		// EMPTY never receives a key, and B is put after A yet requested first.
		String text = e.backup("B", "EMPTY", "A");
		assertTrue(text.startsWith("<B>\n"));
		assertTrue(text.indexOf("</B>\n\n<A>\n") > 0);
		assertFalse(text.contains("<EMPTY>"));
		String[] b = text.split("\n");
		// Element 0 is the tag, element 1 the checksum, and element 2 the escaped body that the
		// checksum covers.
		assertEquals(e.checksum(b[2]), b[1]);
		assertTrue(b[2].startsWith(e.escape(RuntimeEnvironment.getApplication().getString(R.string.app_name) + " Ver 17.5 Backup ")));
		assertTrue(b[2].endsWith(e.escape("\nF:B=Y\nT:S=x y\n")));
		assertTrue(text.contains(e.escape("\nN:I=5\n") + "\n</A>"));
	}
}
