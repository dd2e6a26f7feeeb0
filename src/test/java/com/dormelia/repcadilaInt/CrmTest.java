package com.dormelia.repcadilaInt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** CRM (MM 134): a doctor's profile, its attributes and remarks, and master information. */
public class CrmTest extends AppTest {

	/** MM 134 → Ips item → PatchList → PartyList → IRDPD: the profile screen. */
	private PCP profile(MainMenu m, String item, String patch, String party) {
		tile(m, "134");
		pick(next(Ips.class), item);
		pick(next(PatchList.class), patch);
		pick(next(PartyList.class), party);
		return next(PCP.class);
	}

	@Test
	public void doctorDetailsShowTheProfile() {
		MainMenu m = login(configured(), "pass1");
		PCP p = profile(m, "Doctor Details", "Maninagar", "Dr Farida Khan");
		assertEquals("Personal Details", p.getTitle().toString());
		String shown = texts(p.findViewById(R.id.pcpTable));
		assertTrue(shown, shown.startsWith("*Personal Details|Name| : Dr Farida Khan|Code| : 1005|Patch| : Maninagar|Town| : Ahmedabad|"));
	}
}
