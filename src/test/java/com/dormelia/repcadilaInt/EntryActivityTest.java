/*
 * Starts EntryActivity under Robolectric without AppTest's setup, so the database is empty. It
 * checks that the first activity it starts is Configure with an indexType extra of 701;
 * getIntExtra's default of 0 would expose a missing extra.
 */
package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

	@Test
	public void firstStartOnEmptyDatabaseOpensConfigure() {
		EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
		Intent next = shadowOf(entry).getNextStartedActivity();
		assertEquals(Configure.class.getName(), next.getComponent().getClassName());
		assertEquals(701, next.getIntExtra("indexType", 0));
	}
}
