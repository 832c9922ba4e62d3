/*
 * Sends GET, form POST and multipart POST requests over HttpURLConnection; every public method
 * ends in send. send escapes the URL, writes any body, checks the status and reads the reply as
 * UTF-8. The multipart path builds the whole body in memory first, so send always receives a
 * finished byte array.
 */
package com.quavirex.haoyi.util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

/**
 * The app's HTTP transport. Every method returns the reply text; "" when the server answers with a
 * status other than OK; null when the network fails.
 */
public class HttpUtil {
	private static final int TIMEOUT = 15000;
	private static final String BOUNDARY = "----HaoyiFormBoundary";

	public static String doGet(String url, String query) {
		String target = query == null || query.length() == 0 ? url : url + "?" + query;
		return send(target, "GET", null, null);
	}

	public static String doPost(String url, String body) {
		return send(url, "POST", "application/x-www-form-urlencoded; charset=UTF-8",
				(body == null ? "" : body).getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static String postFileInfo(String url, Map<String, String> params, File file) {
		try {
			// A null file sends only the fields. A given file is read whole into memory and sent
			// under the field "file" with type image/jpeg.
			FormFile[] files = file == null ? new FormFile[0] : new FormFile[] {
					new FormFile("file", file.getName(), Files.readAllBytes(file.toPath()), "image/jpeg") };
			return postInfo(url, params, files);
		} catch (IOException e) {
			return null;
		}
	}

	public static String postInfo(String url, Map<String, String> params, FormFile[] files) {
		try {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(body);
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each field is a part: "--" plus the boundary, a Content-Disposition header,
					// a blank line, then the value. Keys and values are written as they are.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (FormFile file : files) {
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getParameterName()
							+ "\"; filename=\"" + file.getFileName() + "\"\r\nContent-Type: " + file.getContentType()
							+ "\r\n\r\n").getBytes("UTF-8"));
					out.write(file.getData());
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing delimiter is the boundary followed by "--", which ends the multipart
			// body.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			return send(url, "POST", "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
		} catch (IOException e) {
			return null;
		}
	}

	/** Percent-encodes what may not stand in a request line (spaces, non-ASCII text), as Android's HTTP stack does. */
	private static String escape(String url) {
		StringBuilder out = new StringBuilder();
		for (byte b : url.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			// Bytes 33 to 126 that are not in the list stay as they are, so '/', '?', '&', '=' and
			// '%' keep their meaning. A space, control bytes and every byte of a multi-byte UTF-8
			// character (negative as a Java byte) become %XX; a space becomes %20.
			out.append(b > ' ' && b < 127 && "\"<>\\^`{|}".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
		}
		return out.toString();
	}

	private static String send(String url, String method, String contentType, byte[] body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(escape(url)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method);
			// Only POSTs pass a body. setDoOutput must come before getOutputStream, and closing
			// the stream before getResponseCode finishes the upload.
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", contentType);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			// Any status other than 200, other 2xx codes included, gives "" without the body being
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
