// Stand-in for every server the app talks to (stubs/hosts maps their host names to 127.0.0.1):
// the v2 JSON API, the old AES chat-room API, the eyekey face API and the plain files (uploads,
// ads, the about page, the update package). One HTTPS server on 127.0.0.1:443, routed by path; its key
// pair is the keystore that -Djavax.net.ssl.keyStore and -Djavax.net.ssl.keyStorePassword name (the pom
// generates it into target/).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class StandInServer {

	/** One HTTP request, parsed. */
	static class Request {
		String method, path, token, contentType = "", body = "";
		/** Query and form (or multipart text) parameters. */
		final Map<String, String> params = new HashMap<>();
		final Map<String, byte[]> files = new HashMap<>();
		final Map<String, String> fileNames = new HashMap<>();

		String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}
	}

	/** An answer: status, content type and bytes. */
	static class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(String type, String text) {
			return new Reply(200, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static HttpsServer server;
	private static final V2Api v2 = new V2Api();
	private static final ChatRoomApi chatRooms = new ChatRoomApi();
	private static final EyeKeyApi eyeKey = new EyeKeyApi();

	public static synchronized void start() {
		if (server != null) {
			return;
		}
		try {
			server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (IOException | NoSuchAlgorithmException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:443", e);
		}
		server.createContext("/", StandInServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "standin-http");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		System.out.println("stand-in server on https://127.0.0.1:443");
		Thread.currentThread().join();
	}

	private static void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			Request req = parse(ex);
			synchronized (Store.get()) {
				reply = route(req);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply.body);
		}
	}

	private static Reply route(Request req) {
		String p = req.path;
		if (p.startsWith("/v2/")) {
			return Reply.text("application/json", v2.handle(req));
		}
		if (p.startsWith("/files/")) {
			byte[] data = Store.get().files.get(p.substring("/files/".length()));
			if (data == null) {
				return new Reply(404, "text/plain", new byte[0]);
			}
			String type = p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") ? "image/jpeg"
					: p.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
			return new Reply(200, type, data);
		}
		if (p.equals("/AboutUs.html")) {
			return Reply.text("text/html", "<html><head><meta charset=\"utf-8\"><title>关于脸币</title></head><body>"
					+ "<h3>关于脸币</h3><p>脸币是应用内的积分：每天签到得" + Store.SIGN_FM + "脸币，每邀请一位好友注册得"
					+ Store.INVITE_FM + "脸币；脸币可用于下单和转账。</p></body></html>");
		}
		if (p.startsWith("/face/") || p.startsWith("/People/") || p.startsWith("/Crowd/") || p.startsWith("/FaceGather/")
				|| p.startsWith("/Info/")) {
			return Reply.text("application/json", eyeKey.handle(req));
		}
		String answer = chatRooms.handle(req);
		return answer == null ? new Reply(404, "text/plain", new byte[0]) : Reply.text("text/plain", answer);
	}

	private static Request parse(HttpExchange ex) throws IOException {
		Request req = new Request();
		req.method = ex.getRequestMethod();
		req.token = ex.getRequestHeaders().getFirst("Token");
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		req.contentType = type == null ? "" : type;
		// eyekey paths start with "//", which java.net.URI reads as an authority: use the raw text.
		String target = ex.getRequestURI().toString();
		int q = target.indexOf('?');
		req.path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/");
		if (q >= 0) {
			parseForm(target.substring(q + 1), req.params);
		}
		byte[] body = readAll(ex.getRequestBody());
		if (req.contentType.startsWith("multipart/form-data")) {
			parseMultipart(body, req);
		} else {
			req.body = new String(body, StandardCharsets.UTF_8);
			if (!req.contentType.startsWith("application/json")) {
				parseForm(req.body, req.params);
			}
		}
		return req;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static void parseForm(String text, Map<String, String> into) {
		if (text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s; // eyekey image urls are sent unencoded
		}
	}

	/** multipart/form-data: text parts go to params, parts with a filename to files. */
	private static void parseMultipart(byte[] body, Request req) {
		String boundary = req.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the delimiter
			int next = indexOf(body, delimiter, start);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
			int dataStart = headersEnd + 4, dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
			String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=")) {
				req.files.put(name, data);
				req.fileNames.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
			} else {
				req.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
