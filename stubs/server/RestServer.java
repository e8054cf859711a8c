/* Stand-in for the app's own server (restserver.php): records each payment registration. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RestServer {
	/** The payment registrations, each "method username imei", oldest first */
	public static final List<String> registrations = Collections.synchronizedList(new ArrayList<>());
	private static HttpServer server;

	/** Starts the server on this machine at the port of the app's server url, once. */
	public static synchronized void start(String url) throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(url).getPort()), 0);
		server.createContext("/restserver.php", exchange -> {
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			String method = query.get("method");
			if (!"paymentPaid".equals(method) && !"paymentPaidSamsung".equals(method)) {
				answer(exchange, 400, "unknown method " + method);
				return;
			}
			String registration = method + " " + query.get("username") + " " + query.get("imei");
			registrations.add(registration);
			answer(exchange, 200, registration);
		});
		server.start();
	}

	/** @return the parameters of a query string or form body */
	static Map<String, String> parse(String query) {
		Map<String, String> parameters = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return parameters;
	}

	static void answer(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
