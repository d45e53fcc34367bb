/*
 * Stores mantra index 3 under CHANT before launch, then checks that the new activity shows that
 * mantra: its name as action-bar subtitle, categoryNames[3] as the description and a visible play
 * button.
 */
package com.meldatia.app.report;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;
import org.junit.Test;

public class OmActivityTest extends AppTest {

	@Test
	public void startsOnStoredMantra() {
		prefs.edit().putString("CHANT", "3").commit();
		OmActivity activity = start();
		assertEquals("Om Namah Shivaya", activity.getSupportActionBar().getSubtitle().toString());
		assertEquals(activity.categoryNames[3], ((TextView) activity.findViewById(R.id.txtSubtitle)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgPlay).getVisibility());
	}
}
