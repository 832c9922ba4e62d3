/*
 * Stand-in for the platform's backend, which can't be had here: the lending API host
 * (http://wap.lending-app.example/api/...) and the update host (http://api.server.example/api/).
 * A JDK HTTP server on the loopback address, port 0, started in-process by tests and the start
 * command. start() points the JVM's http.proxyHost/http.proxyPort at it, so the app's unchanged
 * absolute URLs reach it; it answers by path: /api/<endpoint> (Backend), /img/... (PNG images it
 * draws, uploaded avatars, invite QR codes), /page/... (simple HTML pages), /download/....
 */
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {
	private static StubServer running;

	private final HttpServer http;
	private final SmsOutbox sms = new SmsOutbox();
	private final Backend backend = new Backend(sms);
	private final Map<String, Object[]> faults = new java.util.concurrent.ConcurrentHashMap<>();

	/** Starts the server once per JVM (class loader) and returns it; points the HTTP proxy settings at it. */
	public static synchronized StubServer start() {
		if (running == null) {
			try {
				running = new StubServer();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", Integer.toString(running.port()));
		return running;
	}

	/** The stand-in SMS outbox: lastCode(phone) gives the code last sent to a number. */
	public static SmsOutbox smsOutbox() {
		return start().sms;
	}

	/** Back to the seed: no members, orders, codes or read marks; products as seeded; the clock undone. */
	public static void reset() {
		start().backend.reset();
		running.sms.clear();
		running.faults.clear();
	}

	/** Publishes new content for one seed part (e.g. "version", "link_banners"), as the operator would; reset() undoes it. */
	public static void publish(String key, String json) {
		start().backend.publish(key, json);
	}

	/**
	 * Until reset(), /api/endpoint answers after waitMillis, and with this status and body instead of the
	 * backend's reply unless body is null (a failing, broken or slow server).
	 */
	public static void fault(String endpoint, int status, String body, long waitMillis) {
		start().faults.put(endpoint, new Object[] {status, body, waitMillis});
	}

	/** The feedback texts (ly.do) the server has stored for a member, oldest first. */
	public static java.util.List<String> feedback(String account) {
		return start().backend.feedback(account);
	}

	/** Moves the server's clock on by whole days, so interest accrues and orders mature. */
	public static void advanceDays(int days) {
		start().backend.advanceDays(days);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	private StubServer() throws IOException {
		System.setProperty("java.awt.headless", "true");
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		System.out.println("[stub server] backend stand-in on port " + port());
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new HashMap<>();
			Map<String, byte[]> files = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params, files);
			} else {
				parse(new String(body, StandardCharsets.UTF_8), params);
			}
			Object[] fault = path.startsWith("/api/") ? faults.get(path.substring(5)) : null;
			if (fault != null) {
				Thread.sleep((Long) fault[2]);
			}
			if (fault != null && fault[1] != null) {
				send(ex, (Integer) fault[0], "text/html; charset=utf-8", ((String) fault[1]).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/api/")) {
				String json = backend.call(path.substring(5), params, files);
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/img/head/")) {
				byte[] head = backend.headPicture(path.substring(10));
				send(ex, 200, head != null && head.length > 1 && (head[0] & 0xff) == 0xff ? "image/jpeg" : "image/png",
						head != null ? head : picture("head", 120, 120));
			} else if (path.startsWith("/img/ewm/")) {
				String link = backend.inviteLink(path.substring(9).replace(".png", ""));
				send(ex, link == null ? 404 : 200, "image/png", link == null ? new byte[0] : qr(link));
			} else if (path.startsWith("/img/")) {
				String name = path.substring(5).replace(".png", "");
				boolean wide = name.contains("banner");
				send(ex, 200, "image/png", picture(name, wide ? 640 : 200, wide ? 240 : 200));
			} else if (path.startsWith("/page/")) {
				String[] page = backend.page(path.substring(6), params);
				String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
						+ "<title>" + page[0] + "</title></head><body><h3>" + page[0] + "</h3><p>" + page[1] + "</p></body></html>";
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/download/")) {
				send(ex, 200, "text/plain; charset=utf-8",
						"The app's package can't be had from the backend stand-in.".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException | InterruptedException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", new byte[0]);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** k=v&k=v as the app sends it: values not URL-encoded, split at the first =, %XX decoded where valid. */
	static void parse(String text, Map<String, String> into) {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			if (!key.isEmpty()) {
				into.put(decode(key), eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
	}

	private static String decode(String s) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < b.length; i++) {
			int hi = i + 2 < b.length && b[i] == '%' ? Character.digit(b[i + 1], 16) : -1;
			int lo = hi < 0 ? -1 : Character.digit(b[i + 2], 16);
			if (lo >= 0) {
				out.write(hi * 16 + lo);
				i += 2;
			} else {
				out.write(b[i]);
			}
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/** multipart/form-data: text fields into params, parts with a filename into files. */
	private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (split < 0 || nameAt < 0 || nameAt > split) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			if (part.substring(0, split).contains("filename=")) {
				files.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** A plain picture for a name: a colour taken from the name, with a lighter disc in the middle. */
	private static byte[] picture(String name, int w, int h) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		Color c = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.6f, 0.85f);
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.setColor(c.brighter().brighter());
		int d = Math.min(w, h) / 2;
		g.fillOval((w - d) / 2, (h - d) / 2, d, d);
		g.dispose();
		return png(img);
	}

	private static byte[] qr(String text) {
		try {
			BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < bits.getWidth(); x++) {
				for (int y = 0; y < bits.getHeight(); y++) {
					img.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			return png(img);
		} catch (WriterException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] png(BufferedImage img) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return out.toByteArray();
	}
}
