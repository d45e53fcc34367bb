/*
 * Gathers chosen SharedPreferences values into named groups and renders them as a text backup.
 * Each put call reads one setting at once, appends a setting:code=value line to its group's
 * builder, and returns this for chaining. backup then walks the group names it is given. Every
 * group that has lines becomes a section: a fresh header plus the lines, hex-escaped and tagged
 * with a CRC32 of the escaped text.
 */
package com.meldatia.app.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

public class BackupExporter {
	private SharedPreferences prefs;
	private final String escapeToken = "``_";
	private final String delimiterToken = "<~>";
	private String header = "Call doBackup First!";
	private Context context;

	/**
	 * Token i is replaced by letter i, in array order, so both arrays must stay the same length.
	 */
	String[] escapeTokens = new String[] {escapeToken, delimiterToken, " ", "[_]", "[.]", "[,]", "[=]", "[:]", 
		"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
	};
	
	String[] escapeReplacements = new String[] {"I", "J", "K", "L", "M", "N", "O", "P", 
		"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
	};
	
	private HashMap buffers;
	
	public BackupExporter(Context co, SharedPreferences p) {
		prefs = p;
		context = co;
		buffers = new HashMap();
	}

	// hex-encodes the value, then replaces the hex form of each token with a single letter
	String escape(String k) {
		String r = k;
		
		// The replacements below match hex groups, not raw characters: a space (0x20) encodes as
		// G20 and then becomes K.
		k = encodeHex(k);

		for (int i=0; i<escapeTokens.length; i++) {
			r = k.replaceAll(encodeHex(escapeTokens[i]), escapeReplacements[i]);

			k = r;
		}
		
		return k;
	}
	
	String timestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(Calendar.getInstance().getTime());
	}
	
	String backup(String... s) {
		String bkup = "";
		String buffer = "";

		header = header();
		
		for (int i=0; i<s.length; i++) {
			// Unknown groups get an empty builder here and are skipped. Builders are never
			// emptied, so a second backup call repeats the earlier lines.
			buffer = bufferFor(s[i]).toString();
			if (buffer.length() != 0)
				bkup += section(s[i], header + "\n" + buffer);
		}

		return bkup;
	};
		
	/**
	 * The escaped input holds only ASCII letters and digits, so the default charset does not
	 * change the bytes. The value is unsigned, from 0 to 4294967295.
	 */
	String checksum(String s) {
		byte[] bytes = s.getBytes();
		Checksum c = new CRC32();
		c.update(bytes, 0, bytes.length);
		return "" + c.getValue();
	}
	
	/**
	 * The tag name is written unescaped, and the checksum line covers the escaped text rather than
	 * the raw value.
	 */
	String section(String name, String value) {
			if (value.equals(""))
				return "";
		
		String k = escape(value);
		StringBuilder x = new StringBuilder();
		x.append("<" + name + ">").append("\n");
		String chksum = checksum(k);
		x.append(chksum).append("\n");
		x.append(k).append("\n");
		x.append("</" + name + ">").append("\n\n");

		return x.toString();
	}
	
	/**
	 * The prefix tells how many hex digits follow: H for one (0-15), G for two (16-255), 0 for
	 * three (256-4095), and none from 4096 up. Example: 'A' (65) becomes G41, and tab (9) becomes
	 * H9.
	 */
	String encodeHex(String s) {
		StringBuffer sb = new StringBuffer();
		char[] chars = s.toCharArray();
		
		for (int i=0; i<chars.length; i++) {
			int hexVal = (int) chars[i];

			if (hexVal <= 15)
				sb.append("H");
			else if (hexVal <= 255)
				sb.append("G");
			else if (hexVal <= 4095)
				sb.append("0");
			
			sb.append(Integer.toHexString((int)chars[i]).toUpperCase());
		}
		
		return sb.toString();
	}
	
	StringBuilder bufferFor(String name) {
		if (!buffers.containsKey(name))
			buffers.put(name, new StringBuilder());
			
		return (StringBuilder) buffers.get(name);
	}
	
	public BackupExporter putInt(String group, String setting, int defaultValue) {
		StringBuilder b = bufferFor(group);
		
		b.append(setting + ":I=" + prefs.getInt(setting, defaultValue) + "\n");
		return this;
	}

	public BackupExporter putString(String group, String setting, String defaultValue) {
		StringBuilder b = bufferFor(group);
		
		b.append(setting + ":S=" + prefs.getString(setting, defaultValue) + "\n");
		return this;
	}

	public BackupExporter putStringWithLabel(String group, String setting, String defaultValue, String label) {
		StringBuilder b = bufferFor(group);
		
		b.append(setting + ":" + label + "=" + prefs.getString(setting, defaultValue) + "\n");
		return this;
	}

	public BackupExporter putBoolean(String group, String setting, boolean defaultValue) {
		StringBuilder b = bufferFor(group);
		
		b.append(setting + ":B=" + (prefs.getBoolean(setting, defaultValue) ? "Y" : "N") + "\n");
		return this;
	}

	String header() {
		String versionName = ""; 
		// If the lookup throws, the version is left empty and the header is still built.
		try {PackageInfo pinfo = 
				context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
			versionName = pinfo.versionName;
		} catch (Exception ignore) {}

		String res = context.getResources().getString(R.string.app_name) +
			" Ver " + versionName + " Backup " + 
			timestamp();

		return res;
	}
}
