/*
 * A stand-in for the company's server, for tests and local runs. It speaks the app's protocol
 * (an HTTP POST of "[user^client{%CODE^payload%]" to /standin, see shared spec protocol.md) and
 * answers from its own data: users, menus and masters from a data file (stubs/standin-data.txt),
 * and everything the app uploads, kept in memory while it runs. Nothing is canned: a wrong
 * password is refused, a changed password is the one that works next, and an upload is stored
 * and shows in what later replies derive from it (control numbers, call list, party lists).
 *
 * Run:   javac -d /tmp/stubcheck stubs/stubserver/*.java
 *        java -cp /tmp/stubcheck stubserver.StandInServer [port [dataFile]]
 * Tests: StandInServer s = StandInServer.start(0, Paths.get("stubs/standin-data.txt")); ... s.stop();
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StandInServer {

	public static final int DEFAULT_PORT = 18765;
	/** Report codes whose last control number goes out with UPW (protocol 4.3). */
	static final String[] REPORTS = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "11", "12", "15", "16",
			"17", "22", "90", "93", "95", "104" };
	static final List<String> DOCTOR_VISITS = Arrays.asList("1", "2", "3", "4");
	static final List<String> CHEMIST_VISITS = Arrays.asList("5", "6", "7", "8", "15");
	static final ZoneOffset IST = ZoneOffset.ofHoursMinutes(5, 30);
	static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

	/** One stored upload row, keyed by (user, code, rpt, ctrl); a repeat replaces it. */
	public static final class Upload {
		public final String user, code, rpt, ctrl, row;
		public final String[] fields;

		Upload(String user, String code, String rpt, String ctrl, String row, String[] fields) {
			this.user = user;
			this.code = code;
			this.rpt = rpt;
			this.ctrl = ctrl;
			this.row = row;
			this.fields = fields;
		}
	}

	static final class User {
		String login, code, password, name, role, bu, terr, status, security, screen;
		String instance;
		LocalDate callDate = LocalDate.now(IST);
		List<String> plan = new ArrayList<String>();
		final List<String> pending = new ArrayList<String>();
	}

	private final HttpServer http;
	/** A test sets a request code (a download item) whose reply breaks off halfway. */
	public volatile String cutReply;
	private final Set<String> clients = new LinkedHashSet<String>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	/** Master lists by tag, in the data file's order. */
	private final Map<String, List<String>> masters = new LinkedHashMap<String, List<String>>();
	private final List<String[]> towns = new ArrayList<String[]>(); // code, name, terr
	private final List<String[]> patches = new ArrayList<String[]>(); // code, name, town
	private final List<String[]> parties = new ArrayList<String[]>(); // type, patch, code, name, seq, uid
	private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	private int nextInstance = 1001, nextParty = 9001;
	private final List<String[]> leaveDays = new ArrayList<String[]>(); // user, leave type, days a year
	private final List<String[]> comments = new ArrayList<String[]>(); // user, manager, date, text
	private final List<String[]> messages = new ArrayList<String[]>(); // to, from code, from name, date, text, read Y/N

	private StandInServer(int port, Path dataFile) throws IOException {
		load(dataFile);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/standin", ex -> {
			byte[] body;
			try (InputStream in = ex.getRequestBody()) {
				body = in.readAllBytes();
			}
			byte[] out = handle(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.US_ASCII);
			ex.getResponseHeaders().set("Content-Type", "text/plain");
			ex.sendResponseHeaders(200, out.length);
			if (cutReply != null && new String(body, StandardCharsets.UTF_8).contains("{%" + cutReply + "%]")) {
				ex.getResponseBody().write(out, 0, out.length / 2);
				ex.getResponseBody().flush();
				ex.close(); // the connection drops halfway through the reply
				return;
			}
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		});
		http.start();
	}

	public static StandInServer start(int port, Path dataFile) throws IOException {
		return new StandInServer(port, dataFile);
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** Stored rows of one upload code (UTD, UMD, UAD, UDD, UAC, UDC, UCD, LOG, SOG), oldest first. */
	public synchronized List<Upload> uploads(String code) {
		List<Upload> l = new ArrayList<Upload>();
		for (Upload u : uploads.values())
			if (u.code.equals(code))
				l.add(u);
		return l;
	}

	public synchronized String password(String userCode) {
		User u = users.get(userCode);
		return u == null ? null : u.password;
	}

	/** Download items the user has not acknowledged yet, in download order. */
	public synchronized List<String> pending(String userCode) {
		User u = users.get(userCode);
		return u == null ? null : new ArrayList<String>(u.pending);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/standin-data.txt");
		StandInServer s = start(port, data);
		System.out.println("Stand-in server on http://127.0.0.1:" + s.port() + "/standin, data " + data);
	}

	// ---- data file -------------------------------------------------------------------------

	private void load(Path dataFile) throws IOException {
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\^", -1);
			String rec = line.substring(f[0].length() + 1);
			switch (f[0]) {
			case "CLIENT":
				clients.add(f[1]);
				break;
			case "USER": {
				User u = new User();
				u.login = f[1];
				u.code = f[2];
				u.password = f[3];
				u.name = f[4];
				u.role = f[5];
				u.bu = f[6];
				u.terr = f[7];
				u.status = f[8];
				u.security = f[9];
				u.screen = f[10];
				users.put(u.code, u);
				break;
			}
			case "TOWN":
				towns.add(Arrays.copyOfRange(f, 1, 4));
				break;
			case "PATCH":
				patches.add(Arrays.copyOfRange(f, 1, 4));
				break;
			case "PARTY":
				parties.add(Arrays.copyOfRange(f, 1, 7));
				break;
			case "PLAN":
				users.get(f[1]).plan = Arrays.asList(Arrays.copyOfRange(f, 2, f.length));
				break;
			case "VISIT":
				visits.add(Arrays.copyOfRange(f, 1, f.length));
				break;
			case "LEAVE":
				leaveDays.add(Arrays.copyOfRange(f, 1, 4));
				break;
			case "COMMENT":
				comments.add(Arrays.copyOfRange(f, 1, 5));
				break;
			case "SALE":
			case "ALLOC":
			case "EXPHEAD":
			case "MTPPLAN":
			case "CLAIM":
				seedLines.add(f);
				break;
			default:
				if (rec.startsWith("E") || rec.startsWith("false") || rec.startsWith("fail"))
					throw new IllegalArgumentException("a master record may not start with E, false or fail: " + line);
				masters.computeIfAbsent(f[0], k -> new ArrayList<String>()).add(rec);
			}
		}
	}

	// ---- request handling ------------------------------------------------------------------

	/** Parses a request (protocol 2.1) and joins the replies of its segments. */
	synchronized String handle(String body) {
		try {
			String s = body.trim();
			if (s.startsWith("["))
				s = s.substring(1);
			int b = s.indexOf('{');
			if (b < 0)
				return "Not Found";
			String[] head = s.substring(0, b).split("\\^", -1);
			String user = head[0], client = head.length > 1 ? head[1] : "";
			StringBuilder out = new StringBuilder();
			for (String seg : s.substring(b).split("\\{%")) {
				int cut = seg.indexOf("%[");
				if (cut >= 0)
					seg = seg.substring(0, cut);
				while (seg.endsWith("]") || seg.endsWith("%"))
					seg = seg.substring(0, seg.length() - 1);
				if (seg.isEmpty())
					continue;
				int c = seg.indexOf('^');
				String code = c < 0 ? seg : seg.substring(0, c);
				String payload = c < 0 ? "" : seg.substring(c + 1);
				out.append(answer(user, client, code, payload));
			}
			return out.length() == 0 ? "Not Found" : out.toString();
		} catch (RuntimeException e) {
			return "E899^Server error " + e;
		}
	}

	/** One method per request code; later work adds a case here. */
	private String answer(String user, String client, String code, String payload) {
		if (code.equals("UPW"))
			return upw(user, client, payload.split("\\^", -1));
		if (!clients.contains(client))
			return "E000^Invalid client";
		User u = users.get(user);
		if (u == null)
			return "E310^Invalid user";
		switch (code) {
		case "COMMIT":
			return commit(u, payload.split("\\^", -1));
		case "CVR":
			return cvr(u, payload.split("\\^", -1));
		case "UCP":
			return ucp(u, payload.split("\\^", -1));
		case "LOG": {
			// $<dd/MM/yyyy HH:mm:ss>^<tag>^<Date.toString()>$, kept by its time
			String[] f = payload.replace("$", "").split("\\^", -1);
			store(u, "LOG", "0", f[0], payload, f);
			return "SUCCESS";
		}
		case "SOG":
			store(u, "SOG", "0", String.valueOf(uploads("SOG").size() + 1), "", new String[0]);
			return "SUCCESS";
		case "UTD":
			return utd(u, payload);
		case "UMD":
			return partyRows(u, "UMD", "104", payload, 0, 5, 2, -1);
		case "UAD":
			return partyRows(u, "UAD", "90", payload, 14, 0, 5, 6);
		case "UAC":
			return partyRows(u, "UAC", "93", payload, 14, 4, 5, 0);
		case "UDD":
			return partyRows(u, "UDD", "91", payload, 7, 3, 6, 0);
		case "UDC":
			return partyRows(u, "UDC", "92", payload, 7, 3, 6, 0);
		case "UCD":
			return partyRows(u, "UCD", "95", payload, 6, 2, 1, -1);
		case "UGND":
		case "UDMT":
		case "USKD":
			return callDay(u, code, payload.replace("$", "").split("\\^", -1));
		case "UPDR":
			return updr(u, payload);
		case "IRDPD":
			return irdpd(u, payload.split("\\^", -1));
		case "IRDFD":
			return irdfd(u, payload.split("\\^", -1));
		case "IRCDE":
			return ircde(u, payload);
		case "IUIFO":
			return iuifo(u, payload.split("\\^", -1));
		case "UCRM":
			return ucrm(u, payload);
		case "IRGCD":
			return irgcd(u, payload.split("\\^", -1));
		case "IDLVD":
		case "ICLVD":
			return lastVisit(u, payload.split("\\^", -1));
		case "IDCID":
		case "ICCID":
			return customerInfo(u, payload.split("\\^", -1));
		case "IDRID":
			return rcpa(u, payload.split("\\^", -1));
		case "IDNVP":
		case "ICNVP":
			return nextVisit(u, payload.split("\\^", -1));
		case "IDPID":
		case "ICPID":
		case "IDPDL":
			return productInfo(u, code, payload.split("\\^", -1));
		case "IOCCD":
			return catalog();
		case "IRLTN":
			return irltn(u);
		case "ULV":
			return ulv(u, rows(payload));
		case "IONMS":
		case "IOAMS":
			return inbox(u, code.equals("IONMS"));
		case "UCMG":
			return ucmg(u, rows(payload));
		case "IOMGC":
			return iomgc(u);
		case "IRDAR":
			return irdar(u);
		case "IOPLS":
		case "IOPFC":
		case "IOPRI":
		case "IOPRN":
		case "IOPRL":
		case "IOPRR":
			return pastReport(u, code, payload.replaceFirst("^\\$", "").split("\\^", -1));
		case "IOMCA":
		case "IOMCL":
		case "IOMCN":
			return missedCalls(u, code, payload.split("\\^", -1));
		case "ICISS":
		case "ICISD":
			return queries(u, code, payload.split("\\^", -1));
		case "IRMPLA":
			return irmpla(u);
		case "IRVPLA":
			return irvpla(u);
		case "IRPTP":
			return irptp(u, payload.split("\\^", -1));
		case "IOTPI":
			return iotpi(u, payload.split("\\^", -1));
		case "IMPTP":
			return imptp(u, payload.split("\\^", -1));
		case "UTPC":
			return utpc(u, payload);
		case "ICHDT":
		case "IRSWP":
			return planDates(u, payload.split("\\^", -1));
		case "UCHD":
			return uchd(u, payload);
		case "USWD":
			return uswd(u, payload);
		case "IMDT":
			return imdt(u);
		case "IMPC":
			return impc(u);
		case "IFMTP":
			return ifmtp(u, payload.split("\\^", -1));
		case "IRVSD":
			return irvsd(u);
		case "IRVSI":
			return irvsi(u, payload.split("\\^", -1));
		case "IRMSD":
			return irmsd(u);
		case "IRSDT":
			return irsdt();
		case "IRMSE":
			return irmse();
		case "USDT":
			return usdt(u, payload);
		case "IVSAM":
			return receipt(u, "S");
		case "IVPUT":
			return receipt(u, "I");
		case "USIR":
			return usir(u, payload);
		case "IEMCL":
			return iemcl(u);
		case "UFNE":
			return ufne(u, payload);
		case "IMKCL":
			return imkcl(u);
		case "UMEC":
			return umec(u, payload);
		case "IDXCL":
			return expenseGrid(u, "D", today().format(YMD));
		case "UDNE":
			return expenseRows(u, "UDNE", today().format(YMD), payload);
		case "IMXCL":
			return expenseGrid(u, "M", today().format(YM));
		case "UMNE":
			return expenseRows(u, "UMNE", today().format(YM), payload);
		case "IVECL":
			return ivecl(u);
		case "IESUM":
			return iesum(u, payload.split("\\^", -1));
		default:
			return downloadOrAck(u, code);
		}
	}

	/**
	 * UPW (configure): header user is the login name. Reply per protocol 5.1; refusals use the
	 * structured form, whose first two fields Configure turns into its own message.
	 */
	private String upw(String login, String client, String[] p) {
		if (!clients.contains(client))
			return "1^0^^^^^^^";
		User u = null;
		for (User x : users.values())
			if (x.login.equalsIgnoreCase(login))
				u = x;
		if (u == null || !u.password.equals(p[0]))
			return "0^1^^^^^^^";
		if (!u.status.equals("0") && !u.status.equals("13"))
			return "0^2^^^^^^^";
		u.instance = String.valueOf(nextInstance++);
		u.pending.clear();
		u.pending.addAll(items(u));
		StringBuilder ctrl = new StringBuilder();
		for (String r : REPORTS)
			ctrl.append(ctrl.length() == 0 ? "" : ",").append(r).append('^').append(lastCtrl(u, r));
		int issueNo = 1;
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.rpt.equals("17"))
				issueNo++;
		return "0^" + u.status + "^" + u.name + "^" + u.code + "^" + u.instance + "^S@" + u.security + "^" + u.role
				+ "^" + issueNo + "^" + Math.max(lastCtrl(u, "90"), lastCtrl(u, "93")) + "^" + u.bu + "^" + u.terr
				+ "!" + ctrl;
	}

	/** COMMIT: instanceId^password^role; "0" when both match what the server holds. */
	private String commit(User u, String[] p) {
		return p.length > 1 && p[0].equals(u.instance) && p[1].equals(u.password) ? "0" : "1";
	}

	/** CVR: instanceId^version^role^ANDI^date; reply per protocol 5.3, always 14 fields. */
	private String cvr(User u, String[] p) {
		LocalDate today = LocalDate.now(IST);
		String[] r = new String[14];
		Arrays.fill(r, "");
		if (u.instance != null && !u.instance.equals(p[0])) {
			r[0] = "1";
			r[1] = "This user is configured on another device";
		} else if (!u.status.equals("0") && !u.status.equals("13")) {
			r[0] = u.status;
			r[1] = "Account blocked. Contact administrator";
		} else {
			r[0] = u.status;
			r[1] = u.status.equals("13") ? "Password expired. Please change password" : "OK";
			r[2] = today.format(DMY) + "," + today.minusDays(1).format(DMY);
			r[3] = u.password;
			r[4] = String.join("@", u.pending);
			r[5] = today.format(DMY);
			r[6] = String.valueOf(messagesOf(u, true).size());
			r[7] = String.valueOf(messagesOf(u, false).size());
			r[8] = "0";
			r[9] = u.name;
			r[10] = u.screen;
			r[11] = u.terr;
			r[12] = "0";
			r[13] = "0";
		}
		return String.join("^", r);
	}

	/** UCP: old^new. The new password works from then on and clears an expired status. */
	private String ucp(User u, String[] p) {
		if (p.length < 2 || !p[0].equals(u.password))
			return "fail";
		if (!p[1].matches("[A-Za-z0-9]{4,}") || p[1].equals(p[0]))
			return "invalid new password";
		u.password = p[1];
		if (u.status.equals("13"))
			u.status = "0";
		return "0";
	}

	/**
	 * UTD: one row per transaction, fixed fields before the first "~", field 0 the report code,
	 * 1 the date, 2 the party code, 3 the party name and 23 the control number (protocol 6.1).
	 * A stored visit puts the call list (DMT, DSC) back in the user's download list.
	 */
	private String utd(User u, String payload) {
		StringBuilder out = new StringBuilder();
		for (String row : rows(payload)) {
			int t = row.indexOf('~');
			String[] f = (t < 0 ? row : row.substring(0, t)).split("\\^", -1);
			String rpt = f[0].trim(), ctrl = f.length > 23 ? f[23].trim() : "";
			boolean ok = rpt.matches("\\d+") && !ctrl.isEmpty();
			if (ok && store(u, "UTD", rpt, ctrl, row, f)
					&& (DOCTOR_VISITS.contains(rpt) || CHEMIST_VISITS.contains(rpt))) {
				queue(u, "DMT");
				queue(u, "DSC");
			}
			String customer = f.length > 3 && !f[3].isEmpty() ? f[3] : f.length > 2 ? f[2] : "";
			out.append(result(rpt.matches("\\d+") ? rpt : "0", ctrl, ok ? "Success" : "Invalid row", customer, f.length > 1 ? f[1] : ""));
		}
		return out.toString();
	}

	/**
	 * UMD, UAD, UAC, UDD, UDC, UCD: rows with the control number, customer, date and patch at
	 * the given fields (protocol 6.2-6.4). An added party joins its patch's list and a deleted
	 * one leaves it; that list goes back in the user's download list.
	 */
	private String partyRows(User u, String code, String rpt, String payload, int ctrlAt, int nameAt, int dateAt,
			int patchAt) {
		StringBuilder out = new StringBuilder();
		for (String row : rows(payload)) {
			String[] f = row.split("\\^", -1);
			String ctrl = f.length > ctrlAt ? f[ctrlAt].trim() : "";
			String name = f.length > nameAt ? f[nameAt] : "";
			boolean ok = !ctrl.isEmpty();
			if (ok && store(u, code, rpt, ctrl, row, f) && patchAt >= 0 && f.length > patchAt
					&& patchesOf(u).contains(f[patchAt])) {
				String type = code.endsWith("D") ? "D" : "C", patch = f[patchAt];
				if (code.startsWith("UA"))
					parties.add(new String[] { type, patch, String.valueOf(nextParty++), name, "1", "0" });
				else
					parties.removeIf(x -> x[0].equals(type) && x[1].equals(patch) && x[2].equals(f[2]));
				queue(u, (type.equals("D") ? "DR" : "CH") + patch);
			}
			out.append(result(rpt, ctrl, ok ? "Success" : "Invalid row", name, f.length > dateAt ? f[dateAt] : ""));
		}
		return out.toString();
	}

	/** rpt^ctrl^status^customer^date$, the upload result record of protocol 3.3. */
	private static String result(String rpt, String ctrl, String status, String customer, String date) {
		if (date.length() < 5)
			date = LocalDate.now(IST).format(DMY);
		return rpt + "^" + ctrl + "^" + status + "^" + (customer.isEmpty() ? "-" : customer) + "^" + date + "$";
	}

	/**
	 * A download item ("%rec$rec$%", README "Protocol notes") or its acknowledgement, which takes
	 * the item off the user's pending list.
	 */
	private String downloadOrAck(User u, String code) {
		for (String item : items(u))
			if (code.startsWith("S") && ack(item).equals(code)) {
				u.pending.remove(item);
				return "SUCCESS";
			}
		List<String> recs = records(u, code);
		if (recs == null)
			return "Not Found";
		StringBuilder out = new StringBuilder("%");
		for (String r : recs)
			out.append(r).append('$');
		return out.append('%').toString();
	}

	/** The acknowledgement code the app sends for an item (Sync.acknowledgeDownload). */
	static String ack(String item) {
		if (item.startsWith("DR") || item.startsWith("CH") || item.startsWith("CDR") || item.startsWith("ST")
				|| item.startsWith("DX") || item.startsWith("L"))
			return "S" + item;
		return "S" + item.substring(1, 3);
	}

	/** Every item the user downloads: items with no records are left out, DMT and DSC never. */
	private List<String> items(User u) {
		List<String> l = new ArrayList<String>(masters.keySet());
		l.add("L1");
		l.add("DMP");
		l.add("DPL");
		for (String patch : patchesOf(u)) {
			l.add("DR" + patch);
			l.add("CH" + patch);
			l.add("ST" + patch);
		}
		l.removeIf(i -> records(u, i).isEmpty());
		l.add("DMT");
		l.add("DSC");
		return l;
	}

	/** The records of a download item for the user, or null for an item the server lacks. */
	private List<String> records(User u, String item) {
		List<String> l = new ArrayList<String>();
		if (item.equals("L1") || item.equals("DMP") || item.equals("DDD")) {
			for (String[] t : towns)
				if (t[2].equals(u.terr) == item.equals("L1"))
					l.add(String.join("^", t));
		} else if (item.equals("DPL")) {
			for (String[] p : patches)
				if (patchesOf(u).contains(p[0]))
					l.add(String.join("^", p) + "^-");
		} else if (item.equals("DMT") || item.equals("DSC")) {
			callList(u, item.equals("DMT"), l);
		} else if (masters.containsKey(item)) {
			l.addAll(masters.get(item));
		} else if (item.matches("(DR|CH|ST).+") && patchesOf(u).contains(item.substring(2))) {
			String type = item.startsWith("DR") ? "D" : item.startsWith("CH") ? "C" : "S";
			String patch = item.substring(2), town = patch(patch)[2];
			for (String[] x : parties)
				if (x[0].equals(type) && x[1].equals(patch))
					l.add(x[2] + "^" + x[3] + "^" + x[4] + "^" + x[5] + "^" + town + "^" + town(town)[1]);
		} else
			return null;
		return l;
	}

	/**
	 * The call list of the user's call date: the doctors and chemists of the day's patch in the
	 * plan, each "n" (to visit) or "s" once a visit to it on that date was uploaded. DMT is a GRID
	 * (protocol 7.1), DSC one record of "partyCode,status,date" entries.
	 */
	private void callList(User u, boolean grid, List<String> l) {
		if (u.plan.isEmpty())
			return;
		String patch = plannedPatch(u, u.callDate);
		String date = u.callDate.format(DMY), town = patch(patch)[2];
		StringBuilder dsc = new StringBuilder();
		int n = 0;
		for (String type : new String[] { "D", "C" })
			for (String[] x : parties) {
				if (!x[0].equals(type) || !x[1].equals(patch))
					continue;
				String status = visited(u, x[2], date, type.equals("D") ? DOCTOR_VISITS : CHEMIST_VISITS) ? "s"
						: skipped(u, x[2], date) ? "z" : "n";
				if (n++ == 0 && grid)
					l.add("TY,10^Customer,10^Patch,10^BMT,10^Status");
				if (grid)
					l.add(n + "," + (type.equals("D") ? "dr" : "ch") + "^" + x[2] + "," + x[3] + "^" + patch + ","
							+ patch(patch)[1] + "^" + date + "," + date + "^" + town + "," + status);
				dsc.append(dsc.length() == 0 ? "" : "^").append(x[2]).append(',').append(status).append(',').append(date);
			}
		if (!grid && dsc.length() > 0)
			l.add(dsc.toString());
	}

	private boolean visited(User u, String party, String date, List<String> rpts) {
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.code.equals("UTD") && rpts.contains(x.rpt) && x.fields.length > 2
					&& x.fields[2].equals(party) && x.fields[1].startsWith(date))
				return true;
		return false;
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** The non-empty "$"-separated rows of a payload. */
	private static List<String> rows(String payload) {
		List<String> l = new ArrayList<String>();
		for (String r : payload.split("\\$"))
			if (!r.trim().isEmpty())
				l.add(r);
		return l;
	}

	/** Stores an upload; true when (user, code, rpt, ctrl) was not stored before. */
	private boolean store(User u, String code, String rpt, String ctrl, String row, String[] fields) {
		String key = u.code + "^" + code + "^" + rpt + "^" + ctrl;
		boolean isNew = !uploads.containsKey(key);
		uploads.put(key, new Upload(u.code, code, rpt, ctrl, row, fields));
		return isNew;
	}

	private void queue(User u, String item) {
		if (!u.pending.contains(item))
			u.pending.add(item);
	}

	/** The highest control number stored for the user and report, 0 when none. */
	private int lastCtrl(User u, String rpt) {
		int max = 0;
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.rpt.equals(rpt) && x.ctrl.matches("\\d{1,9}"))
				max = Math.max(max, Integer.parseInt(x.ctrl));
		return max;
	}

	private List<String> patchesOf(User u) {
		List<String> l = new ArrayList<String>();
		for (String[] p : patches)
			if (town(p[2])[2].equals(u.terr))
				l.add(p[0]);
		return l;
	}

	private String[] patch(String code) {
		for (String[] p : patches)
			if (p[0].equals(code))
				return p;
		throw new IllegalStateException("no patch " + code);
	}

	private String[] town(String code) {
		for (String[] t : towns)
			if (t[0].equals(code))
				return t;
		throw new IllegalStateException("no town " + code);
	}

	// ---- call list of the daily call reporting: next date, refresh, skip ---------------------

	/**
	 * UGND planDate: the call date moves to the day after it (after the current call date when the
	 * list had no plan date). UDMT: the call list is sent again.
	 * USKD party^patch^planDate^flag^reason^skipDate: the skip is stored and the party shows "z"
	 * on its plan date. Each puts DMT and DSC back in the user's download list (protocol 7.1).
	 */
	private String callDay(User u, String code, String[] p) {
		if (code.equals("UGND"))
			u.callDate = (p[0].trim().matches("\\d{2}/\\d{2}/\\d{4}") ? LocalDate.parse(p[0].trim(), DMY) : u.callDate)
					.plusDays(1);
		else if (code.equals("USKD")) {
			if (p.length < 6 || p[0].isEmpty())
				return "fail$";
			store(u, "USKD", "0", p[0] + "," + p[2], String.join("^", p), p);
		}
		queue(u, "DMT");
		queue(u, "DSC");
		return "success$";
	}

	/** True when the party's visit on the date was skipped (USKD). */
	private boolean skipped(User u, String party, String date) {
		return uploads.containsKey(u.code + "^USKD^0^" + party + "," + date);
	}

	// ---- local store: a changed plan, a download the server asks for -------------------------

	/** Gives the user a new plan; its call list (DMT, DSC) goes back in the user's download list. */
	public synchronized void plan(String userCode, String... patchCodes) {
		User u = users.get(userCode);
		u.plan = Arrays.asList(patchCodes);
		queue(u, "DMT");
		queue(u, "DSC");
	}

	/** Puts items in the user's download list, in order, as the server does to force a refresh (ZZZ). */
	public synchronized void queueDownload(String userCode, String... items) {
		for (String item : items)
			queue(users.get(userCode), item);
	}

	/** Adds a record to a master list (a data-file line "tag^record"), downloaded from then on. */
	public synchronized void master(String tag, String record) {
		masters.computeIfAbsent(tag, k -> new ArrayList<String>()).add(record);
	}

	/** Adds a patch of a town (a data-file line "PATCH^code^name^town"), downloaded from then on. */
	public synchronized void patch(String code, String name, String town) {
		patches.add(new String[] { code, name, town });
	}

	// ---- doctor and chemist records ----------------------------------------------------------

	/**
	 * UPDR: "op~row$" (protocol 7.7). 90 adds a doctor, 93 a chemist, 91 deletes a doctor, 92 a
	 * chemist. As with UAD/UAC, the party joins or leaves its patch's list, which goes back in the
	 * user's download list. success$, or fail$ for a patch not the user's or a party not in it.
	 */
	private String updr(User u, String payload) {
		int t = payload.indexOf('~');
		String op = t < 0 ? "" : payload.substring(0, t).trim();
		String row = t < 0 ? payload : payload.substring(t + 1);
		if (row.endsWith("$"))
			row = row.substring(0, row.length() - 1);
		String[] f = row.split("\\^", -1);
		String type = op.equals("90") || op.equals("91") ? "D" : "C", patch, code, name;
		if (op.equals("90") && f.length > 12) {
			patch = f[12];
			code = String.valueOf(nextParty++);
			name = String.join(" ", f[3], f[5], f[6]).trim().replaceAll(" +", " ");
		} else if (op.equals("93") && f.length > 7) {
			patch = f[7];
			code = String.valueOf(nextParty++);
			name = f[3];
		} else if (op.equals("91") && f.length > 12) {
			patch = f[12];
			code = f[0];
			name = f[3];
		} else if (op.equals("92") && f.length > 8) {
			patch = f[7];
			code = f[8];
			name = f[3];
		} else
			return "fail$";
		if (!patchesOf(u).contains(patch) || name.isEmpty())
			return "fail$";
		if (op.equals("90") || op.equals("93"))
			parties.add(new String[] { type, patch, code, name, "1", "0" });
		else if (!parties.removeIf(x -> x[0].equals(type) && x[1].equals(patch) && x[2].equals(code)))
			return "fail$";
		store(u, "UPDR", op, "P" + (uploads("UPDR").size() + 1), row, f);
		queue(u, (type.equals("D") ? "DR" : "CH") + patch);
		return "success$";
	}

	// ---- CRM and geotag queries --------------------------------------------------------------

	/** The user's party of that code, {type, patch, code, name, seq, uid}, or null. */
	private String[] party(User u, String code) {
		for (String[] x : parties)
			if (x[2].equals(code) && patchesOf(u).contains(x[1]))
				return x;
		return null;
	}

	/** The name of a code in a code^name master list (DSP, DQL, DDC, DCC), "" when none. */
	private String nameOf(String tag, String code) {
		for (String r : masters.getOrDefault(tag, new ArrayList<String>()))
			if (r.startsWith(code + "^"))
				return r.split("\\^", -1)[1];
		return "";
	}

	/** The CRM field's name from DCE (group^field^name^...), "" when none. */
	private String fieldName(String field) {
		for (String r : masters.getOrDefault("DCE", new ArrayList<String>())) {
			String[] f = r.split("\\^", -1);
			if (f[1].equals(field))
				return f[2];
		}
		return "";
	}

	/** The stored rows of an upload code whose ctrl starts with the prefix, oldest first. */
	private List<Upload> stored(User u, String code, String ctrlPrefix) {
		List<Upload> l = new ArrayList<Upload>();
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.code.equals(code) && x.ctrl.startsWith(ctrlPrefix))
				l.add(x);
		return l;
	}

	/**
	 * The master info of a party (the last UCRM), label^value rows: doctor speciality,
	 * qualification, class, registration no, mobile, address, date of birth, anniversary; chemist
	 * class, contact person, phone. Values of spinners are names, as the edit form shows them.
	 */
	private List<String[]> masterInfo(User u, String[] p) {
		List<Upload> l = stored(u, "UCRM", p[2]);
		String[] f = l.isEmpty() ? new String[13] : l.get(l.size() - 1).fields;
		for (int i = 0; i < f.length; i++)
			if (f[i] == null)
				f[i] = "";
		List<String[]> rows = new ArrayList<String[]>();
		if (p[0].equals("D")) {
			rows.add(new String[] { "Registration No", f[4], "0" });
			rows.add(new String[] { "Mobile No", f[7], "0" });
			rows.add(new String[] { "Address", f[8], "0" });
			rows.add(new String[] { "Speciality", nameOf("DSP", f[5]), "1" });
			rows.add(new String[] { "Qualification", nameOf("DQL", f[6]), "1" });
			rows.add(new String[] { "Class", nameOf("DDC", f[10]), "1" });
			rows.add(new String[] { "Date of Birth", f[3], "2" });
			rows.add(new String[] { "Anniversary", f[2], "2" });
		} else {
			rows.add(new String[] { "Class", nameOf("DCC", f[10]), "1" });
			rows.add(new String[] { "Contact Person", f[11], "0" });
			rows.add(new String[] { "Phone No", f.length > 12 ? f[12] : "", "0" });
		}
		return rows;
	}

	/**
	 * IRDPD: $^party^D^patch^town^terr^uid^. The profile FORM: the party, its master info, the
	 * CRM attributes saved by IRCDE and the remarks, under "*" headings.
	 */
	private String irdpd(User u, String[] f) {
		String[] p = f.length > 1 ? party(u, f[1]) : null;
		if (p == null)
			return "fail^No data";
		String[] patch = patch(p[1]);
		StringBuilder out = new StringBuilder("[*Personal Details^$Name^" + p[3] + "$Code^" + p[2] + "$Patch^"
				+ patch[1] + "$Town^" + town(patch[2])[1] + "$");
		for (String[] r : masterInfo(u, p))
			out.append(r[0]).append('^').append(r[1]).append('$');
		List<Upload> attrs = stored(u, "IRCDE", p[2] + "@"), remarks = stored(u, "IRCDE", p[2] + "#");
		if (!attrs.isEmpty())
			out.append("*Attributes^$");
		for (Upload x : attrs)
			out.append(fieldName(x.fields[7])).append('^').append(x.fields[8]).append('$');
		if (!remarks.isEmpty())
			out.append("*Remarks^$");
		for (Upload x : remarks)
			out.append(x.fields[0].replace("$", "")).append('^').append(x.fields[9]).append('$');
		return out.append(']').toString();
	}

	/** IRDFD: $^party^D^patch^town^terr^group^field^uid^. FORM of the field and its saved value. */
	private String irdfd(User u, String[] f) {
		String[] p = f.length > 7 ? party(u, f[1]) : null;
		if (p == null || fieldName(f[7]).isEmpty())
			return "fail^No data";
		List<Upload> l = stored(u, "IRCDE", p[2] + "@" + f[6] + "@" + f[7]);
		return "[" + fieldName(f[7]) + "^" + (l.isEmpty() ? "" : l.get(0).fields[8]) + "$]";
	}

	/**
	 * IRCDE: $date^terr^town^patch^party^seq^group^field^valueName^^valueCode^uid^$. With a group
	 * it saves a CRM attribute (the last value of a field stands), without one a remark (field 9).
	 */
	private String ircde(User u, String payload) {
		String row = payload.endsWith("$") ? payload.substring(0, payload.length() - 1) : payload;
		String[] f = row.split("\\^", -1);
		String[] p = f.length > 11 ? party(u, f[4]) : null;
		if (p == null)
			return "[failure]";
		if (!f[6].isEmpty() && !fieldName(f[7]).isEmpty() && !f[8].isEmpty())
			store(u, "IRCDE", "0", p[2] + "@" + f[6] + "@" + f[7], row, f);
		else if (f[6].isEmpty() && !f[9].trim().isEmpty())
			store(u, "IRCDE", "0", p[2] + "#" + (stored(u, "IRCDE", p[2] + "#").size() + 1), row, f);
		else
			return "[failure]";
		return "[success]";
	}

	/**
	 * IUIFO: $^party^D|C^patch^^^. The party's master info as an EDITFORM: texts (kind 0), the
	 * spinners (kind 1) in the order the app fills them (speciality, qualification, class; or
	 * class) and the dates (kind 2).
	 */
	private String iuifo(User u, String[] f) {
		String[] p = f.length > 2 ? party(u, f[1]) : null;
		if (p == null)
			return "fail^No data";
		StringBuilder out = new StringBuilder("[");
		for (String[] r : masterInfo(u, p))
			out.append(r[0]).append('^').append(r[1]).append('^').append(r[2]).append("^20^0^00000$");
		return out.append(']').toString();
	}

	/**
	 * UCRM: party^patch^date2^date1^text0^spec^qual^text1^text2^type^class^^ (doctor) or
	 * party^patch^^^^^^^^type^class^text0^text1 (chemist), ending "$". The last one of a party
	 * stands.
	 */
	private String ucrm(User u, String payload) {
		String row = payload.endsWith("$") ? payload.substring(0, payload.length() - 1) : payload;
		String[] f = row.split("\\^", -1);
		String[] p = f.length > 10 ? party(u, f[0]) : null;
		if (p == null || !f[1].equals(p[1]))
			return "fail$";
		store(u, "UCRM", "0", p[2], row, Arrays.copyOf(f, Math.max(f.length, 13)));
		return "success$";
	}

	/** IRGCD: $^^D|C^patch^town^^^. The LIST of the patch's doctors or chemists. */
	private String irgcd(User u, String[] f) {
		StringBuilder out = new StringBuilder();
		if (f.length > 3)
			for (String[] x : parties)
				if (x[0].equals(f[2]) && x[1].equals(f[3]) && patchesOf(u).contains(x[1]))
					out.append(x[2]).append('^').append(x[3]).append('$');
		return out.length() == 0 ? "fail^No data" : "[" + out + "]";
	}

	// ---- pre-call planning -------------------------------------------------------------------

	/** Visits reported before the stand-in started (data file VISIT lines): user, rpt, date, party, detail. */
	private final List<String[]> visits = new ArrayList<String[]>();

	static final String[] VISIT_LABELS = { "", "Detailing", "Joint Work", "Inputs", "Remarks", "Order Booking", "RCPA",
			"Joint Work", "Remarks", "", "", "", "", "", "", "Inputs" };

	/**
	 * The user's visits to a party, date (dd/MM/yyyy) to "label: detail" entries, newest first:
	 * the data file's and the uploaded ones (UTD, the tail after "~" for worked-with names).
	 */
	private java.util.TreeMap<LocalDate, List<String>> visitsTo(User u, String party) {
		java.util.TreeMap<LocalDate, List<String>> m = new java.util.TreeMap<LocalDate, List<String>>(
				java.util.Collections.reverseOrder());
		for (String[] v : visits)
			if (v[0].equals(u.code) && v[3].equals(party))
				m.computeIfAbsent(LocalDate.parse(v[2], DMY), k -> new ArrayList<String>())
						.add(VISIT_LABELS[Integer.parseInt(v[1])] + (v.length > 4 && !v[4].isEmpty() ? ": " + v[4] : ""));
		for (Upload x : uploads.values()) {
			int rpt = x.rpt.matches("\\d+") ? Integer.parseInt(x.rpt) : 0;
			if (x.user.equals(u.code) && x.code.equals("UTD") && rpt < VISIT_LABELS.length && !VISIT_LABELS[rpt].isEmpty()
					&& x.fields.length > 2 && x.fields[2].equals(party) && x.fields[1].length() >= 10) {
				int t = x.row.indexOf('~'), star = x.row.indexOf('*', Math.max(t, 0));
				String with = (rpt == 2 || rpt == 7) && star > 0 ? x.row.substring(star + 1).replace('^', ',') : "";
				m.computeIfAbsent(LocalDate.parse(x.fields[1].substring(0, 10), DMY), k -> new ArrayList<String>())
						.add(VISIT_LABELS[rpt] + (with.isEmpty() ? "" : ": " + with));
			}
		}
		return m;
	}

	/**
	 * IDLVD / ICLVD: $[before]^party^D|C^patch^town^^. The FORM of the last visit before the date
	 * (any, without one): item 0 is its date, which "Previous" sends back.
	 */
	private String lastVisit(User u, String[] f) {
		String[] p = f.length > 1 ? party(u, f[1]) : null;
		if (p == null)
			return "fail^No data";
		String before = f[0].replace("$", "");
		for (Map.Entry<LocalDate, List<String>> e : visitsTo(u, p[2]).entrySet())
			if (before.isEmpty() || e.getKey().isBefore(LocalDate.parse(before, DMY)))
				return "[Visit Date^" + e.getKey().format(DMY) + "$Reported^" + String.join(", ", e.getValue()) + "$]";
		return "fail^No data";
	}

	/** The next day after the user's call date on which the plan takes the patch, or null. */
	private LocalDate nextPlanned(User u, String patch) {
		for (int d = 1; d <= u.plan.size(); d++) {
			LocalDate day = u.callDate.plusDays(d);
			if (plannedPatch(u, day).equals(patch))
				return day;
		}
		return null;
	}

	/** The names of a doctor's focus brands (DFB, DBL). */
	private List<String> focusBrands(String party) {
		List<String> l = new ArrayList<String>();
		for (String fb : masters.getOrDefault("DFB", new ArrayList<String>()))
			if (fb.startsWith(party + "^"))
				for (String b : masters.getOrDefault("DBL", new ArrayList<String>()))
					if (b.startsWith(fb.split("\\^")[1] + "^"))
						l.add(b.split("\\^")[1]);
		return l;
	}

	/**
	 * IDCID / ICCID: $^party^D|C^patch^town^^. FORM: the party, its master info, its focus brands,
	 * the last visit and the next planned one.
	 */
	private String customerInfo(User u, String[] f) {
		String[] p = f.length > 1 ? party(u, f[1]) : null;
		if (p == null)
			return "fail^No data";
		String[] patch = patch(p[1]);
		StringBuilder out = new StringBuilder("[Name^" + p[3] + "$Code^" + p[2] + "$Patch^" + patch[1] + "$Town^"
				+ town(patch[2])[1] + "$");
		for (String[] r : masterInfo(u, p))
			out.append(r[0]).append('^').append(r[1]).append('$');
		out.append("Focus Brands^").append(String.join(", ", focusBrands(p[2]))).append('$');
		java.util.TreeMap<LocalDate, List<String>> v = visitsTo(u, p[2]);
		LocalDate next = nextPlanned(u, p[1]);
		out.append("Last Visit^").append(v.isEmpty() ? "" : v.firstKey().format(DMY)).append('$');
		out.append("Next Visit^").append(next == null ? "" : next.format(DMY)).append('$');
		return out.append(']').toString();
	}

	/**
	 * IDRID: $^party^D^patch^town^^. FORM, per focus brand of the doctor: its own products and
	 * the competitors' products (DOP, DCP) a chemist audit looks for.
	 */
	private String rcpa(User u, String[] f) {
		String[] p = f.length > 1 ? party(u, f[1]) : null;
		if (p == null)
			return "fail^No data";
		StringBuilder out = new StringBuilder();
		for (String fb : masters.getOrDefault("DFB", new ArrayList<String>()))
			if (fb.startsWith(p[2] + "^")) {
				String brand = fb.split("\\^")[1];
				List<String> own = new ArrayList<String>(), comp = new ArrayList<String>();
				for (String op : masters.getOrDefault("DOP", new ArrayList<String>())) {
					String[] o = op.split("\\^");
					if (!o[0].equals(brand))
						continue;
					own.add(o[2]);
					for (String cp : masters.getOrDefault("DCP", new ArrayList<String>()))
						if (cp.startsWith(o[1] + "^"))
							comp.add(cp.split("\\^")[2]);
				}
				out.append(String.join(", ", own)).append('^').append(comp.isEmpty() ? "-" : String.join(", ", comp)).append('$');
			}
		return out.length() == 0 ? "fail^No data" : "[Own Products^Competitors$" + out + "]";
	}

	/** IDNVP / ICNVP: $^party^D|C^patch^town^^. FORM: the next day the plan takes the party's patch. */
	private String nextVisit(User u, String[] f) {
		String[] p = f.length > 1 ? party(u, f[1]) : null;
		LocalDate next = p == null ? null : nextPlanned(u, p[1]);
		if (next == null)
			return "fail^No data";
		return "[Next Visit^" + next.format(DMY) + "$Patch^" + patch(p[1])[1] + "$]";
	}

	/**
	 * IDPID / ICPID / IDPDL: $^party^D|C^patch^town^^. FORM of brands and their products: a
	 * doctor's focus brands (IDPID, IDPDL), every brand for a chemist (ICPID). IDPDL is the
	 * LIST of those brands, code^name, that PCP 92 shows.
	 */
	private String productInfo(User u, String code, String[] f) {
		String[] p = f.length > 1 ? party(u, f[1]) : null;
		if (p == null)
			return "fail^No data";
		List<String> brands = code.equals("ICPID") ? new ArrayList<String>() : focusBrands(p[2]);
		if (code.equals("ICPID"))
			for (String b : masters.getOrDefault("DBL", new ArrayList<String>()))
				brands.add(b.split("\\^")[1]);
		StringBuilder out = new StringBuilder();
		for (String b : masters.getOrDefault("DBL", new ArrayList<String>())) {
			String[] x = b.split("\\^");
			if (!brands.contains(x[1]))
				continue;
			List<String> products = new ArrayList<String>();
			for (String op : masters.getOrDefault("DOP", new ArrayList<String>()))
				if (op.startsWith(x[0] + "^"))
					products.add(op.split("\\^")[2]);
			if (code.equals("IDPDL"))
				out.append(x[0]).append('^').append(x[1]).append('$');
			else
				out.append(x[1]).append('^').append(String.join(", ", products)).append('$');
		}
		return out.length() == 0 ? "fail^No data" : "[" + out + "]";
	}

	/** IOCCD: $^^^^^^. FORM of the brand catalog (DBL), focus brands marked. */
	private String catalog() {
		StringBuilder out = new StringBuilder();
		for (String b : masters.getOrDefault("DBL", new ArrayList<String>())) {
			String[] x = b.split("\\^");
			out.append(x[1]).append('^').append(x[3].equals("1") ? "Focus" : "Regular").append('$');
		}
		return out.length() == 0 ? "fail^No data" : "[" + out + "]";
	}

	// ---- leave, messages, manager comments, past reports, diary, missed calls, queries -------

	/** Messages to the user, oldest first; only the unread ones when unread is set. */
	private List<String[]> messagesOf(User u, boolean unread) {
		List<String[]> l = new ArrayList<String[]>();
		for (String[] m : messages)
			if (m[0].equals(u.code) && (!unread || m[5].equals("N")))
				l.add(m);
		return l;
	}

	/** Messages to a user: to, from code, from name, date, text, read Y/N. */
	public synchronized List<String[]> messages(String userCode) {
		return messagesOf(users.get(userCode), false);
	}

	/** IRLTN: each leave type (DLT) with the user's days a year less the days already requested. */
	private String irltn(User u) {
		StringBuilder out = new StringBuilder("[");
		for (String t : masters.getOrDefault("DLT", new ArrayList<String>())) {
			String[] f = t.split("\\^", -1);
			out.append(f[1]).append('^').append(leaveBalance(u, f[0])).append('$');
		}
		return out.append(']').toString();
	}

	private int leaveBalance(User u, String type) {
		int days = 0;
		for (String[] l : leaveDays)
			if (l[0].equals(u.code) && l[1].equals(type))
				days += Integer.parseInt(l[2]);
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.code.equals("ULV") && x.fields[3].equals(type))
				days -= leaveSpan(x.fields);
		return days;
	}

	/** Days from the from date to the to date of a ULV row (0^from^to^type^remark), both counted. */
	private static int leaveSpan(String[] f) {
		return (int) (LocalDate.parse(f[2], DMY).toEpochDay() - LocalDate.parse(f[1], DMY).toEpochDay()) + 1;
	}

	/** ULV: 0^from^to^type^remark^; kept when the dates are in order and the balance covers them. */
	private String ulv(User u, List<String> rows) {
		if (rows.isEmpty())
			return "fail$";
		String[] f = rows.get(0).split("\\^", -1);
		if (f.length < 5 || f[4].trim().isEmpty() || !f[1].matches("\\d\\d/\\d\\d/\\d{4}") || !f[2].matches("\\d\\d/\\d\\d/\\d{4}"))
			return "Invalid leave request$";
		if (leaveSpan(f) < 1)
			return "From Date should not be greater than To Date$";
		if (leaveSpan(f) > leaveBalance(u, f[3]))
			return "Insufficient leave balance$";
		int n = 1;
		for (Upload x : uploads("ULV"))
			if (x.user.equals(u.code))
				n++;
		store(u, "ULV", "0", String.valueOf(n), rows.get(0), f);
		return "success$";
	}

	/** IONMS (new, then marked read) or IOAMS (all): a FORM of "sender (date)^text". */
	private String inbox(User u, boolean unread) {
		List<String[]> l = messagesOf(u, unread);
		if (l.isEmpty())
			return "fail^No data";
		StringBuilder out = new StringBuilder("[");
		for (String[] m : l) {
			out.append(m[2]).append(" (").append(m[3]).append(")^").append(m[4]).append('$');
			m[5] = "Y";
		}
		return out.append(']').toString();
	}

	/** UCMG: text^name^code$ then ^name^code$ for each further person; each gets the message. */
	private String ucmg(User u, List<String> rows) {
		String text = rows.isEmpty() ? "" : rows.get(0).split("\\^", -1)[0].trim();
		if (text.isEmpty() || rows.get(0).split("\\^", -1).length < 3)
			return "fail$";
		String today = LocalDate.now(IST).format(DMY);
		for (String r : rows) {
			String[] f = r.split("\\^", -1);
			if (f.length > 2 && !f[2].trim().isEmpty())
				messages.add(new String[] { f[2].trim(), u.code, u.name, today, text, "N" });
		}
		return "success$";
	}

	/** IOMGC: the manager's comments to the user, a FORM of "manager (date)^comment", then "#". */
	private String iomgc(User u) {
		StringBuilder out = new StringBuilder();
		for (String[] c : comments)
			if (c[0].equals(u.code))
				out.append(c[1]).append(" (").append(c[2]).append(")^").append(c[3]).append('$');
		return out.length() == 0 ? "fail^No data" : "[" + out + "#]";
	}

	/** The patch of the user's plan on a day (the plan's patches in turn, as the call list). */
	private String plannedPatch(User u, LocalDate d) {
		return u.plan.get((int) (d.toEpochDay() % u.plan.size()));
	}

	private int count(String type, String patch) {
		int n = 0;
		for (String[] x : parties)
			if (x[0].equals(type) && x[1].equals(patch))
				n++;
		return n;
	}

	/** UTD rows of the user on a date (dd/MM/yyyy) whose report is in rpts. */
	private List<Upload> reported(User u, String date, List<String> rpts) {
		List<Upload> l = new ArrayList<Upload>();
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.code.equals("UTD") && rpts.contains(x.rpt) && x.fields[1].startsWith(date))
				l.add(x);
		return l;
	}

	/** IRDAR: a GRID of the week around today, the planned patch, its parties and the rows reported, "#" ticker. */
	private String irdar(User u) {
		if (u.plan.isEmpty())
			return "fail^No data";
		LocalDate today = LocalDate.now(IST);
		StringBuilder out = new StringBuilder("[Date,15^Patch,8^Doctors,8^Chemists,8^Reported$");
		for (LocalDate d = today.minusDays(3); !d.isAfter(today.plusDays(3)); d = d.plusDays(1)) {
			String p = plannedPatch(u, d), date = d.format(DMY);
			out.append(date).append(',').append(date).append('^').append(p).append(',').append(patch(p)[1])
					.append("^D,").append(count("D", p)).append("^C,").append(count("C", p)).append("^R,")
					.append(reported(u, date, Arrays.asList(REPORTS)).size()).append('$');
		}
		return out.append("#Diary ").append(today.minusDays(3).format(DMY)).append(" to ")
				.append(today.plusDays(3).format(DMY)).append(']').toString();
	}

	private static final List<String> VISITS = Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "15");

	/** IOPLS, IOPFC, IOPRI, IOPRN, IOPRL, IOPRR: what the user reported on a date (protocol 7.9). */
	private String pastReport(User u, String code, String[] p) {
		String date = p[0];
		List<Upload> visits = reported(u, date, VISITS), nca = reported(u, date, Arrays.asList("11")),
				leave = reported(u, date, Arrays.asList("12")), rem = reported(u, date, Arrays.asList("4", "8"));
		StringBuilder out = new StringBuilder();
		if (code.equals("IOPLS")) {
			if (!visits.isEmpty())
				out.append("Call Activity$");
			if (!nca.isEmpty())
				out.append("Non Call Activity$");
			if (!leave.isEmpty())
				out.append("Leave$");
			if (!rem.isEmpty())
				out.append("REM$");
		} else if (code.equals("IOPFC")) {
			Set<String> seen = new LinkedHashSet<String>();
			for (Upload x : visits)
				if (seen.add(x.fields[2])) {
					String[] own = party(x.fields[2]);
					String type = own != null ? own[0] : DOCTOR_VISITS.contains(x.rpt) ? "D" : "C";
					out.append(seen.size()).append(',').append(seen.size()).append('^').append(x.fields[7]).append(',')
							.append(patch(x.fields[7])[1]).append('^').append(x.fields[5]).append(',').append(type)
							.append('^').append(x.fields[2]).append(',').append(x.fields[3]).append('^').append(x.ctrl)
							.append(',').append(x.ctrl).append('$');
				}
			if (out.length() > 0)
				out.insert(0, "No,10^Patch,4^Type,15^Customer,4^Batch$");
		} else if (code.equals("IOPRI")) {
			for (Upload x : visits)
				if (x.fields[2].equals(p[1])) {
					if (out.length() == 0)
						out.append("Customer^").append(x.fields[3]).append("$Visited At^").append(x.fields[1]).append('$');
					out.append(REPORT_NAMES.getOrDefault(x.rpt, "Report " + x.rpt)).append('^')
							.append(x.rpt.equals("4") || x.rpt.equals("8") ? remark(x) : "Reported").append('$');
				}
		} else if (code.equals("IOPRN")) {
			for (Upload x : nca)
				out.append("Activity^").append(name("DNT", x.fields[2])).append("$Town^").append(x.fields[6])
						.append("$Remarks^").append(x.fields[12]).append('$');
		} else if (code.equals("IOPRL")) {
			for (Upload x : leave)
				out.append("Leave Type^").append(x.fields[3]).append("$Remark^").append(x.fields[12]).append('$');
		} else {
			for (Upload x : rem)
				out.append(x.fields[3]).append('^').append(remark(x)).append('$');
		}
		return out.length() == 0 ? "fail^No data" : "[" + out + "]";
	}

	/** The remark of a visit row (reports 4 and 8): the last tail field before "#". */
	private static String remark(Upload x) {
		String[] t = x.row.substring(x.row.indexOf('~') + 1).replace("#", "").split("\\^", -1);
		return t[t.length - 1];
	}

	static final Map<String, String> REPORT_NAMES = new LinkedHashMap<String, String>();
	static {
		String[] n = { "1", "Product Activity", "2", "Joint Work", "3", "Inputs", "4", "Visit Remarks", "5", "POB",
				"6", "RCPA", "7", "Joint Work", "8", "Visit Remarks", "15", "Inputs" };
		for (int i = 0; i < n.length; i += 2)
			REPORT_NAMES.put(n[i], n[i + 1]);
	}

	/** The name of a code in a code/name master list, or the code itself. */
	private String name(String tag, String code) {
		String n = nameOf(tag, code);
		return n.isEmpty() ? code : n;
	}

	/**
	 * The missed calls of the last seven days: each doctor and chemist of the patch planned on a
	 * day with no visit uploaded for that day, as {town, patch, party, name, type, date}.
	 */
	private List<String[]> missed(User u) {
		List<String[]> l = new ArrayList<String[]>();
		if (u.plan.isEmpty())
			return l;
		LocalDate today = LocalDate.now(IST);
		for (LocalDate d = today.minusDays(7); d.isBefore(today); d = d.plusDays(1)) {
			String p = plannedPatch(u, d), date = d.format(DMY);
			for (String[] x : parties)
				if (x[1].equals(p) && !x[0].equals("S")
						&& !visited(u, x[2], date, x[0].equals("D") ? DOCTOR_VISITS : CHEMIST_VISITS))
					l.add(new String[] { patch(p)[2], p, x[2], x[3], x[0], date });
		}
		return l;
	}

	/** IOMCA (missed calls by town), IOMCL (of a town), IOMCN (the next planned visit of a party). */
	private String missedCalls(User u, String code, String[] p) {
		StringBuilder out = new StringBuilder();
		List<String[]> l = missed(u);
		if (code.equals("IOMCA")) {
			int n = 0;
			for (String[] t : towns) {
				int c = 0;
				for (String[] m : l)
					if (m[0].equals(t[0]))
						c++;
				if (c > 0)
					out.append(++n).append(',').append(n).append('^').append(t[0]).append(',').append(t[1])
							.append("^M,").append(c).append('$');
			}
			if (n > 0)
				out.insert(0, "No,15^Town,8^Missed$");
		} else if (code.equals("IOMCL")) {
			for (String[] m : l)
				if (m[0].equals(p[4]))
					out.append(m[1]).append(',').append(patch(m[1])[1]).append('^').append(m[2]).append(',')
							.append(m[4]).append('-').append(m[3]).append('^').append(m[5]).append(',').append(m[5])
							.append('$');
			if (out.length() > 0)
				out.insert(0, "Patch,20^Customer,12^Missed On$");
		} else if (!u.plan.isEmpty()) {
			LocalDate d = LocalDate.now(IST);
			for (int i = 0; i < 31 && !plannedPatch(u, d).equals(p[3]); i++)
				d = d.plusDays(1);
			for (String[] x : parties)
				if (x[2].equals(p[1]) && plannedPatch(u, d).equals(p[3]))
					out.append("Customer^").append(x[3]).append("$Patch^").append(patch(p[3])[1])
							.append("$Next Visit^").append(d.format(DMY)).append('$');
		}
		return out.length() == 0 ? "fail^No data" : "[" + out + "]";
	}

	static final int QUERY_PAGE = 5;

	/**
	 * The user's open queries: report 17 rows uploaded with UTD (issue number first in the tail)
	 * whose issue number no UCD row (field 3) has closed, numbered in upload order.
	 */
	private List<Upload> openQueries(User u) {
		Set<String> closed = new LinkedHashSet<String>();
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.code.equals("UCD") && x.fields.length > 3)
				closed.add(x.fields[3]);
		List<Upload> l = new ArrayList<Upload>();
		for (Upload x : uploads.values())
			if (x.user.equals(u.code) && x.code.equals("UTD") && x.rpt.equals("17") && !closed.contains(issueNo(x)))
				l.add(x);
		return l;
	}

	private static String issueNo(Upload x) {
		return x.row.substring(x.row.indexOf('~') + 1).split("\\^", -1)[0];
	}

	/** ICISS: a page of open queries after the given one; ICISD: one query as a close form. */
	private String queries(User u, String code, String[] p) {
		List<Upload> l = openQueries(u);
		StringBuilder out = new StringBuilder();
		if (code.equals("ICISS")) {
			int after = p.length > 1 && p[1].matches("\\d+") ? Integer.parseInt(p[1]) : 0, n = 0;
			for (int i = after; i < l.size() && n < QUERY_PAGE; i++, n++) {
				String[] f = l.get(i).fields;
				out.append(i + 1).append(',').append(issueNo(l.get(i))).append('^').append(f[4].split(",")[0])
						.append(',').append(f[4].split(",")[0]).append('^').append(f[5]).append(',')
						.append(town(f[5])[1]).append('^').append(f[2]).append(',').append(f[3]).append('^')
						.append(f[7]).append(',').append(patch(f[7])[1]).append('$');
			}
			if (n > 0)
				out.insert(0, "Query,6^Type,12^Town,20^Customer,12^Patch$");
		} else {
			for (Upload x : l)
				if (issueNo(x).equals(p[5])) {
					String[] t = x.row.substring(x.row.indexOf('~') + 1).split("\\^", -1);
					out.append("Customer^").append(x.fields[3]).append("^3^0^0^00000$Query^").append(t[7])
							.append("^3^0^0^00000$Raised On^").append(x.fields[1])
							.append("^3^0^0^00000$Closing Remarks^^0^100^0^10000$#").append(x.ctrl).append('^')
							.append(name("DBL", t[3])).append('^').append(t[0]).append('^').append(name("DIT", t[1]))
							.append("^Normal^").append(t[7]).append('^').append(t[5]).append('^').append(x.fields[1]);
				}
		}
		return out.length() == 0 ? "fail^No data" : "[" + out + "]";
	}

	// ---- plans, secondary sales, stock receipts and expense claims -------------------------

	static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
	static final DateTimeFormatter YM = DateTimeFormatter.ofPattern("yyyyMM");
	static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM yyyy", java.util.Locale.ENGLISH);
	/** Data-file lines SALE, ALLOC, EXPHEAD and MTPPLAN (standin-data.txt tells their fields). */
	private final List<String[]> seedLines = new ArrayList<String[]>();
	/** Per user: the month's plan, date (dd/MM/yyyy) to patch code, and the customers planned on each date. */
	private final Map<String, Map<String, String>> mtpPatch = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, Map<String, Set<String>>> mtpParties = new LinkedHashMap<String, Map<String, Set<String>>>();
	/** user^stockist^yyyyMM^product to {sales, closing}; user^S|I^item to the received quantity. */
	private final Map<String, String[]> sales = new java.util.TreeMap<String, String[]>();
	private final Map<String, String> received = new LinkedHashMap<String, String>();
	/** Claims by user^entry (yyyyMMdd a day, yyyyMM a month): heads, fare legs, final submission. */
	private final Map<String, Map<String, String[]>> claimHeads = new java.util.TreeMap<String, Map<String, String[]>>();
	private final Map<String, List<String[]>> claimLegs = new LinkedHashMap<String, List<String[]>>();
	private final Set<String> claimFinal = new LinkedHashSet<String>();

	/** The patch planned on a date of the current month, "" for none. */
	public synchronized String plannedPatch(String userCode, String date) {
		String p = mtp(users.get(userCode)).get(date);
		return p == null ? "" : p;
	}

	/** The customers planned on a date of the current month. */
	public synchronized Set<String> plannedParties(String userCode, String date) {
		return new LinkedHashSet<String>(parties(users.get(userCode), date));
	}

	/** {sales, closing} entered for a stockist, month (yyyyMM) and product, or null. */
	public synchronized String[] sales(String userCode, String stockist, String month, String product) {
		return sales.get(userCode + "^" + stockist + "^" + month + "^" + product);
	}

	/** The received quantity acknowledged for a sample (S) or input (I), or null. */
	public synchronized String received(String userCode, String type, String item) {
		return received.get(userCode + "^" + type + "^" + item);
	}

	/** The heads of a claim (entry yyyyMMdd or yyyyMM): head code to {name, amount, remark}. */
	public synchronized Map<String, String[]> claimHeads(String userCode, String entry) {
		Map<String, String[]> m = claimHeads.get(userCode + "^" + entry);
		return m == null ? new LinkedHashMap<String, String[]>() : new LinkedHashMap<String, String[]>(m);
	}

	/** The fare legs of a daily claim: {from, to, mode, distance}. */
	public synchronized List<String[]> claimLegs(String userCode, String entry) {
		List<String[]> l = claimLegs.get(userCode + "^" + entry);
		return l == null ? new ArrayList<String[]>() : new ArrayList<String[]>(l);
	}

	public synchronized boolean claimSubmitted(String userCode, String entry) {
		return claimFinal.contains(userCode + "^" + entry);
	}

	private static LocalDate today() {
		return LocalDate.now(IST);
	}

	private static String entryCode() {
		return today().format(YM) + "@1@1";
	}

	private String patchName(String code) {
		return patch(code.split("@")[0])[1];
	}

	private String[] party(String code) {
		for (String[] x : parties)
			if (x[2].equals(code))
				return x;
		return null;
	}

	private static String typeName(String t) {
		return t.equals("D") ? "Doctor" : t.equals("C") ? "Chemist" : "Stockist";
	}

	/** The current month's plan: each day the patch of the user's PLAN in turn until changed. */
	private Map<String, String> mtp(User u) {
		Map<String, String> m = mtpPatch.get(u.code);
		if (m == null) {
			m = new LinkedHashMap<String, String>();
			LocalDate d = today().withDayOfMonth(1);
			for (int month = d.getMonthValue(); d.getMonthValue() == month; d = d.plusDays(1))
				m.put(d.format(DMY), u.plan.isEmpty() ? "" : plannedPatch(u, d));
			mtpPatch.put(u.code, m);
			mtpParties.put(u.code, new LinkedHashMap<String, Set<String>>());
			for (String[] f : seeds("MTPPLAN"))
				for (Map.Entry<String, String> e : m.entrySet())
					if (f[1].equals(u.code) && party(f[2]) != null && e.getValue().equals(party(f[2])[1])) {
						parties(u, e.getKey()).add(f[2]);
						break;
					}
		}
		return m;
	}

	private Set<String> parties(User u, String date) {
		mtp(u);
		return mtpParties.get(u.code).computeIfAbsent(date, k -> new LinkedHashSet<String>());
	}

	/** A GRID reply (protocol 3.2): header, then rows, bracketed; "fail^No data" with no rows. */
	private static String grid(String header, List<String> rows) {
		if (rows.isEmpty())
			return "fail^No data";
		StringBuilder b = new StringBuilder("[").append(header).append('$');
		for (String r : rows)
			b.append(r).append('$');
		return b.append(']').toString();
	}

	/** IRMPLA: one row a patch, the days of the month it is planned on. */
	private String irmpla(User u) {
		List<String> rows = new ArrayList<String>();
		for (String p : patchesOf(u)) {
			StringBuilder days = new StringBuilder();
			for (Map.Entry<String, String> e : mtp(u).entrySet())
				if (e.getValue().equals(p))
					days.append(days.length() == 0 ? "" : " ").append(e.getKey().substring(0, 2));
			rows.add(p + "," + (rows.size() + 1) + "^" + p + (rows.isEmpty() ? "@" + today().format(MONTH) : "") + ","
					+ patchName(p) + "^" + entryCode() + "," + days);
		}
		return grid("No,20^Patch,30^Days", rows);
	}

	/** IRVPLA: one row a day, its patch and how many customers are planned on it. */
	private String irvpla(User u) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, String> e : mtp(u).entrySet()) {
			if (e.getValue().isEmpty())
				continue;
			rows.add(e.getValue() + (rows.isEmpty() ? "@" + today().format(MONTH) : "") + "," + e.getKey() + "^"
					+ entryCode() + "," + patchName(e.getValue()) + "^" + e.getKey() + ","
					+ parties(u, e.getKey()).size());
		}
		return grid("Date,20^Patch,10^Customers", rows);
	}

	/** IRPTP $^entry^^date^brk1^brk2: the customers planned on the date. */
	private String irptp(User u, String[] p) {
		List<String> rows = new ArrayList<String>();
		String patch = mtp(u).get(p[3]);
		for (String code : parties(u, p[3])) {
			String[] x = party(code);
			rows.add(code + "," + typeName(x[0]) + "^" + code + "," + x[3] + "^" + patch + "," + patchName(patch));
		}
		return grid("Type,25^Customer,20^Patch", rows);
	}

	/** IOTPI $date^party^type^patch: every date of the month the customer is planned on. */
	private String iotpi(User u, String[] p) {
		List<String> rows = new ArrayList<String>();
		String[] x = party(p[1]);
		for (Map.Entry<String, String> e : mtp(u).entrySet())
			if (parties(u, e.getKey()).contains(p[1]))
				rows.add(p[1] + "," + typeName(x[0]) + "^" + e.getKey() + "," + e.getKey() + "^" + e.getValue() + ","
						+ patchName(e.getValue()));
		return grid("Type,12^Date,20^Patch", rows);
	}

	/** IMPTP $^entry^^patch: the patch's doctors and chemists against its planned dates, X where planned. */
	private String imptp(User u, String[] p) {
		String patch = p[3].split("@")[0];
		List<String> dates = new ArrayList<String>();
		StringBuilder header = new StringBuilder("Customer");
		for (Map.Entry<String, String> e : mtp(u).entrySet())
			if (e.getValue().equals(patch)) {
				dates.add(e.getKey());
				header.append(",12^").append(e.getKey());
			}
		if (dates.isEmpty())
			return "fail^E899^No dates planned for this patch";
		List<String> rows = new ArrayList<String>();
		for (String[] x : parties)
			if (x[1].equals(patch) && !x[0].equals("S")) {
				StringBuilder r = new StringBuilder(x[2] + "," + x[3]);
				for (String d : dates)
					r.append('^').append(entryCode()).append(',').append(parties(u, d).contains(x[2]) ? "X" : "");
				rows.add(r.toString());
			}
		return grid(header.toString(), rows);
	}

	/** UTPC patch^entry^party^date^brk2$: the patch's customers planned on exactly the marked dates. */
	private String utpc(User u, String payload) {
		List<String> rows = rows(payload);
		String patch = rows.get(0).split("\\^", -1)[0].split("@")[0];
		for (Map.Entry<String, String> e : mtp(u).entrySet())
			if (e.getValue().equals(patch))
				parties(u, e.getKey()).clear();
		for (String row : rows) {
			String[] f = row.split("\\^", -1);
			if (f.length > 3 && !f[2].isEmpty() && patch.equals(mtp(u).get(f[3]))) {
				parties(u, f[3]).add(f[2]);
				store(u, "UTPC", f[1], f[3] + "^" + f[2], row, f);
			}
		}
		return "success$";
	}

	/** IFMTP $^entry: the month's plan is submitted. */
	private String ifmtp(User u, String[] p) {
		store(u, "IFMTP", "0", p[1], String.join("^", p), p);
		return "[SUCCESS]";
	}

	/** ICHDT and IRSWP: every date of the month, its patch, a cell to mark. */
	private String planDates(User u, String[] p) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, String> e : mtp(u).entrySet())
			rows.add(entryCode() + "," + e.getKey() + "^s,^" + e.getValue() + ","
					+ (e.getValue().isEmpty() ? "-" : patchName(e.getValue())));
		return grid("Date,4^Mark,20^Patch", rows);
	}

	/** UCHD patch^entry^brk1^date$: the patch is planned on each marked date instead of the one there. */
	private String uchd(User u, String payload) {
		for (String row : rows(payload)) {
			String[] f = row.split("\\^", -1);
			if (f.length > 3 && mtp(u).containsKey(f[3])) {
				mtp(u).put(f[3], f[0].split("@")[0]);
				parties(u, f[3]).clear();
				store(u, "UCHD", f[1], f[3], row, f);
			}
		}
		return "success$";
	}

	/** USWD: the two marked dates swap their patches and planned customers. */
	private String uswd(User u, String payload) {
		List<String> rows = rows(payload);
		if (rows.size() != 2)
			return "fail$";
		String a = rows.get(0).split("\\^", -1)[3], b = rows.get(1).split("\\^", -1)[3];
		Map<String, String> m = mtp(u);
		if (!m.containsKey(a) || !m.containsKey(b))
			return "inv_data$";
		String pa = m.get(a);
		m.put(a, m.get(b));
		m.put(b, pa);
		Set<String> ca = new LinkedHashSet<String>(parties(u, a));
		parties(u, a).clear();
		parties(u, a).addAll(parties(u, b));
		parties(u, b).clear();
		parties(u, b).addAll(ca);
		store(u, "USWD", a, b, payload, new String[] { a, b });
		return "success$";
	}

	/** IMDT: the dates with no customer planned yet. */
	private String imdt(User u) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, String> e : mtp(u).entrySet())
			if (!e.getValue().isEmpty() && parties(u, e.getKey()).isEmpty())
				rows.add(e.getKey() + "," + e.getKey() + "^" + e.getValue() + "," + patchName(e.getValue()));
		return grid("Date,20^Patch", rows);
	}

	/** IMPC: the patches with no customer planned on any of their dates. */
	private String impc(User u) {
		List<String> rows = new ArrayList<String>();
		for (String p : patchesOf(u)) {
			int days = 0;
			boolean planned = false;
			for (Map.Entry<String, String> e : mtp(u).entrySet())
				if (e.getValue().equals(p)) {
					days++;
					planned |= !parties(u, e.getKey()).isEmpty();
				}
			if (!planned)
				rows.add(p + "," + patchName(p) + "^n," + days);
		}
		return grid("Patch,6^Days", rows);
	}

	private List<String[]> seeds(String tag) {
		List<String[]> l = new ArrayList<String[]>();
		for (String[] f : seedLines)
			if (f[0].equals(tag))
				l.add(f);
		return l;
	}

	/** The user's stockists, {code, name}. */
	private List<String[]> stockists(User u) {
		List<String[]> l = new ArrayList<String[]>();
		for (String[] x : parties)
			if (x[0].equals("S") && patchesOf(u).contains(x[1]))
				l.add(new String[] { x[2], x[3] });
		return l;
	}

	/** Own products, {code, name}, from DOP. */
	private List<String[]> products() {
		List<String[]> l = new ArrayList<String[]>();
		for (String r : masters.getOrDefault("DOP", new ArrayList<String>())) {
			String[] f = r.split("\\^", -1);
			l.add(new String[] { f[1], f[2] });
		}
		return l;
	}

	private void seedSales() {
		for (String[] f : seeds("SALE"))
			sales.putIfAbsent(f[1] + "^" + f[2] + "^" + f[3] + "^" + f[4], new String[] { f[5], f[6] });
	}

	/** The months (yyyyMM, latest first) with sales of a stockist. */
	private List<String> salesMonths(User u, String stockist) {
		seedSales();
		List<String> l = new ArrayList<String>();
		for (String k : sales.keySet()) {
			String[] f = k.split("\\^");
			if (f[0].equals(u.code) && f[1].equals(stockist) && !l.contains(f[2]))
				l.add(0, f[2]);
		}
		return l;
	}

	private static String monthLabel(String yyyymm) {
		return LocalDate.parse(yyyymm + "01", YMD).format(MONTH);
	}

	/** IRVSD: one row per stockist and month with sales. */
	private String irvsd(User u) {
		List<String> rows = new ArrayList<String>();
		for (String[] s : stockists(u))
			for (String m : salesMonths(u, s[0]))
				rows.add(s[0] + "@" + today().format(DMY) + "," + s[1] + "^" + m + "@" + m + "@1," + monthLabel(m));
		return grid("Stockist,12^Period", rows);
	}

	/** IRVSI $period^stockist^^^brk1(month)^brk2: the month's sales of the stockist by product. */
	private String irvsi(User u, String[] p) {
		seedSales();
		List<String> rows = new ArrayList<String>();
		for (String[] pr : products()) {
			String[] v = sales.get(u.code + "^" + p[1] + "^" + p[4] + "^" + pr[0]);
			if (v != null)
				rows.add(pr[0] + "," + pr[1] + "^s," + v[0] + "^c," + v[1]);
		}
		return grid("Product,8^Sales,8^Closing", rows);
	}

	/** IRMSD: every stockist, with the last month entered. */
	private String irmsd(User u) {
		List<String> rows = new ArrayList<String>();
		for (String[] s : stockists(u)) {
			List<String> m = salesMonths(u, s[0]);
			rows.add(s[0] + "@" + today().format(DMY) + "," + s[1] + "^" + today().format(YM) + "@1@1,"
					+ (m.isEmpty() ? "None" : monthLabel(m.get(0))));
		}
		return grid("Stockist,12^Last Entry", rows);
	}

	/** IRSDT: the months sales may be entered for, this one and the one before. */
	private String irsdt() {
		LocalDate d = today();
		return "[" + d.format(YM) + "^" + d.format(MONTH) + "$" + d.minusMonths(1).format(YM) + "^"
				+ d.minusMonths(1).format(MONTH) + "$]";
	}

	/** IRMSE: the products, with cells for sales and closing quantities. */
	private String irmse() {
		List<String> rows = new ArrayList<String>();
		for (String[] pr : products())
			rows.add(pr[0] + "," + pr[1] + "^s,^c,");
		return grid("Product,6^Sales,6^Closing", rows);
	}

	/** USDT entry^stockist^sales^closing^product^brk1^brk2^month$ */
	private String usdt(User u, String payload) {
		seedSales();
		for (String row : rows(payload)) {
			String[] f = row.split("\\^", -1);
			if (f.length > 7 && !f[4].isEmpty()) {
				sales.put(u.code + "^" + f[1] + "^" + f[7] + "^" + f[4], new String[] { f[2], f[3] });
				store(u, "USDT", f[7], f[1] + "^" + f[4], row, f);
			}
		}
		return "success$";
	}

	/** IVSAM (S, products) and IVPUT (I, gifts): allocated items, with what was acknowledged so far. */
	private String receipt(User u, String type) {
		Map<String, String> names = new LinkedHashMap<String, String>();
		if (type.equals("S"))
			for (String[] pr : products())
				names.put(pr[0], pr[1]);
		else
			for (String r : masters.getOrDefault("DGL", new ArrayList<String>()))
				names.put(r.split("\\^")[0], r.split("\\^")[1]);
		List<String> rows = new ArrayList<String>();
		for (String[] f : seeds("ALLOC"))
			if (f[1].equals(u.code) && f[2].equals(type) && names.containsKey(f[3])) {
				String got = received.get(u.code + "^" + type + "^" + f[3]);
				int n = rows.size() + 1;
				rows.add(n + (n == 1 ? "@" + today().format(DMY) : "") + "," + n + "^" + f[3] + "," + names.get(f[3])
						+ "^" + n + "@" + type + "@1," + f[4] + "^r," + (got == null ? "" : got));
			}
		return grid("No,20^Item,6^Allocated,6^Received", rows);
	}

	/** USIR entry^received^item^brk1(S or I)^brk2$ */
	private String usir(User u, String payload) {
		for (String row : rows(payload)) {
			String[] f = row.split("\\^", -1);
			if (f.length > 4 && !f[2].isEmpty()) {
				received.put(u.code + "^" + f[3] + "^" + f[2], f[1]);
				store(u, "USIR", f[3], f[2], row, f);
			}
		}
		return "success$";
	}

	private Map<String, String[]> heads(User u, String entry) {
		for (String[] f : seeds("CLAIM"))
			if (f[1].equals(u.code))
				claimHeads.computeIfAbsent(f[1] + "^" + f[2], k -> new LinkedHashMap<String, String[]>())
						.putIfAbsent(f[3], new String[] { f[4], f[5], f[6] });
		return claimHeads.computeIfAbsent(u.code + "^" + entry, k -> new LinkedHashMap<String, String[]>());
	}

	private List<String[]> legs(User u, String entry) {
		return claimLegs.computeIfAbsent(u.code + "^" + entry, k -> new ArrayList<String[]>());
	}

	private static String total(Map<String, String[]> heads) {
		long t = 0;
		for (String[] h : heads.values())
			t += Long.parseLong(h[1].trim().isEmpty() ? "0" : h[1].trim());
		return String.valueOf(t);
	}

	private static String km(List<String[]> legs) {
		long t = 0;
		for (String[] l : legs)
			t += l[3].matches("\\d+") ? Long.parseLong(l[3]) : 0;
		return String.valueOf(t);
	}

	/** IEMCL: today's claim as a FORM, then #date@entry. */
	private String iemcl(User u) {
		String entry = today().format(YMD);
		List<String[]> l = legs(u, entry);
		return "[Date^" + today().format(DMY) + "$Entry No^" + entry + "$Fare Legs^" + l.size() + "$Distance (km)^"
				+ km(l) + "$Misc Expense^" + total(heads(u, entry)) + "$Status^"
				+ (claimFinal.contains(u.code + "^" + entry) ? "Submitted" : "Open") + "$#" + today().format(DMY) + "@"
				+ entry + "]";
	}

	/** UFNE entry$: the day's claim is submitted. */
	private String ufne(User u, String payload) {
		String entry = payload.replace("$", "").trim();
		if (!entry.equals(today().format(YMD)))
			return "inv_data$";
		claimFinal.add(u.code + "^" + entry);
		store(u, "UFNE", "0", entry, payload, new String[] { entry });
		return "success$";
	}

	/** IMKCL: the fare form (EDITFORM) with the L1 towns to travel from and to. */
	private String imkcl(User u) {
		StringBuilder from = new StringBuilder(), to = new StringBuilder();
		for (String[] t : towns)
			if (t[2].equals(u.terr)) {
				from.append(from.length() == 0 ? "" : ",").append(t[1]).append('^').append(t[0]);
				to.append(to.length() == 0 ? "" : ",").append(t[1]).append('^').append(t[0]);
			}
		return "[Date^" + today().format(DMY) + "^3^0^0^00000$Location^^1^0^0^00000$From^^1^0^0^00000$#" + from + "@"
				+ to + "]";
	}

	/** UMEC ^date^location^code^from^code^^^^^$ then ^date^location^code^from^code^to^code^mode^code^km$ a leg. */
	private String umec(User u, String payload) {
		String entry = today().format(YMD);
		List<String[]> l = legs(u, entry);
		l.clear();
		for (String row : rows(payload)) {
			String[] f = row.split("\\^", -1);
			if (f.length > 10 && !f[6].isEmpty()) {
				l.add(new String[] { f[4], f[6], f[8], f[10] });
				store(u, "UMEC", entry, String.valueOf(l.size()), row, f);
			}
		}
		return "success$";
	}

	/** IDXCL (D) and IMXCL (M): the heads of that kind, with what was entered for the entry. */
	private String expenseGrid(User u, String kind, String entry) {
		List<String> rows = new ArrayList<String>();
		if (kind.equals("M"))
			rows.add(today().format(MONTH) + ",Month^,^,");
		Map<String, String[]> h = heads(u, entry);
		for (String[] f : seeds("EXPHEAD"))
			if (f[3].equals(kind)) {
				String[] v = h.get(f[1]);
				rows.add(f[1] + "," + f[2] + "^a," + (v == null ? "" : v[1]) + "^r," + (v == null ? "" : v[2]));
			}
		return grid("Head,8^Amount,20^Remark", rows);
	}

	/** UDNE and UMNE head^amount^name^D|M^remark$: the heads of the day's or the month's claim. */
	private String expenseRows(User u, String code, String entry, String payload) {
		for (String row : rows(payload)) {
			String[] f = row.split("\\^", -1);
			if (f.length > 4) {
				heads(u, entry).put(f[0], new String[] { f[2], f[1], f[4] });
				store(u, code, entry, f[0], row, f);
			}
		}
		return "success$";
	}

	/** IVECL: every claim with entries, its kind, distance, amount and status. */
	private String ivecl(User u) {
		heads(u, "");
		Set<String> entries = new java.util.TreeSet<String>();
		for (String k : claimHeads.keySet())
			if (k.startsWith(u.code + "^") && !claimHeads.get(k).isEmpty())
				entries.add(k.substring(u.code.length() + 1));
		for (String k : claimLegs.keySet())
			if (k.startsWith(u.code + "^") && !claimLegs.get(k).isEmpty())
				entries.add(k.substring(u.code.length() + 1));
		List<String> rows = new ArrayList<String>();
		for (String e : entries) {
			boolean day = e.length() == 8;
			rows.add(e + "," + (day ? LocalDate.parse(e, YMD).format(DMY) : monthLabel(e)) + "^" + (day ? "D,Daily" : "M,Monthly")
					+ "^k," + km(legs(u, e)) + "^a," + total(heads(u, e)) + "^s,"
					+ (claimFinal.contains(u.code + "^" + e) ? "Submitted" : "Open"));
		}
		return grid("Claim,8^Type,6^Km,8^Amount,10^Status", rows);
	}

	/** IESUM $^entry: the claim's legs and heads as a FORM. */
	private String iesum(User u, String[] p) {
		String e = p[1];
		if (!claimHeads.containsKey(u.code + "^" + e) && !claimLegs.containsKey(u.code + "^" + e))
			return "fail^No data";
		StringBuilder b = new StringBuilder("[Claim^" + (e.length() == 8 ? LocalDate.parse(e, YMD).format(DMY) : monthLabel(e)) + "$");
		int n = 0;
		for (String[] l : legs(u, e))
			b.append("Leg ").append(++n).append('^').append(l[0]).append(" - ").append(l[1]).append(" by ").append(l[2])
					.append(", ").append(l[3]).append(" km$");
		for (String[] h : heads(u, e).values())
			b.append(h[0]).append('^').append(h[1]).append(h[2].isEmpty() ? "" : " (" + h[2] + ")").append('$');
		return b.append("Total^").append(total(heads(u, e))).append("$Status^")
				.append(claimFinal.contains(u.code + "^" + e) ? "Submitted" : "Open").append("$]").toString();
	}
}
