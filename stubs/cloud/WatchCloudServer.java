/*
 * Stand-in for the watch cloud at Constants.SERVER_ADDRESS (the accounts and the commands to the
 * watches under /user and /device) and for Google's reverse geocoding at Constants.googleapis:
 * plain HTTP on 127.0.0.1, state in memory, seeded from cloud/seed.json.
 */
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import constant.Constants;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

public class WatchCloudServer {

	public static final String SEED_PHONE = "+15551230001";
	public static final String SEED_PASSWORD = "secret1";
	public static final String LONG_WATCH_ID = "862345678901234";
	public static final String SHORT_WATCH_ID = "3918042";

	private static final String[] NUMBERS = {"phoneIMSI", "sos1", "sos2", "sos3", "MONITOR1", "MONITOR2", "ph1", "ph2", "ph3", "ph4", "ph5"};
	private static final String[] SCHEDULE = {"schedulerepeat", "schedulecontent", "scheduletime", "scheduleweek", "schedulestatus"};

	private static WatchCloudServer shared;

	/** One path: the decoded parameters in, the body of a 200 out; a Failure for any other status. */
	private interface Route {
		Object answer(Map<String, String> p);
	}

	/** A status other than 200, with the body text the app looks for (such as "User Not EXIST"). */
	private static class Failure extends RuntimeException {
		final int status;

		Failure(int status, String text) {
			super(text);
			this.status = status;
		}
	}

	private final HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final List<String> log = new ArrayList<String>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Random random = new Random();
	private JsonArray users;
	private JsonArray watches;

