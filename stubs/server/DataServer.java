/*
 * Stand-in for the exhibition's data server, which cannot be had here. It answers the two POSTs
 * that the app makes (UrlMessage.HttpUrl1 and HttpUrl2) on 127.0.0.1, with the records of the
 * data files in the folder it is given (exhibitor.txt, news.txt: one record a line, fields joined
 * by '|'), joined by '$' as the app splits them. The files are read on each request. Anything
 * else gets 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DataServer
{
	private final HttpServer server;
	private final File folder;

	/** Starts on a free port of 127.0.0.1, serving the data files in folder. */
	public DataServer(File folder) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** UrlMessage.HttpUrl1 on this server. */
	public String exhibitorUrl() {
		return base() + "/exhibitor.do?method=exhibitorlist&B_ID=0";
	}

	/** UrlMessage.HttpUrl2 on this server. */
	public String newsUrl() {
		return base() + "/news.do?method=newslist&News_ID==0";
	}

	public void stop() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		String file = null;
		if ("POST".equals(exchange.getRequestMethod())) {
			if (path.equals("/exhibitor.do") && query.startsWith("method=exhibitorlist")) {
				file = "exhibitor.txt";
			} else if (path.equals("/news.do") && query.startsWith("method=newslist")) {
				file = "news.txt";
			}
		}
		exchange.getRequestBody().readAllBytes();
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		List<String> records = new ArrayList<String>();
		for (String line : Files.readAllLines(new File(folder, file).toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty()) {
				records.add(line.trim());
			}
		}
		byte[] body = String.join("$", records).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
