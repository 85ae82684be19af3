/*
 * Web stand-in for the two fixed hosts the app calls, which can't be reached here. Point the JVM's
 * http.proxyHost/http.proxyPort at it and the code keeps its URLs:
 * - chart.apis.google.com: answers a plain PNG of the chs size (no chart is drawn) and records the
 *   query in chartQueries;
 * - any other host (the upgrade feed): serves the files of the folder it is given, by path.
 * Run alone: java standin.WebStandIn PORT FOLDER
 */
package standin;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public final class WebStandIn implements Runnable
{
	public static final String CHART_HOST = "chart.apis.google.com";

	/** The raw query of every chart request, in the order they came. */
	public final List<String> chartQueries = new CopyOnWriteArrayList<String>();
	private final Path folder;
	private final ServerSocket server;

	public WebStandIn(int port, File folder) throws IOException {
		this.folder = folder.toPath().toAbsolutePath().normalize();
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public WebStandIn start() {
		Thread thread = new Thread(this, "WebStandIn");
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	public int port() {
		return server.getLocalPort();
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}

	@Override
	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				answer(socket);
			} catch (IOException e) {
				// a closed server ends the loop; a broken request is dropped
			}
		}
	}

	/**
	 * Reads one request. Through a proxy its target is the whole URL; the code's chart URLs
	 * hold characters (|) that a strict URI parser refuses, so the target is split by hand.
	 */
	private void answer(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
		String[] request = String.valueOf(in.readLine()).split(" ");
		String host = null;
		for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine())
			if (line.toLowerCase().startsWith("host:"))
				host = line.substring(5).trim().replaceFirst(":\\d+$", "");
		String target = request.length > 1 ? request[1] : "/";
		if (target.startsWith("http://")) {
			int slash = target.indexOf('/', 7);
			host = target.substring(7, slash < 0 ? target.length() : slash).replaceFirst(":\\d+$", "");
			target = slash < 0 ? "/" : target.substring(slash);
		}
		int mark = target.indexOf('?');
		String path = mark < 0 ? target : target.substring(0, mark);
		String query = mark < 0 ? "" : target.substring(mark + 1);
		byte[] body = null;
		String type = "text/xml";
		if (CHART_HOST.equals(host)) {
			chartQueries.add(query);
			body = chartImage(query);
			type = "image/png";
		} else {
			Path file = folder.resolve(path.replaceFirst("^/+", "")).normalize();
			if (file.startsWith(folder) && Files.isRegularFile(file))
				body = Files.readAllBytes(file);
		}
		OutputStream out = socket.getOutputStream();
		String head = (body == null ? "HTTP/1.1 404 Not Found\r\nContent-Length: 0" : "HTTP/1.1 200 OK\r\nContent-Type: "
				+ type + "\r\nContent-Length: " + body.length) + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		if (body != null)
			out.write(body);
		out.flush();
	}

	/** A light grey PNG of the chs size (WIDTHxHEIGHT), 100x100 without one. */
	private static byte[] chartImage(String query) throws IOException {
		int width = 100;
		int height = 100;
		for (String part : query.split("&")) {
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
		WebStandIn standIn = new WebStandIn(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Web stand-in on 127.0.0.1:" + standIn.port());
		standIn.run();
	}
}
