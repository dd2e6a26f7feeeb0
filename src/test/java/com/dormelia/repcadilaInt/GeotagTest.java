package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.StandInServer;

/**
 * Geotag (MM 162): a doctor's place, from the device's fix, uploaded as UMD in the full sync. The
 * host has no geocoder, so the screen shows the app's "Unable to locate" and the address slots
 * carry 0.0; the fix itself goes in field 1.
 */
public class GeotagTest extends AppTest {

	/** A doctor's profile (CRM 129) first, then a geotag: the Geo-Tag screen opens, and nothing after it. */
	@Test
	public void geotagAfterADoctorsProfileOpensTheGeoTagAlone() {
		MainMenu m = login(configured(), "pass1");
		tile(m, 134);
		pickItem(next(Ips.class), "Doctor Details");
		pickItem(next(PatchList.class), "Navrangpura");
		pickItem(next(PartyList.class), "Dr Anil Mehta");
		next(PCP.class);
		assertEquals("Geo-Tag", geoTagOfDrBhavnaShah(m).getTitle().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** A patch whose name the server sends with a trailing space is picked like any other. */
	@Test
	public void geotagOfAPatchNamedWithATrailingSpace() {
		server.patch("104", "Bopal ", "11");
		tile(login(configured(), "pass1"), 162);
		pickItem(next(PatchList.class), "Bopal ");
		assertEquals("Geotag", next(Ips.class).getTitle().toString());
		assertEquals("104", EntryActivity.st_str_currPatchCode);
	}

	@Test
	public void geotagADoctorUploadsTheFixInTheFullSync() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(23.0365);
		fix.setLongitude(72.5611);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Remarks r = geoTagOfDrBhavnaShah(login(configured(), "pass1"));
		assertEquals("Geo-Tag", r.getTitle().toString());
		assertEquals("Unable to locate", ((TextView) r.findViewById(R.id.textView_location)).getText().toString());
		click(r, R.id.button_sync_geotag);
		assertEquals("Are you sure you want to synchronize data?", alertText());
		press(AlertDialog.BUTTON_POSITIVE);
		next(MainMenu.class);
		assertEquals("Sync Successful", alertText());
		StandInServer.Upload up = server.uploads("UMD").get(0);
		assertEquals("23.0365@72.5611^101^1002^Dr Bhavna Shah^D^104^0.0^0.0^Unable to locate", up.fields[1] + "^"
				+ String.join("^", java.util.Arrays.copyOfRange(up.fields, 3, 7)) + "^"
				+ String.join("^", java.util.Arrays.copyOfRange(up.fields, 14, 18)));
	}

	/** No fix anywhere on the device: the Geo-Tag screen says so and leaves no location listener registered. */
	@Test
	public void geotagWithoutAFixLeavesNoLocationListener() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Remarks r = geoTagOfDrBhavnaShah(login(configured(), "pass1"));
		assertEquals("Unable to locate", ((TextView) r.findViewById(R.id.textView_location)).getText().toString());
		assertEquals(0, shadowOf(lm).getLocationUpdateListeners().size());
	}

	/** Geotag from the main menu: Navrangpura, Doctors, Dr Bhavna Shah; the Geo-Tag screen. */
	private static Remarks geoTagOfDrBhavnaShah(MainMenu m) {
		tile(m, 162);
		pickItem(next(PatchList.class), "Navrangpura");
		pickItem(next(Ips.class), "Doctors");
		pickItem(next(PartyList.class), "Dr Bhavna Shah");
		return next(Remarks.class);
	}
}
