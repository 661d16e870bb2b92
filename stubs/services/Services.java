// Stand-in for the update files API and the stats server, which can't be reached from here; not their code.
// Run: java stubs/services/Services.java <port> <folder>   (port 0 takes a free one; the port is printed)
// GET /servermods/files?projectIds=<id> lists the .jar files in <folder>, the newest last, each with its name
// (the file name less .jar, such as "ArcaneEnchants v1.1") and downloadUrl; GET /files/<file> downloads one;
// POST /plugin/<name> takes a stats report and prints it.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;

public class Services {
	public static void main(String[] args) throws IOException {
		File folder = new File(args[1]);
		folder.mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/servermods/files", exchange -> {
			File[] files = folder.listFiles((dir, name) -> name.endsWith(".jar"));
			Arrays.sort(files, Comparator.comparingLong(File::lastModified).thenComparing(File::getName));
			StringBuilder json = new StringBuilder();
			for (File file : files){
				String name = file.getName();
				json.append(json.length() == 0 ? "[" : ",").append("{\"name\":\"").append(name, 0, name.length() - 4)
					.append("\",\"downloadUrl\":\"").append(base).append("/files/")
					.append(URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20")).append("\"}");
			}
			answer(exchange, 200, (json.length() == 0 ? "[]" : json + "]").getBytes(StandardCharsets.UTF_8));
		});
		server.createContext("/files/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring("/files/".length()));
			answer(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
		});
		server.createContext("/plugin/", exchange -> {
			String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			System.out.println("Report for " + exchange.getRequestURI().getPath().substring("/plugin/".length()) + ": " + report);
			answer(exchange, 200, "OK".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		System.out.println("Listening on port " + server.getAddress().getPort());
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()){
			out.write(body);
		}
	}
}
