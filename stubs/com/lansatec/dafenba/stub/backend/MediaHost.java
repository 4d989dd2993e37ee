package com.lansatec.dafenba.stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the UpYun photo host: its REST upload (PUT of the bytes to /bucket/path, with an
 * Authorization header and an optional Content-MD5 that must match) and its bucket domain
 * (media.example): GET /path or /bucket/path serves the bytes, a "!name" version suffix ignored;
 * repeated slashes in a path read as one.
 */
final class MediaHost {
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Set<String> buckets = new HashSet<String>();

	void handle(HttpExchange ex) throws IOException {
		String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/{2,}", "/");
		byte[] body = BackendServer.readAll(ex.getRequestBody());
		synchronized (this) {
			if ("PUT".equals(ex.getRequestMethod())) {
				String md5 = ex.getRequestHeaders().getFirst("Content-MD5");
				String[] parts = path.split("/", 3);
				// Only the presence of an Authorization header is checked and any value passes,
				// whereas UpYun verifies the signature it carries and refuses a wrong one.
				if (ex.getRequestHeaders().getFirst("Authorization") == null) {
					BackendServer.send(ex, 401, "text/plain", "unauthorized".getBytes("UTF-8"));
				} else if (parts.length < 3 || parts[2].isEmpty()) {
					BackendServer.send(ex, 400, "text/plain", "path must be /bucket/file".getBytes("UTF-8"));
				} else if (md5 != null && !md5.equalsIgnoreCase(md5(body))) {
					BackendServer.send(ex, 406, "text/plain", "Content-MD5 mismatch".getBytes("UTF-8"));
				} else {
					buckets.add(parts[1]);
					files.put(path, body);
					BackendServer.send(ex, 200, "text/plain", new byte[0]);
				}
				return;
			}
			// The part after "!" is dropped and the original bytes are served as uploaded, whereas
			// UpYun serves the image as that named version processes it.
			if (path.lastIndexOf('!') > path.lastIndexOf('/')) path = path.substring(0, path.lastIndexOf('!'));
			byte[] data = files.get(path);
			for (String b : buckets) if (data == null) data = files.get("/" + b + path);
			if (data == null || !("GET".equals(ex.getRequestMethod()) || "HEAD".equals(ex.getRequestMethod()))) {
				BackendServer.send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
			} else {
				String type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
				BackendServer.send(ex, 200, type, "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : data);
			}
		}
	}

	static String md5(byte[] data) {
		try {
			return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
