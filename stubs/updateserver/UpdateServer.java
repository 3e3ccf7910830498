package updateserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's whitelist update server (http://updates.example/whitelist/), which can't
 * be had here. It serves the files of a folder by the request's path on 127.0.0.1; the app reaches
 * it through the JVM's http.proxyHost=127.0.0.1 and http.proxyPort=<port>, so requests arrive with
 * the whole URL, of which only the path is used.
 * Run: java stubs/updateserver/UpdateServer.java stubs 8080
 */
public class UpdateServer {

	public static HttpServer start(Path folder, int port) throws IOException {
		Path root = folder.toAbsolutePath().normalize();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
		System.out.println("serving " + args[0] + " on 127.0.0.1:" + server.getAddress().getPort());
	}
}
