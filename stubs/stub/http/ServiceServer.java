// Stand-in for the outside HTTP services (promotion, pay server, help pages, listing, server list).
package stub.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.brironor.utils.Md5Util;
import org.brironor.utils.StreamUtil;

import stub.server.Names;

/**
 * Stand-in for the outside HTTP services the client calls (none is rebuilt), on 127.0.0.1 (port
 * 19891 unless given). The client reaches it through the "host" key of /META-INF/app.properties,
 * which takes the place of each service URL's scheme, host and port. Paths:
 * <ul>
 * <li>/ip: the game-server address list (R.string.ip_url): the address the stand-in game server
 * started here runs on (Server.address; its default 127.0.0.1:19890 when none was);</li>
 * <li>/promoteApp, /markPromote: cross-promotion; the promotions added (none by default), clicks are counted;</li>
 * <li>/iap/index.php: the pay server's receipt check and product list; it lists three in-app
 * products and never confirms a payment;</li>
 * <li>/help/index.php: help pages, a plain HTML page naming the topic asked for;</li>
 * <li>/listing: account listing and scratch-card top-up; a card is never accepted.</li>
 * </ul>
 * Anything else answers 404. Requests are also written to standard output.
 *
 * <pre>java -cp CLASSES stub.http.ServiceServer [port]</pre>
 */
public final class ServiceServer {
	public static final int DEFAULT_PORT = 19891;

	private final HttpServer http;
	final AtomicInteger promoClicks = new AtomicInteger();
	/** The promotions running: productId, title, content, link. */
	final java.util.List<String[]> promotions = new java.util.concurrent.CopyOnWriteArrayList<String[]>();

