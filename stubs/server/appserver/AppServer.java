/*
 * Stand-in for the app's own web server, which can't be had here: a small working replacement on
 * the JDK's HTTP server at 127.0.0.1:80 (the names in stubs/hosts point there). It answers each
 * call the app's code makes by the last path segment, under /api/kidsdraw/ and
 * /api/kidsdraw_world/ alike, keeps members and uploads in memory, and reads its version, notice
 * and event from stubs/appserver.properties. Multipart bodies are parsed by commons-fileupload.
 */
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

public class AppServer {

	static class Member {
		String num, name, country;
	}

	static class Upload {
		String num, userNum, name, subject, file;
		byte[] image, thumb;
	}

	private final Properties data = new Properties();
	private final Map<String, Member> members = new LinkedHashMap<>();
	private final List<Upload> uploads = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private int lastMember = 0;
	private int lastUpload = 0;
	private HttpServer server;

	public AppServer(String dataFile) throws IOException {
		try (InputStream in = new FileInputStream(dataFile)) {
			data.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
		}
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> in = new HashMap<>();
			byte[] upfile = fields(ex, in);
			if (path.contains("/data/")) {
				byte[] body = files.get(path.substring(path.indexOf("/data/") + "/data/".length()));
				reply(ex, body == null ? 404 : 200, body == null ? new byte[0] : body);
			} else {
				String reply = answer(path.substring(path.lastIndexOf('/') + 1), in, upfile);
				byte[] body = reply == null ? new byte[0] : reply.getBytes(StandardCharsets.UTF_8);
				reply(ex, reply == null ? 404 : 200, body);
			}
		} catch (Exception e) {
			reply(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized String answer(String call, Map<String, String> in, byte[] upfile) throws IOException {
		String key = in.get("phone") + "\n" + in.get("email");
		Member m = members.get(key);
		switch (call) {
		case "version.php":
			return data.getProperty("version");
		case "notice_check_read.php":
			return data.getProperty("notice.id") + "/-/" + data.getProperty("notice.title") + "/-/"
					+ data.getProperty("notice.body") + "@@" + data.getProperty("event.id") + "/-/"
					+ data.getProperty("event.title");
		case "home_loading.php": {
			StringBuilder sb = new StringBuilder();
			for (int i = uploads.size() - 1; i >= 0 && i >= uploads.size() - 6; i--) {
				if (sb.length() > 0) sb.append("@@");
				sb.append(uploads.get(i).num).append("/-/").append(uploads.get(i).file);
			}
			return sb.toString();
		}
		case "member_check.php":
			return m == null ? "0" : "1";
		case "member_num.php":
			return m == null ? "" : m.num;
		case "member_join.php":
			if (m == null) {
				m = new Member();
				m.num = String.valueOf(++lastMember);
				members.put(key, m);
			}
			m.name = in.get("name");
			m.country = in.get("country");
			return m.num;
		case "member_modify.php":
			if (m == null) return "";
			m.name = in.get("name");
			m.country = in.get("country");
			return m.num;
		case "member_out.php":
			return members.remove(key) == null ? "0" : "1";
		case "ngal_my_state.php": {
			// The app has no call that gives or receives stars or writes comments, so only the
			// member's uploads are counted.
			int writes = 0;
			for (Upload u : uploads) {
				if (u.userNum.equals(in.get("user_num"))) writes++;
			}
			return "0/-/0/-/" + writes + "/-/0";
		}
		case "ngal_write.php": {
			Upload u = new Upload();
			u.num = String.valueOf(++lastUpload);
			u.userNum = in.get("user_num");
			u.name = in.get("name");
			u.subject = in.get("subject");
			u.file = u.num + ".png";
			u.image = upfile;
			u.thumb = thumbnail(u.image);
			uploads.add(u);
			files.put(u.file, u.image);
			files.put("thumb/" + u.file, u.thumb);
			return u.num;
		}
		default:
			return null;
		}
	}

	/**
	 * Puts the query and multipart fields into in, URL-decoded as the app encodes them, and
	 * returns the bytes of the file part, if any.
	 */
	private static byte[] fields(HttpExchange ex, Map<String, String> in) throws Exception {
		byte[] upfile = null;
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) in.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/")) {
			for (List<FileItem> items : new FileUpload(new DiskFileItemFactory()).parseParameterMap(context(ex, type)).values()) {
				FileItem item = items.get(0);
				if (item.isFormField()) {
					in.put(item.getFieldName(), URLDecoder.decode(item.getString("UTF-8"), "UTF-8"));
				} else {
					upfile = item.get();
				}
			}
		}
		return upfile;
	}

	private static RequestContext context(final HttpExchange ex, final String type) {
		return new RequestContext() {
			public String getCharacterEncoding() {
				return "UTF-8";
			}

			public String getContentType() {
				return type;
			}

			public int getContentLength() {
				String length = ex.getRequestHeaders().getFirst("Content-Length");
				return length == null ? -1 : Integer.parseInt(length);
			}

			public InputStream getInputStream() {
				return ex.getRequestBody();
			}
		};
	}

	/** A copy of the image scaled to 100 pixels wide, as a PNG. */
	private static byte[] thumbnail(byte[] png) throws IOException {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
		int height = Math.max(1, image.getHeight() * 100 / image.getWidth());
		BufferedImage thumb = new BufferedImage(100, height, BufferedImage.TYPE_INT_ARGB);
		thumb.getGraphics().drawImage(image.getScaledInstance(100, height, Image.SCALE_SMOOTH), 0, 0, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(thumb, "png", out);
		return out.toByteArray();
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
