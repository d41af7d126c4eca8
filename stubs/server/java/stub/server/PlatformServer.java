/*
 * Stand-in of the platform's server: a plain stand-in, for running and testing the SDK on this
 * machine, of the mobile API (ConfigGet, UserCheck), the sandbox login, the OpenSocial payment and
 * makeRequest APIs, the page view and the platform's web pages, all kept in memory. Point the SDK
 * at it with -Dcom.galratix.games.api.baseUrl=<getBaseUrl()>.
 *
 * Start by hand: java stub.server.PlatformServer <port> <loginId:password:uniqueId:secureId>...
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PlatformServer {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private static final class User {
		String loginId, password, uniqueId, secureId, userId;
		volatile boolean registered;
		String oauthToken, oauthTokenSecret, securityToken;
	}

	private static final class Payment {
		String id, userId;
		int amount;
		JsonArray items;
		volatile boolean paid;
	}

	/** An answer other than 200, with its message. */
	private static final class Failure extends RuntimeException {
		final int status;

		Failure(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	private final Map<String, User> users = new ConcurrentHashMap<>();
	private final Map<String, Payment> payments = new ConcurrentHashMap<>();
	private final AtomicInteger sequence = new AtomicInteger(1000);
	private final AtomicInteger pageViews = new AtomicInteger();
	private final HttpClient relayClient = HttpClient.newHttpClient();
	private volatile String consumerKey, consumerSecret;
	private volatile boolean adult;
	private HttpServer server;
	private ExecutorService executor;

	public static void main(String[] args) throws IOException {
		PlatformServer server = new PlatformServer();
		for (int i = 1; i < args.length; i++) {
			String[] user = args[i].split(":", 4);
			server.addSandboxUser(user[0], user[1], user[2], user[3]);
		}
		server.start(Integer.parseInt(args[0]));
		System.out.println("Platform stand-in at " + server.getBaseUrl()
				+ " (-Dcom.galratix.games.api.baseUrl=" + server.getBaseUrl() + ")");
	}

	/** A sandbox user; its profile is not registered until its profile page registers it. */
	public void addSandboxUser(String loginId, String password, String uniqueId, String secureId) {
		User user = new User();
		user.loginId = loginId;
		user.password = password;
		user.uniqueId = uniqueId;
		user.secureId = secureId;
		user.userId = String.valueOf(sequence.incrementAndGet());
		users.put(loginId, user);
	}

	/** When set, requests must carry this consumer key and a valid HMAC-SHA1 signature; otherwise any non-empty key passes. */
	public void setConsumer(String key, String secret) {
		consumerKey = key;
		consumerSecret = secret;
	}

	/** ConfigGet answers the adult site instead of the general one. */
	public void setAdult(boolean adult) {
		this.adult = adult;
	}

	public int getPageViewCount() {
		return pageViews.get();
	}

	/** @return the bound port; 0 binds any free one */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Several threads: makeRequest relays to this same server.
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			// URLs it answers are on the host the client used.
			String base = "http://" + ex.getRequestHeaders().getFirst("Host");
			Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
			if (path.equals("/mobile/config/get")) {
				configGet(ex, base, query);
			} else if (path.equals("/mobile/user/check")) {
				userCheck(ex, base, query);
			} else if (path.equals("/sandbox/login")) {
				login(ex);
			} else if (path.equals("/pv")) {
				pageViews.incrementAndGet();
				send(ex, 204, null, "");
			} else if (path.equals("/social/payment/@me/@self/@app")) {
				createPayment(ex, base, query);
			} else if (path.equals("/social/makeRequest")) {
				makeRequest(ex, base);
			} else if (path.equals("/echo")) {
				sendJson(ex, 200, Map.of("method", ex.getRequestMethod(), "query", String.valueOf(ex.getRequestURI().getRawQuery()), "body", readBody(ex)));
			} else if (path.equals("/web/profile")) {
				profilePage(ex);
			} else if (path.startsWith("/web/payment/")) {
				paymentPage(ex, path.substring("/web/payment/".length()));
			} else if (path.matches("/web/(point|setting|inquiry|community|rule)")) {
				send(ex, 200, "text/html", page(path.substring(5), button("Close", "close", "{response_code:'ok'}")));
			} else {
				throw new Failure(404, "Not found: " + path);
			}
		} catch (Failure f) {
			sendJson(ex, f.status, Map.of("code", "ERROR", "errorNumber", f.status, "errorMessage", f.getMessage()));
		} catch (Exception e) {
			sendJson(ex, 500, Map.of("code", "ERROR", "errorNumber", 500, "errorMessage", String.valueOf(e)));
		}
	}

	private void configGet(HttpExchange ex, String base, Map<String, String> query) throws Exception {
		authorize(ex, base, query, false);
		Map<String, Object> result = Map.of(
				"site", adult ? "adult" : "general",
				"titles", Map.of("profile", "Profile", "point", "Points", "setting", "Settings", "inquiry", "Inquiry"),
				"webView", Map.of("profile", base + "/web/profile", "point", base + "/web/point",
						"setting", base + "/web/setting", "inquiry", base + "/web/inquiry"),
				"portalApp", Map.of("community", base + "/web/community", "rule", base + "/web/rule"),
				"socialApi", base + "/social");
		sendJson(ex, 200, Map.of("code", "OK", "result", result));
	}

	private void userCheck(HttpExchange ex, String base, Map<String, String> query) throws Exception {
		authorize(ex, base, query, false);
		User user = byUniqueId(query.get("uniqueId"));
		if (user == null) {
			sendJson(ex, 200, Map.of("code", "ERROR", "errorNumber", 1001, "errorMessage", "Unknown user."));
		} else if (!user.registered) {
			sendJson(ex, 200, Map.of("code", "ERROR", "errorNumber", 2000, "errorMessage", "Profile is not registered."));
		} else {
			sendJson(ex, 200, Map.of("code", "OK", "result", Map.of("userId", user.userId, "securityToken", user.securityToken,
					"oauthToken", user.oauthToken, "oauthTokenSecret", user.oauthTokenSecret)));
		}
	}

	private void login(HttpExchange ex) throws IOException {
		JsonObject in = readJson(ex);
		User user = users.get(string(in, "loginId"));
		if (user != null && user.password.equals(string(in, "password"))) {
			sendJson(ex, 200, Map.of("eventResult", true, "entity", Map.of("uniqueId", user.uniqueId, "secureId", user.secureId)));
		} else {
			sendJson(ex, 200, Map.of("eventResult", false));
		}
	}

	private void createPayment(HttpExchange ex, String base, Map<String, String> query) throws Exception {
		User user = authorize(ex, base, query, true);
		JsonElement items = readJson(ex).get("items");
		if (items == null || !items.isJsonArray() || items.getAsJsonArray().isEmpty()) {
			throw new Failure(400, "items must not be empty.");
		}
		Payment payment = new Payment();
		for (JsonElement element : items.getAsJsonArray()) {
			JsonObject item = element.getAsJsonObject();
			int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 0;
			int unitPrice = item.has("unitPrice") ? item.get("unitPrice").getAsInt() : -1;
			if (string(item, "itemId") == null || quantity < 1 || unitPrice < 0) {
				throw new Failure(400, "Each item needs an itemId, a unitPrice of 0 or more and a quantity of 1 or more.");
			}
			payment.amount += quantity * unitPrice;
		}
		payment.id = String.valueOf(sequence.incrementAndGet());
		payment.userId = user.userId;
		payment.items = items.getAsJsonArray();
		payments.put(payment.id, payment);
		sendJson(ex, 200, Map.of("paymentId", payment.id, "status", "unpaid", "amount", payment.amount,
				"transactionUrl", base + "/web/payment/" + payment.id));
	}

	/** Relays the request, naming the user as opensocial_viewer_id; only URLs on this server. */
	private void makeRequest(HttpExchange ex, String base) throws Exception {
		JsonObject in = readJson(ex);
		User user = byUniqueId(string(in, "uniqueId"));
		if (user == null || !user.registered || !user.securityToken.equals(string(in, "securityToken"))) {
			throw new Failure(401, "Invalid security token.");
		}
		String url = string(in, "url");
		if (url == null || !url.startsWith(base + "/")) {
			throw new Failure(400, "Only URLs on " + base + " are relayed.");
		}
		boolean post = "POST".equals(string(in, "method"));
		String body = string(in, "body");
		URI uri = URI.create(url + (url.contains("?") ? "&" : "?") + "opensocial_viewer_id=" + encode(user.userId));
		HttpRequest.Builder relay = HttpRequest.newBuilder(uri);
		relay = post ? relay.POST(HttpRequest.BodyPublishers.ofString(body == null ? "" : body)) : relay.GET();
		HttpResponse<String> answer = relayClient.send(relay.build(), HttpResponse.BodyHandlers.ofString());
		sendJson(ex, 200, Map.of("status", answer.statusCode(), "body", answer.body()));
	}

	private void profilePage(HttpExchange ex) throws IOException {
		User user = cookieUser(ex);
		if (ex.getRequestMethod().equals("POST")) {
			register(user);
			send(ex, 200, "text/html", page("Profile registered",
					"<script>dmm.execute('setUserId', JSON.stringify({user_id:'" + user.userId + "'}));</script>"
							+ button("Back to the game", "close", "{response_code:'ok'}")));
		} else if (user.registered) {
			send(ex, 200, "text/html", page("Profile", "<p>Registered.</p>" + button("Close", "close", "{response_code:'ok'}")));
		} else {
			send(ex, 200, "text/html", page("Profile registration", "<p>" + escape(user.loginId) + "</p>"
					+ "<form method='post' action='/web/profile'><button type='submit'>Register</button></form>"
					+ button("Cancel", "close", "{response_code:'cancel'}")));
		}
	}

	private void paymentPage(HttpExchange ex, String id) throws IOException {
		User user = cookieUser(ex);
		Payment payment = payments.get(id);
		if (payment == null || !payment.userId.equals(user.userId)) {
			throw new Failure(404, "Unknown payment: " + id);
		}
		if (ex.getRequestMethod().equals("POST")) {
			payment.paid = true;
		}
		if (payment.paid) {
			send(ex, 200, "text/html", page("Payment complete", button("Back to the game", "close", "{response_code:'ok'}")));
			return;
		}
		StringBuilder items = new StringBuilder("<ul>");
		for (JsonElement item : payment.items) {
			items.append("<li>").append(escape(item.getAsJsonObject().get("itemId").getAsString())).append(" x ")
					.append(item.getAsJsonObject().get("quantity").getAsInt()).append("</li>");
		}
		send(ex, 200, "text/html", page("Payment", items + "</ul><p>Total: " + payment.amount + "</p>"
				+ "<form method='post' action='/web/payment/" + id + "'><button type='submit'>Pay</button></form>"
				+ button("Cancel", "close", "{response_code:'cancel'}")));
	}

	private synchronized void register(User user) {
		if (!user.registered) {
			user.oauthToken = UUID.randomUUID().toString();
			user.oauthTokenSecret = UUID.randomUUID().toString();
			user.securityToken = UUID.randomUUID().toString();
			user.registered = true;
		}
	}

	/** The user of the unique_id and secure_id cookies that the SDK's web view sets. */
	private User cookieUser(HttpExchange ex) {
		Map<String, String> cookies = new HashMap<>();
		for (String cookie : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";")) {
			String[] pair = cookie.trim().split("=", 2);
			cookies.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		User user = byUniqueId(cookies.get("unique_id"));
		if (user == null || !user.secureId.equals(cookies.get("secure_id"))) {
			throw new Failure(401, "Not signed in.");
		}
		return user;
	}

	private User byUniqueId(String uniqueId) {
		return users.values().stream().filter(u -> u.uniqueId.equals(uniqueId)).findFirst().orElse(null);
	}

	/**
	 * Checks the OAuth 1.0 Authorization header: the consumer key, the token (a 3-legged request
	 * must carry one this server issued) and, when the consumer secret is known, the signature.
	 *
	 * @return the token's user, or null for a 2-legged request
	 */
	private User authorize(HttpExchange ex, String base, Map<String, String> query, boolean threeLegged) throws Exception {
		String header = ex.getRequestHeaders().getFirst("Authorization");
		if (header == null || !header.startsWith("OAuth ")) {
			throw new Failure(401, "No OAuth Authorization header.");
		}
		Map<String, String> oauth = new HashMap<>();
		Matcher matcher = OAUTH_PARAM.matcher(header);
		while (matcher.find()) {
			oauth.put(matcher.group(1), URLDecoder.decode(matcher.group(2), StandardCharsets.UTF_8));
		}
		String key = oauth.get("oauth_consumer_key");
		if (key == null || key.isEmpty() || (consumerKey != null && !consumerKey.equals(key))) {
			throw new Failure(401, "Unknown consumer key.");
		}
		String token = oauth.get("oauth_token");
		User user = (token == null) ? null
				: users.values().stream().filter(u -> token.equals(u.oauthToken)).findFirst().orElseThrow(() -> new Failure(401, "Unknown OAuth token."));
		if (threeLegged && (user == null || !user.userId.equals(query.get("xoauth_requestor_id")))) {
			throw new Failure(401, "A user's OAuth token and xoauth_requestor_id are required.");
		}
		if (consumerSecret != null) {
			List<String[]> params = new ArrayList<>();
			oauth.forEach((k, v) -> {
				if (!k.equals("oauth_signature") && !k.equals("realm")) {
					params.add(new String[]{encode(k), encode(v)});
				}
			});
			query.forEach((k, v) -> params.add(new String[]{encode(k), encode(v)}));
			params.sort(Comparator.comparing((String[] p) -> p[0]).thenComparing(p -> p[1]));
			String normalized = params.stream().map(p -> p[0] + "=" + p[1]).collect(Collectors.joining("&"));
			String baseString = ex.getRequestMethod() + "&" + encode(base.toLowerCase() + ex.getRequestURI().getRawPath()) + "&" + encode(normalized);
			Mac mac = Mac.getInstance("HmacSHA1");
			String signingKey = encode(consumerSecret) + "&" + encode(user == null ? "" : user.oauthTokenSecret);
			mac.init(new SecretKeySpec(signingKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			String expected = Base64.getEncoder().encodeToString(mac.doFinal(baseString.getBytes(StandardCharsets.UTF_8)));
			if (!expected.equals(oauth.get("oauth_signature"))) {
				throw new Failure(401, "Invalid OAuth signature.");
			}
		}
		return user;
	}

	/** RFC 3986 percent-encoding, as OAuth 1.0 signs with. */
	private static String encode(String value) {
		return URLEncoder.encode(value, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	private static Map<String, String> parseForm(String raw) {
		Map<String, String> map = new HashMap<>();
		if (raw != null && !raw.isEmpty()) {
			for (String pair : raw.split("&")) {
				String[] kv = pair.split("=", 2);
				map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return map;
	}

	private static String readBody(HttpExchange ex) throws IOException {
		return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static JsonObject readJson(HttpExchange ex) throws IOException {
		try {
			return JsonParser.parseString(readBody(ex)).getAsJsonObject();
		} catch (RuntimeException e) {
			throw new Failure(400, "The body must be a JSON object.");
		}
	}

	private static String string(JsonObject json, String name) {
		JsonElement element = json.get(name);
		return (element == null || element.isJsonNull()) ? null : element.getAsString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset='utf-8'><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + body + "</body></html>";
	}

	/** A button calling the SDK's JavaScript interface: dmm.execute(command, jsonString). */
	private static String button(String label, String command, String parameters) {
		return "<button onclick=\"dmm.execute('" + command + "', JSON.stringify(" + parameters + "))\">" + label + "</button>";
	}

	private static void sendJson(HttpExchange ex, int status, Object json) throws IOException {
		send(ex, status, "application/json; charset=utf-8", GSON.toJson(json));
	}

	private static void send(HttpExchange ex, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (contentType != null) {
			ex.getResponseHeaders().set("Content-Type", contentType.contains("html") ? contentType + "; charset=utf-8" : contentType);
		}
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
