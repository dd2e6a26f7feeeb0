package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SessionTest extends AppTest {

	@Test
	public void configureDownloadsEveryItemAndOpensLogin() {
		EntryActivity entry = configured();
		assertTrue(server.pending("U01").isEmpty());
		assertEquals("John Dsouza", ((android.widget.TextView) entry.findViewById(R.id.etUserName)).getText().toString());
		assertEquals("U01", new ReadWriteData(entry, EntryActivity.dbName, null, 1).getConfigData("UPW")[1]);
	}

	@Test
	public void loginOpensTheDownloadedMainMenu() {
		MainMenu menu = login(configured(), "pass1");
		android.widget.GridView grid = (android.widget.GridView) menu.findViewById(R.id.mnugridview);
		assertTrue(grid.getAdapter().getCount() > 5);
	}
}