	public WatchCloudServer(int port) throws IOException {
		reset();
		routes.put("/user/login.gz", p -> {
			JsonObject u = user("phone", p);
			if (!str(u, "pwd").equals(p.get("pwd"))) throw new Failure(401, "Unauthorized");
			return pick(u, "userid", "userName", "userSex", "birthYear");
		});
		routes.put("/user/regist.gz", p -> {
			if (find(users, "phone", p.get("phone")) != null) throw new Failure(409, "User EXIST");
			JsonObject u = new JsonObject();
			u.addProperty("userid", String.valueOf(nextId(users, "userid")));
			set(u, p, "phone", "pwd", "userName", "userSex");
			u.addProperty("birthYear", p.get("birth"));
			u.add("watches", new JsonArray());
			users.add(u);
			return "OK";
		});
		routes.put("/user/getverfycode.gz", p -> {
			user("phone", p);
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(p.get("phone"), code);
			System.out.println("verify code for " + p.get("phone") + ": " + code);
			return "OK";
		});
		routes.put("/user/findpwd.gz", p -> {
			JsonObject u = user("phone", p);
			if (p.get("code") == null || !p.get("code").equals(codes.get(p.get("phone")))) throw new Failure(403, "Verify Code Error");
			codes.remove(p.get("phone"));
			set(u, p, "pwd");
			return "OK";
		});
		routes.put("/user/resetpwd.gz", p -> {
			JsonObject u = user("userid", p);
			if (!str(u, "pwd").equals(p.get("oldpwd"))) throw new Failure(401, "Unauthorized");
			set(u, p, "pwd");
			return "OK";
		});
		routes.put("/user/edit.gz", p -> {
			JsonObject u = user("userid", p);
			set(u, p, "userName", "userSex");
			u.addProperty("birthYear", p.get("birth"));
			return "OK";
		});
		routes.put("/user/logout.gz", p -> {
			user("userid", p);
			return "OK";
		});
		routes.put("/user/setdevidentity.gz", p -> {
			set(user("userid", p), p, "devtoken", "status");
			return "OK";
		});
		routes.put("/user/share_location_to_server.gz", p -> {
			set(user("userid", p), p, "latitude", "longitude");
			return "OK";
		});
		routes.put("/user/getwatchlist.gz", p -> {
			JsonArray list = new JsonArray();
			for (JsonElement id : user("userid", p).getAsJsonArray("watches")) {
				list.add(pick(find(watches, "watchId", id.getAsString()), "watchId", "devname", "owner", "headImage", "electricity", "calcTime", "addr"));
			}
			return list;
		});
		routes.put("/user/editmywatch.gz", p -> {
			watch(p).addProperty("devname", p.get("name"));
			return "OK";
		});
		routes.put("/user/add_fence.gz", p -> {
			JsonObject w = watch(p);
			JsonArray fences = w.getAsJsonArray("fences");
			JsonObject f = find(fences, "fenceId", p.get("id"));
			if (f == null) {
				f = new JsonObject();
				f.addProperty("fenceId", nextId(fences, "fenceId"));
				f.addProperty("watchId", str(w, "watchId"));
				fences.add(f);
			}
			set(f, p, "fname", "flag", "fradius", "latitude", "longitude");
			return f;
		});
		routes.put("/user/get_fence.gz", p -> watch(p).getAsJsonArray("fences"));
		routes.put("/user/delete_fence.gz", p -> {
			JsonArray fences = watch(p).getAsJsonArray("fences");
			fences.remove(item(fences, "fenceId", p.get("id"), "Fence"));
			return "OK";
		});
		routes.put("/device/info.gz", p -> {
			JsonObject w = watch(p);
			JsonObject info = w.getAsJsonObject("info").deepCopy();
			info.addProperty("userName", str(w, "devname"));
			return info;
		});
		routes.put("/device/generalcmd.gz", p -> {
			set(watch(p).getAsJsonObject("info"), p, NUMBERS);
			return "OK";
		});
		routes.put("/device/settimer.gz", p -> {
			set(watch(p).getAsJsonObject("info"), p, "settime", "content");
			return "OK";
		});
		routes.put("/device/editpwd.gz", p -> {
			watch(p);
			return "OK";
		});
		routes.put("/device/setWifiMark.gz", p -> {
			JsonArray marks = watch(p).getAsJsonArray("wifimarks");
			JsonObject m = find(marks, "wifi1_mac", p.get("wifi1_mac"));
			if (m == null) {
				m = new JsonObject();
				marks.add(m);
			}
			set(m, p, "wifi_mark_name", "longitude", "latitude", "wifi1_mac", "wifi1_name", "wifi2_mac", "wifi2_name", "wifi3_mac", "wifi3_name");
			return "OK";
		});
		routes.put("/device/getWifiMark.gz", p -> {
			JsonArray marks = watch(p).getAsJsonArray("wifimarks");
			int i = Integer.parseInt(p.get("wifimark_index"));
			JsonObject m = i < marks.size() ? marks.get(i).getAsJsonObject() : new JsonObject();
			JsonObject mark = new JsonObject();
			mark.addProperty("wifi_mark_name", str(m, "wifi_mark_name"));
			mark.addProperty("wifi_name", str(m, "wifi1_name"));
			mark.addProperty("cur_index", i);
			mark.addProperty("total", marks.size());
			return status("wifimark", mark);
		});
		routes.put("/device/getWifiHotspot.gz", p -> status("wifihotspot", watch(p).getAsJsonObject("hotspots")));
		routes.put("/device/getVersion.gz", p -> pick(watch(p), "version"));
		routes.put("/device/getAlertMode.gz", p -> {
			JsonObject w = watch(p);
			return "alert_motor_onoff=" + str(w, "alert_motor_onoff") + "&alert_ring_onoff=" + str(w, "alert_ring_onoff");
		});
		routes.put("/device/setAlertMode.gz", p -> {
			set(watch(p), p, "alert_motor_onoff", "alert_ring_onoff");
			return "OK";
		});
		routes.put("/device/getschedule.gz", p -> watch(p).getAsJsonArray("schedules"));
		routes.put("/device/addchedule.gz", p -> {
			JsonArray list = watch(p).getAsJsonArray("schedules");
			JsonObject u = user("userid", p);
			JsonObject s = new JsonObject();
			s.addProperty("scheduleid", String.valueOf(nextId(list, "scheduleid")));
			s.addProperty("schedulestatus", 1);
			set(s, p, SCHEDULE);
			s.addProperty("schedulesetphone", str(u, "phone"));
			s.addProperty("schedulesetnikname", str(u, "userName"));
			list.add(s);
			return s;
		});
		Route editSchedule = p -> {
			JsonArray list = watch(p).getAsJsonArray("schedules");
			set(item(list, "scheduleid", p.get("scheduleid"), "Schedule"), p, SCHEDULE);
			return "OK";
		};
		routes.put("/device/editchedule.gz", editSchedule);
		routes.put("/device/operatechedule.gz", editSchedule);
		routes.put("/device/delschedule.gz", p -> {
			JsonArray list = watch(p).getAsJsonArray("schedules");
			// one id, or the batch delete's JSON array of ids
			for (String id : p.get("scheduleid").replaceAll("[\\[\\]\\s]", "").split(",")) {
				list.remove(item(list, "scheduleid", id, "Schedule"));
			}
			return "OK";
		});
		// Google's answer shape: the app cuts the address out between formatted_address and geometry
		routes.put("/maps/api/geocode/json", p -> {
			String[] ll = p.get("latlng").split(",");
			double lat = Double.parseDouble(ll[0].trim());
			double lng = Double.parseDouble(ll[1].trim());
			// Google answers with a real street address, but here the address is just the
			// coordinates to four places with hemisphere letters: latlng "52.37,4.89" gives
			// "52.3700 N, 4.8900 E", and "-33.9,-70.6" gives "33.9000 S, 70.6000 W".
			String address = String.format(Locale.US, "%.4f %s, %.4f %s", Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lng), lng < 0 ? "W" : "E");
			// This always returns exactly one result holding only formatted_address and the echoed
			// coordinates. Google's reply can hold several results, each with further fields. Any
			// key or other parameter is ignored here, and a malformed latlng falls to the 400
			// answer in handle.
			return String.format(Locale.US, "{\"results\":[{\"formatted_address\":\"%s\",\"geometry\":{\"location\":{\"lat\":%s,\"lng\":%s}}}],\"status\":\"OK\"}",
					address, lat, lng);
		});
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	/** The one server of this process, pointing the app's settings at it. */
	public static synchronized WatchCloudServer shared() {
		if (shared == null) {
			try {
				shared = new WatchCloudServer(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		Constants.SERVER_ADDRESS = shared.url();
		Constants.googleapis = shared.url() + "/maps/api/geocode/json";
		return shared;
	}

	public static void main(String[] args) throws IOException {
		System.out.println(new WatchCloudServer(args.length > 0 ? Integer.parseInt(args[0]) : Constants.PORT).url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public synchronized void reset() {
		JsonObject seed = JsonParser.parseReader(new InputStreamReader(
				WatchCloudServer.class.getResourceAsStream("/cloud/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		users = seed.getAsJsonArray("users");
		watches = seed.getAsJsonArray("watches");
		codes.clear();
		log.clear();
	}

	/** The last code getverfycode "texted" to this phone. */
	public synchronized String verifyCode(String phone) {
		return codes.get(phone);
	}

	/** One entry per request: "METHOD /path key=value&...". */
	public synchronized List<String> log() {
		return new ArrayList<String>(log);
	}

	private void handle(HttpExchange ex) throws IOException {
		String method = ex.getRequestMethod();
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = params("POST".equals(method)
				? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : ex.getRequestURI().getRawQuery());
		int status = 200;
		String body;
		synchronized (this) {
			log.add(method + " " + path + " " + p.entrySet().stream().map(Object::toString).collect(Collectors.joining("&")));
			Route route = routes.get(path);
			try {
				if (route == null) throw new Failure(404, "Not Found");
				body = route.answer(p).toString();
			} catch (Failure f) {
				status = f.status;
				body = f.getMessage();
			} catch (RuntimeException e) {
				status = 400;
				body = "Bad Request: " + e;
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		ex.getResponseBody().write(bytes);
		ex.close();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		if (query != null && !query.isEmpty()) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
						i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	private JsonObject user(String key, Map<String, String> p) {
		return item(users, key, p.get(key), "User");
	}

	/** The device requests name the watch "watchId" or "watchid". */
	private JsonObject watch(Map<String, String> p) {
		return item(watches, "watchId", p.containsKey("watchId") ? p.get("watchId") : p.get("watchid"), "Watch");
	}

	private static JsonObject item(JsonArray list, String key, String value, String what) {
		JsonObject o = find(list, key, value);
		if (o == null) throw new Failure(404, what + " Not EXIST");
		return o;
	}

	private static JsonObject find(JsonArray list, String key, String value) {
		for (JsonElement e : list) {
			if (str(e.getAsJsonObject(), key).equals(value)) return e.getAsJsonObject();
		}
		return null;
	}

	private static int nextId(JsonArray list, String key) {
		int max = 0;
		for (JsonElement e : list) {
			max = Math.max(max, e.getAsJsonObject().get(key).getAsInt());
		}
		return max + 1;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) ? o.get(key).getAsString() : "";
	}

	/** Copies the parameters that were sent under these names. */
	private static void set(JsonObject o, Map<String, String> p, String... keys) {
		for (String key : keys) {
			if (p.containsKey(key)) o.addProperty(key, p.get(key));
		}
	}

	private static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String key : keys) {
			r.add(key, o.get(key));
		}
		return r;
	}

	/** The device answers that wrap a JSON object in a string beside a status. */
	private static JsonObject status(String key, JsonObject value) {
		JsonObject r = new JsonObject();
		r.addProperty("status", 1);
		r.addProperty(key, value.toString());
		return r;
	}
}