	private ServiceServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/ip", new ServerListHandler());
		http.createContext("/promoteApp", new PromoteHandler(this));
		http.createContext("/markPromote", new PromoClickHandler(this));
		http.createContext("/iap/index.php", new ReceiptHandler());
		http.createContext("/help/index.php", new HelpHandler());
		http.createContext("/listing", new ListingHandler());
	}

	public static void main(String[] args) throws IOException {
		ServiceServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		System.out.println("stand-in HTTP services on 127.0.0.1:" + server.getPort());
	}

	/** Starts listening (port 0 picks a free one) and returns at once. */
	public static ServiceServer start(int port) throws IOException {
		ServiceServer server = new ServiceServer(port);
		server.http.start();
		return server;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Set-up for runs and tests: a promotion of another app, shown as a list entry. */
	public void addPromotion(int productId, String title, String content, String link) {
		promotions.add(new String[] { String.valueOf(productId), title, content, link });
	}

	/** Clicks on promotions counted by /markPromote. */
	public int getPromoClicks() {
		return promoClicks.get();
	}

	public void stop() {
		http.stop(0);
	}

	/** Query and form parameters together; the form wins on a clash. */
	static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		String body = new String(StreamUtil.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		parse(body, params);
		System.out.println("stub http: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + params.keySet());
		return params;
	}

	private static void parse(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	/** A JSON string literal. */
	static String quote(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : text.toCharArray())
			if (ch == '"' || ch == '\\')
				sb.append('\\').append(ch);
			else if (ch < 0x20)
				sb.append(String.format("\\u%04x", (int) ch));
			else
				sb.append(ch);
		return sb.append('"').toString();
	}

	static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** /ip: one "ip:port" per line. */
	static final class ServerListHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			params(exchange);
			reply(exchange, 200, "text/plain", stub.server.Server.address + "\n");
		}
	}

	/**
	 * /promoteApp: the promotions for a product and device. productId and deviceId are required
	 * (400 without them); the running promotions (none unless added) as a closable list.
	 */
	static final class PromoteHandler implements HttpHandler {
		final ServiceServer server;

		PromoteHandler(ServiceServer server) {
			this.server = server;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> params = params(exchange);
			if (!params.containsKey("productId") || !params.containsKey("deviceId")) {
				reply(exchange, 400, "text/plain", "productId and deviceId required");
				return;
			}
			StringBuilder data = new StringBuilder();
			for (String[] p : server.promotions)
				data.append(data.length() == 0 ? "" : ",").append("{\"productId\":").append(p[0]).append(",\"title\":")
						.append(quote(p[1])).append(",\"content\":").append(quote(p[2]))
						.append(",\"link\":").append(quote(p[3])).append('}');
			reply(exchange, 200, "application/json", "{\"show\":" + (data.length() > 0 ? 1 : 0) + ",\"grid\":"
					+ (data.length() > 0 ? 2 : 1) + ",\"type\":0,\"popupType\":2,\"data\":[" + data + "]}");
		}
	}

	/** /markPromote: counts a click on a promotion (targetId required). */
	static final class PromoClickHandler implements HttpHandler {
		final ServiceServer server;

		PromoClickHandler(ServiceServer server) {
			this.server = server;
		}

		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> params = params(exchange);
			if (!params.containsKey("targetId")) {
				reply(exchange, 400, "text/plain", "targetId required");
				return;
			}
			reply(exchange, 200, "text/plain", String.valueOf(server.promoClicks.incrementAndGet()));
		}
	}

	/**
	 * /iap/index.php: both the product list and the receipt check post one encrypted field (a146,
	 * AES under the key from a172), whose a169 names the request: E118 the product list, answered
	 * code 0 with the game's in-app products; E117 the receipt check. The stand-in takes no
	 * payments: anything else answers code 1 (not confirmed), and a request without a field 400.
	 */
	static final class ReceiptHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> params = params(exchange);
			if (params.isEmpty()) {
				reply(exchange, 400, "text/plain", "no request data");
				return;
			}
			if (decrypt(params.get(Names.ATTRS[146])).contains(Names.ATTRS[169] + "=" + Names.EXT[118] + "&")) {
				reply(exchange, 200, "application/json", "{\"code\":0,\"data\":["
						+ "{\"id\":\"gold_1\",\"title\":\"10K gold\",\"description\":\"10,000 gold\",\"price\":\"$0.99\",\"money\":\"10000\",\"goldtype\":\"0\"},"
						+ "{\"id\":\"gold_2\",\"title\":\"60K gold\",\"description\":\"60,000 gold\",\"price\":\"$4.99\",\"money\":\"60000\",\"goldtype\":\"1\"},"
						+ "{\"id\":\"gold_3\",\"title\":\"150K gold\",\"description\":\"150,000 gold\",\"price\":\"$9.99\",\"money\":\"150000\",\"goldtype\":\"2\"}]}");
				return;
			}
			reply(exchange, 200, "application/json", "{\"code\":1,\"message\":\"Payments are not taken here.\"}");
		}

		/** The field as AesEncryptor wrote it (the IV, then the text), read back; "" when it is not one. */
		private static String decrypt(String field) {
			try {
				byte[] raw = java.util.Base64.getDecoder().decode(field);
				Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
				cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Md5Util.md5(Names.ATTRS[172]).substring(0, 16).getBytes(), "AES"),
						new IvParameterSpec(raw, 0, 16));
				return new String(cipher.doFinal(raw, 16, raw.length - 16), StandardCharsets.UTF_8);
			} catch (Exception e) {
				return "";
			}
		}
	}

	/** /help/index.php?query=topic&amp;lang&amp;color: an HTML page naming the topic, in the colour asked for. */
	static final class HelpHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> params = params(exchange);
			String query = params.get("query");
			if (query == null || query.isEmpty() || "null".equals(query)) {
				reply(exchange, 404, "text/html", "<html><body>No such page</body></html>");
				return;
			}
			String color = params.containsKey("color") ? params.get("color").replaceAll("[^0-9A-Fa-f]", "") : "000000";
			String topic = escape(query.replace('-', ' '));
			reply(exchange, 200, "text/html", "<html><body style=\"color:#" + color + "\"><h3>" + topic
					+ "</h3><p>Help page \"" + escape(query) + "\" (" + escape(String.valueOf(params.get("lang")))
					+ ") is not available on this machine.</p></body></html>");
		}

		private static String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		}
	}

	/**
	 * /listing: with card fields (cardcode, cardserial) a scratch-card top-up, which is never
	 * accepted ("ec" 1); otherwise a listing request, answered "ec" 0. Both need uid and signal.
	 */
	static final class ListingHandler implements HttpHandler {
		@Override
		public void handle(HttpExchange exchange) throws IOException {
			Map<String, String> params = params(exchange);
			if (!params.containsKey("uid") || !params.containsKey("signal")) {
				reply(exchange, 400, "text/plain", "uid and signal required");
				return;
			}
			reply(exchange, 200, "application/json", params.containsKey("cardcode")
					? "{\"ec\":1,\"msg\":\"The card was not accepted.\"}" : "{\"ec\":0,\"msg\":\"\"}");
		}
	}
}
