// Stand-in for the app's backend server and the crash-report service; in-memory, runs on loopback only.
// Answers {"code":"40000","resobj":...} on success. Failure codes: 40001 account taken,
// 40002 wrong account or password, 40003 no such account, 40004 no location stored for the account.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BackendServer {
	private static final String[] LOCATION_FIELDS = { "account", "type", "latitude", "longitude", "phone", "addr", "operatortime" };
	private static String url;
	// account -> {password, mname, sex}
	private static final Map<String, String[]> accounts = new HashMap<>();
	private static final List<JSONObject> locations = new ArrayList<>();
	// request_id -> crash body
	private static final Map<String, String> crashes = new LinkedHashMap<>();

	public static synchronized String start() {
		if (url == null) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
				server.createContext("/", BackendServer::handle);
				server.start();
				url = "http://127.0.0.1:" + server.getAddress().getPort();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("companion.http_url", url);
			System.setProperty("fir.crash_url", url + "/crash");
		}
		return url;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status = 200;
		String out;
		synchronized (BackendServer.class) {
			try {
				out = answer(ex.getRequestURI().getPath(), body);
			} catch (JSONException e) {
				status = 400;
				out = "{\"errors\":\"bad json\"}";
			}
		}
		if (out == null) {
			status = 404;
			out = "{\"errors\":\"not found\"}";
		}
		byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static String answer(String path, String body) throws JSONException {
		if (path.equals("/crash")) {
			String id = new JSONObject(body).optString("request_id");
			if (crashes.containsKey(id))
				return "{\"errors\":\"request_id repeated\"}";
			crashes.put(id, body);
			return "{\"status\":\"ok\"}";
		}
		Map<String, String> p = form(body);
		String account = p.get("account");
		String[] user = accounts.get(account);
		switch (path) {
		case "/appmember/regist.ph":
			if (user != null)
				return result("40001", null);
			accounts.put(account, new String[] { p.get("password"), p.get("mname"), p.get("sex") });
			return result("40000", null);
		case "/appmember/login.ph":
			if (user == null || !Objects.equals(user[0], p.get("password")))
				return result("40002", null);
			return result("40000", new JSONObject().put("account", account).put("mname", user[1]).put("sex", user[2]));
		case "/appmember/updatePassword.ph":
			if (user == null)
				return result("40003", null);
			user[0] = p.get("passwordNew");
			return result("40000", null);
		case "/appmember/selectByAccount.ph":
			if (user == null)
				return result("40003", null);
			return result("40000", new JSONObject().put("account", account).put("mname", user[1]));
		case "/applocationdata/insert.ph":
			JSONObject record = new JSONObject();
			for (String f : LOCATION_FIELDS)
				record.put(f, p.get(f));
			locations.add(record);
			return result("40000", null);
		case "/applocationdata/selectNewByCreatetime.ph":
			for (int i = locations.size() - 1; i >= 0; i--)
				if (locations.get(i).optString("account").equals(account))
					return result("40000", locations.get(i));
			return result("40004", null);
		}
		return null;
	}

	private static String result(String code, JSONObject resobj) throws JSONException {
		return new JSONObject().put("code", code).put("resobj", resobj == null ? JSONObject.NULL : resobj).toString();
	}

	private static Map<String, String> form(String body) {
		Map<String, String> m = new HashMap<>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0)
				m.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return m;
	}
}
