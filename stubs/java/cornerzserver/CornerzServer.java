/*
 * A small stand-in for the corners app's own server, which cannot be had. It serves every
 * endpoint the app calls (login, users, corners, corner, installed_apps, corner_content,
 * corner_data, send_message, device_token and the uploaded files) from in-memory data that
 * is seeded from data.json. It listens on the loopback address only and never checks api_key.
 */
package cornerzserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles each request on one of four pool threads: a GET under files/<n> returns the bytes stored
 * by upload n, and any other request is read whole and passed to dispatch while holding this
 * object's lock, so the in-memory state changes one request at a time. Unknown paths answer HTTP
 * 404, a body that is not JSON gets code 400 inside an HTTP 200, and a thrown exception gets HTTP
 * 500 with its text; only corner_content is read as multipart form data. Each app_id gets its
 * corners on first use, with new home corners named from data.json, and every corner id comes from
 * one counter shared by all apps, so a c_id names one corner server-wide. Refused corner commands
 * answer code 100 but still carry the app's corner lists, as successes do with code 200; ghost
 * adds skip the 12-corner limit and replace the app's single ghost slot. Uploads and messages
 * become items kept per corner id, and upload n is served under files/n/<name>.
 */
public class CornerzServer {
	/** device_id (or "" when none was sent) -> device token, as stored by device_token and login. */
	public final Map<String, String> deviceTokens = new ConcurrentHashMap<>();

	private static final int MAX_ADDED = 12;
	private final HttpServer server;
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final SecureRandom random = new SecureRandom();
	private final List<String> homeNames = new ArrayList<>();
	private final List<JSONObject> users = new ArrayList<>();
	private final Map<String, AppCorners> apps = new LinkedHashMap<>();
	private final Map<String, List<JSONObject>> content = new HashMap<>();
	private final Map<Integer, byte[]> files = new HashMap<>();
	private final Map<String, String> loginTokens = new HashMap<>();
	private int nextCornerId = 1;
	private int nextFile = 1;

	private static final class AppCorners {
		final List<JSONObject> home = new ArrayList<>();
		final List<JSONObject> added = new ArrayList<>();
		JSONObject ghost;
	}

