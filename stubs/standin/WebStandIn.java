/*
 * Web stand-in for the two fixed hosts the app calls, which can't be reached here. Point the JVM's
 * http.proxyHost/http.proxyPort at it and the code keeps its URLs:
 * - chart.apis.google.com: answers a plain PNG of the chs size (no chart is drawn) and logs the
 *   query;
 * - any other host (the upgrade feed): serves the files of the folder it is given, by path.
 * Run alone: java standin.WebStandIn PORT FOLDER
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class WebStandIn
{
	public static final String CHART_HOST = "chart.apis.google.com";

	/** The query of every chart request, in the order they came. */
	public final List<String> chartQueries = new CopyOnWriteArrayList<String>();
	private final Path folder;
	private final HttpServer server;

	public WebStandIn(int port, File folder) throws IOException {
		this.folder = folder.toPath().toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public WebStandIn start() {
		server.start();
		return this;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
		byte[] body = null;
		String type = "text/xml";
		if (CHART_HOST.equals(host)) {
			chartQueries.add(uri.getRawQuery());
			body = chartImage(uri.getQuery());
			type = "image/png";
		} else {
			Path file = folder.resolve(uri.getPath().replaceFirst("^/+", "")).normalize();
			if (file.startsWith(folder) && Files.isRegularFile(file))
				body = Files.readAllBytes(file);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	/** A light grey PNG of the chs size (WIDTHxHEIGHT), 100x100 without one. */
	private static byte[] chartImage(String query) throws IOException {
		int width = 100;
		int height = 100;
		for (String part : query == null ? new String[0] : query.split("&")) {
			if (part.matches("chs=\\d+x\\d+")) {
				String[] size = part.substring(4).split("x");
				width = Integer.parseInt(size[0]);
				height = Integer.parseInt(size[1]);
			}
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		g.setColor(new Color(224, 224, 224));
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	public static void main(String[] args) throws IOException {
		WebStandIn standIn = new WebStandIn(Integer.parseInt(args[0]), new File(args[1])).start();
		System.out.println("Web stand-in on 127.0.0.1:" + standIn.port());
	}
}
