/*
 * Stand-in for graph.qq.com's org binding query (/org/bind/query): not that server. An HTTPS
 * server that answers from a bindings file (lines "appid org_id word_id guild_openid"):
 * {"ret":0,"guild_openid":...} when bound, {"ret":31001,...} when not. A query without appid is
 * refused through trpc-ret, one without openid or openkey through trpc-func-ret (both with
 * trpc-error-msg), one without org_id or word_id with HTTP 400.
 * Run: java stubs/graph/BindQueryServer.java [port keystore password bindings]
 * (defaults 443 target/graph.p12 changeit stubs/graph/bindings.txt); hosts beside it points
 * graph.qq.com here.
 */
package graph;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BindQueryServer {
	public static final int RET_NOT_BOUND = 31001;
	public static final int TRPC_RET_NO_APPID = 2;
	public static final int TRPC_FUNC_RET_NO_LOGIN = 100001;

	public static void main(String[] args) throws Exception {
		String[] a = args.length == 4 ? args : new String[] {"443", "target/graph.p12", "changeit", "stubs/graph/bindings.txt"};
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(a[1])) {
			keys.load(in, a[2].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, a[2].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		// Unlike graph.qq.com, which is reachable over the internet, this binds to loopback only,
		// so only clients on this machine can query it.
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(a[0])), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/org/bind/query", exchange -> answer(exchange, a[3]));
		server.start();
		System.out.println("graph.qq.com stand-in listening on port " + a[0]);
	}

	private static void answer(HttpExchange exchange, String bindings) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String item : query == null ? new String[0] : query.split("&")) {
			String[] kv = item.split("=", 2);
			q.put(kv[0], kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		String body = "";
		int status = 200;
		if (empty(q.get("appid"))) {
			refuse(exchange, "trpc-ret", TRPC_RET_NO_APPID, "appid is required");
		} else if (empty(q.get("openid")) || empty(q.get("openkey"))) {
			refuse(exchange, "trpc-func-ret", TRPC_FUNC_RET_NO_LOGIN, "openid and openkey are required");
		} else if (empty(q.get("org_id")) || empty(q.get("word_id"))) {
			status = 400;
		} else {
			body = "{\"ret\":" + RET_NOT_BOUND + ",\"msg\":\"org is not bound\"}";
			for (String line : Files.readAllLines(Paths.get(bindings))) {
				String[] f = line.trim().split("\\s+");
				if (f.length == 4 && f[0].equals(q.get("appid")) && f[1].equals(q.get("org_id")) && f[2].equals(q.get("word_id"))) {
					body = "{\"ret\":0,\"msg\":\"ok\",\"guild_openid\":\"" + f[3] + "\"}";
				}
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void refuse(HttpExchange exchange, String header, int code, String message) {
		exchange.getResponseHeaders().set(header, String.valueOf(code));
		exchange.getResponseHeaders().set("trpc-error-msg", message);
	}

	private static boolean empty(String value) {
		return value == null || value.isEmpty();
	}
}
