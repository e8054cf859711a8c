/* Stand-in for Twitter's API as twitter4j calls it: OAuth tokens and status updates. */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import twitter4j.JSONObject;
import twitter4j.conf.ConfigurationContext;

public class TwitterServer {
	/** The statuses posted, oldest first */
	public static final List<String> statuses = Collections.synchronizedList(new ArrayList<>());
	private static HttpServer server;
	private static int tokens = 0;

	/** Starts the server on this machine at the port of twitter4j's configured REST address, once. */
	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		int port = URI.create(ConfigurationContext.getInstance().getRestBaseURL()).getPort();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		// Any /oauth/ request gets fresh numbered tokens without a signature check, unlike
		// Twitter, which rejects badly signed requests.
		server.createContext("/oauth/", exchange -> {
			int token;
			synchronized (TwitterServer.class) {
				token = ++tokens;
			}
			String answer = "oauth_token=token" + token + "&oauth_token_secret=secret" + token;
			if (exchange.getRequestURI().getPath().endsWith("access_token")) {
				answer += "&user_id=" + token + "&screen_name=user" + token;
			}
			RestServer.answer(exchange, 200, answer);
		});
		server.createContext("/1.1/statuses/update.json", exchange -> {
			String status = RestServer.parse(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8)).get("status");
			synchronized (statuses) {
				if (statuses.contains(status)) {
					RestServer.answer(exchange, 403,
							"{\"errors\":[{\"code\":187,\"message\":\"Status is a duplicate.\"}]}");
					return;
				}
				statuses.add(status);
				// The id is the list position from 1, not Twitter's large unique id.
				RestServer.answer(exchange, 200, new JSONObject().put("id", statuses.size())
						.put("text", status).toString());
			}
		});
		server.start();
	}
}
