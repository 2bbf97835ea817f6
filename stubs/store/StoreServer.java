/*
 * Stand-in for the remote book-store servers, which cannot be reached here: a small HTTP server
 * on 127.0.0.1 that answers each store's requests with sample responses in that store's own
 * format. The app reaches it when the system property raltaria.http.base points at it (see
 * app.net.HttpClient): a request for https://HOST/PATH?QUERY then arrives as /HOST/PATH?QUERY.
 * routes.txt, beside this file, maps "HOST/PATH?QUERY" (a regular expression, found anywhere in
 * it; the first line that matches wins) to a sample file in the same folder; anything else
 * answers 404.
 */
package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public final class StoreServer {
	public final HttpServer server;
	private final Path folder;
	private final List<Pattern> patterns = new ArrayList<>();
	private final List<String> files = new ArrayList<>();
	/** Each request received, as HOST/PATH?QUERY, a space and its body. */
	public final List<String> requests = new CopyOnWriteArrayList<>();

	/** Serves the samples in folder on 127.0.0.1:port (0 takes a free port). */
	public StoreServer(Path folder, int port) throws IOException {
		this.folder = folder;
		for (String line : Files.readAllLines(folder.resolve("routes.txt"))) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length == 2 && !line.startsWith("#")) {
				patterns.add(Pattern.compile(parts[0]));
				files.add(parts[1]);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	/** The base URL to put in raltaria.http.base. */
	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String body;
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		String request = exchange.getRequestURI().getRawPath().substring(1);
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			request += "?" + query;
		}
		requests.add(request + " " + body);
		byte[] answer = null;
		for (int i = 0; i < patterns.size() && answer == null; i++) {
			if (patterns.get(i).matcher(request).find()) {
				answer = Files.readAllBytes(folder.resolve(files.get(i)));
			}
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		try (OutputStream out = exchange.getResponseBody()) {
			if (answer != null) {
				out.write(answer);
			}
		}
	}

	/** Runs the stand-in until stopped: java -cp target/classes store.StoreServer [PORT]. */
	public static void main(String[] args) throws IOException {
		StoreServer stores = new StoreServer(Paths.get("stubs/store"), args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println("Store stand-in at " + stores.baseUrl());
	}
}