	public CornerzServer(int port) throws IOException {
		try (InputStream in = CornerzServer.class.getResourceAsStream("/cornerzserver/data.json")) {
			if (in == null) throw new IOException("data.json not found");
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			JSONArray names = data.getJSONArray("home_corners");
			for (int i = 0; i < names.length(); i++) homeNames.add(names.getString(i));
			JSONArray list = data.getJSONArray("users");
			for (int i = 0; i < list.length(); i++) {
				users.add(list.getJSONObject(i));
				app(list.getJSONObject(i).getString("app"));
			}
		} catch (JSONException e) {
			throw new IOException("bad data.json", e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
	}

	public void start() { server.start(); }

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public int getPort() { return server.getAddress().getPort(); }

	public String url() { return "http://127.0.0.1:" + getPort() + "/"; }

	public static void main(String[] args) throws IOException {
		CornerzServer s = new CornerzServer(args.length > 0 ? Integer.parseInt(args[0]) : 8804);
		s.start();
		System.out.println(s.url());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
			if (path.startsWith("files/") && ex.getRequestMethod().equals("GET")) {
				byte[] bytes;
				synchronized (this) {
					String n = path.split("/")[1];
					bytes = n.matches("\\d{1,9}") ? files.get(Integer.parseInt(n)) : null;
				}
				if (bytes == null) send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				else send(ex, 200, "application/octet-stream", bytes);
				return;
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			JSONObject answer;
			synchronized (this) {
				answer = dispatch(path, ex.getRequestHeaders().getFirst("Content-Type"), body);
			}
			int status = answer == null ? 404 : 200;
			if (answer == null) answer = obj("code", 404, "ResponseStatus", "Not found");
			send(ex, status, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private JSONObject dispatch(String path, String contentType, byte[] body) throws JSONException {
		if (path.equals("corner_content")) return cornerContent(contentType, body);
		Set<String> known = Set.of("login", "users", "corners", "corner", "installed_apps", "corner_data", "send_message", "device_token");
		if (!known.contains(path)) return null;
		JSONObject in;
		try {
			in = new JSONObject(new String(body, StandardCharsets.UTF_8));
		} catch (JSONException e) {
			return obj("code", 400, "ResponseStatus", "Bad request");
		}
		switch (path) {
			case "login": return login(in);
			case "users": return obj("code", 200, "users", usersOf(null));
			case "corners": return cornersOf(app(in.optString("app_id"))).put("code", 200);
			case "corner": return corner(in);
			case "installed_apps": return installedApps(in);
			case "corner_data": return cornerData(in);
			case "send_message": return sendMessage(in);
			default:
				deviceTokens.put(in.optString("device_id"), in.optString("device_token"));
				return obj("code", 200, "ResponseStatus", "Token saved");
		}
	}

	private JSONObject login(JSONObject in) throws JSONException {
		for (JSONObject u : users) {
			if (u.getString("email").equals(in.optString("email")) && u.getString("password").equals(in.optString("password"))) {
				byte[] raw = new byte[16];
				random.nextBytes(raw);
				StringBuilder token = new StringBuilder();
				for (byte b : raw) token.append(String.format("%02x", b));
				loginTokens.put(u.getString("user_id"), token.toString());
				deviceTokens.put(in.optString("device_id"), in.optString("device_token"));
				return obj("code", 200, "ResponseStatus", "Login successful", "user_id", u.getString("user_id"),
						"user_name", u.getString("user_name"), "multiLoginToken", token.toString());
			}
		}
		return obj("code", 401, "ResponseStatus", "Invalid email or password");
	}

	private JSONObject installedApps(JSONObject in) throws JSONException {
		Set<String> pkgs = new HashSet<>();
		JSONArray list = in.optJSONArray("installed_app");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject a = list.optJSONObject(i);
			if (a != null) pkgs.add(a.optString("pkg_name"));
		}
		return obj("code", 200, "users", usersOf(pkgs));
	}

	private JSONArray usersOf(Set<String> pkgs) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject u : users) {
			String appId = u.getString("app");
			if (pkgs != null && !pkgs.contains(appId)) continue;
			AppCorners a = app(appId);
			JSONArray corners = new JSONArray();
			for (JSONObject c : allOf(a)) if (c != a.ghost) corners.put(obj("c_id", c.getString("c_id"), "c_name", c.getString("c_name")));
			out.put(obj("user_id", u.getString("user_id"), "user_name", u.getString("user_name"), "app_id", appId, "corners", corners));
		}
		return out;
	}

	private JSONObject corner(JSONObject in) throws JSONException {
		AppCorners a = app(in.optString("app_id"));
		String cmd = in.optString("cmd"), name = in.optString("c_name").trim(), pw = in.optString("password");
		String status;
		if (cmd.equals("add")) {
			boolean ghost = in.optString("is_ghost").equals("1");
			if (name.isEmpty()) return refuse(a, "Please enter corner name");
			if (!ghost && a.added.size() >= MAX_ADDED) return refuse(a, "Your corners limit has reached");
			String lock = in.optString("c_isLocked");
			if (lock.isEmpty()) lock = ghost ? "Locked" : "Unlocked";
			JSONObject c = newCorner(name, lock, pw, ghost ? "1" : "0");
			if (ghost) a.ghost = c;
			else a.added.add(c);
			status = "Corner added";
		} else if (Set.of("edit", "delete", "lock", "unlock").contains(cmd)) {
			String id = in.optString("c_id");
			JSONObject c = null;
			for (JSONObject x : allOf(a)) if (x.getString("c_id").equals(id)) c = x;
			if (c == null) return refuse(a, "Corner not found");
			if (cmd.equals("edit")) {
				if (name.isEmpty()) return refuse(a, "Please enter corner name");
				c.put("c_name", name);
				status = "Corner updated";
			} else if (cmd.equals("delete")) {
				if (a.home.contains(c)) return refuse(a, "Home corners cannot be deleted");
				if (c == a.ghost) a.ghost = null;
				else a.added.remove(c);
				content.remove(id);
				status = "Corner deleted";
			} else if (cmd.equals("lock")) {
				c.put("c_isLocked", "Locked");
				if (!pw.isEmpty()) c.put("password", pw);
				status = "Corner locked";
			} else {
				if (!pw.equals(c.getString("password"))) return refuse(a, "Wrong password");
				c.put("c_isLocked", "Unlocked");
				status = "Corner unlocked";
			}
		} else {
			return refuse(a, "Unknown command");
		}
		return cornersOf(a).put("code", 200).put("ResponseStatus", status);
	}

	private JSONObject refuse(AppCorners a, String status) throws JSONException {
		return cornersOf(a).put("code", 100).put("ResponseStatus", status);
	}

	private JSONObject cornerContent(String contentType, byte[] body) throws JSONException {
		Map<String, String> fields = new HashMap<>();
		String fileName = null;
		byte[] file = null;
		Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
		if (bm.find()) {
			byte[] delim = ("--" + bm.group(1).trim()).getBytes(StandardCharsets.ISO_8859_1);
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length;
				if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
				int next = indexOf(body, delim, start);
				int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
				if (next < 0 || headEnd < 0 || headEnd > next) break;
				String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				int dataEnd = Math.max(headEnd + 4, next - 2);
				byte[] data = Arrays.copyOfRange(body, headEnd + 4, dataEnd);
				Matcher nm = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
				Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
				String name = nm.find() ? nm.group(1) : "";
				if (name.equals("file") && fm.find()) {
					fileName = fm.group(1).replaceAll(".*[/\\\\]", "");
					file = data;
				} else {
					fields.put(name, new String(data, StandardCharsets.UTF_8));
				}
				pos = next;
			}
		}
		String cid = fields.getOrDefault("c_id", ""), userId = fields.getOrDefault("user_id", "");
		if (findCorner(cid) == null) return obj("code", 100, "ResponseStatus", "Corner not found");
		if (file == null) return obj("code", 100, "ResponseStatus", "No file");
		int n = nextFile++;
		files.put(n, file);
		items(cid).add(obj("type", fields.getOrDefault("cmd", ""), "url", "files/" + n + "/" + fileName, "file_name", fileName,
				"size", file.length, "caption", fields.getOrDefault("caption", ""), "user_id", userId, "user_name", userName(userId),
				"corner_id", cid, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "text", ""));
		return obj("code", 200, "ResponseStatus", "Uploaded");
	}

	private JSONObject cornerData(JSONObject in) throws JSONException {
		String cid = in.optString("c_id");
		if (findCorner(cid) == null) return obj("code", 100, "ResponseStatus", "Corner not found", "data", new JSONArray());
		return obj("code", 200, "data", new JSONArray(items(cid)));
	}

	private JSONObject sendMessage(JSONObject in) throws JSONException {
		if (in.optString("text").isEmpty()) return obj("code", 100, "ResponseStatus", "Please enter a message");
		String receiver = in.optString("receiver_id"), cid = in.optString("receiver_corner_id"), sender = in.optString("sender_id");
		if (findUser(receiver) == null || findCorner(cid) == null) return obj("code", 100, "ResponseStatus", "Receiver not found");
		JSONObject item = obj("type", "message", "user_id", sender, "user_name", userName(sender), "corner_id", cid, "url", "");
		for (String k : new String[] {"text", "caption", "sender_id", "sender_corner_id", "receiver_id", "receiver_corner_id", "timestamp", "latitude", "longitude"}) {
			item.put(k, in.optString(k));
		}
		items(cid).add(item);
		return obj("code", 200, "ResponseStatus", "Message sent");
	}

	private AppCorners app(String appId) throws JSONException {
		AppCorners a = apps.get(appId);
		if (a == null) {
			a = new AppCorners();
			for (String name : homeNames) a.home.add(newCorner(name, "Unlocked", "", "0"));
			apps.put(appId, a);
		}
		return a;
	}

	private JSONObject newCorner(String name, String lock, String pw, String ghost) throws JSONException {
		return obj("c_id", String.valueOf(nextCornerId++), "c_name", name, "c_isLocked", lock, "password", pw, "is_ghost", ghost);
	}

	private static List<JSONObject> allOf(AppCorners a) {
		List<JSONObject> all = new ArrayList<>(a.home);
		all.addAll(a.added);
		if (a.ghost != null) all.add(a.ghost);
		return all;
	}

	private JSONObject cornersOf(AppCorners a) throws JSONException {
		JSONObject out = obj("home_corners", new JSONArray(a.home), "corners", new JSONArray(a.added));
		if (a.ghost != null) out.put("ghost_corner", a.ghost);
		return out;
	}

	private JSONObject findCorner(String cid) throws JSONException {
		for (AppCorners a : apps.values()) for (JSONObject c : allOf(a)) if (c.getString("c_id").equals(cid)) return c;
		return null;
	}

	private JSONObject findUser(String userId) throws JSONException {
		for (JSONObject u : users) if (u.getString("user_id").equals(userId)) return u;
		return null;
	}

	private String userName(String userId) throws JSONException {
		JSONObject u = findUser(userId);
		return u == null ? "" : u.getString("user_name");
	}

	private List<JSONObject> items(String cid) {
		return content.computeIfAbsent(cid, k -> new ArrayList<>());
	}

	private static JSONObject obj(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
			return i;
		}
		return -1;
	}
}
