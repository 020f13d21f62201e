/*
 * Stand-in for the transit server and the ad banner server (neither can be had here): a small HTTP
 * server on loopback. Its data are the app's res/xml/stations.xml and stubs/host/routes.txt; each
 * answer is computed from the request and the clock. Vehicles leave both terminals every headway
 * minutes from midnight and take two minutes from one station to the next.
 */
package ru.calmevo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class TransitServer {
	static final int MINUTES_BETWEEN_STATIONS = 2;
	static final double NEAR_METRES = 600;

	static class Stop {
		String id, name;
		double lat, lon;
	}

	static class Line {
		String type, name, description, id;
		List<Stop> stops = new ArrayList<>();
		int headway;

		List<Stop> direction(int index) {
			List<Stop> stopsInOrder = new ArrayList<>(stops);
			if (index == 1) Collections.reverse(stopsInOrder);
			return stopsInOrder;
		}
	}

	final Map<String, Stop> stops = new LinkedHashMap<>();
	final List<Line> lines = new ArrayList<>();
	final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
	final HttpServer server;

	public TransitServer(File projectDir) throws IOException {
		String stations = new String(Files.readAllBytes(new File(projectDir, "src/main/res/xml/stations.xml").toPath()), StandardCharsets.UTF_8);
		Matcher station = Pattern.compile("<station id=\"(\\w+)\" name=\"([^\"]+)\" lat=\"([\\d.]+)\" lon=\"([\\d.]+)\"").matcher(stations);
		while (station.find()) {
			Stop stop = new Stop();
			stop.id = station.group(1);
			stop.name = station.group(2);
			stop.lat = Double.parseDouble(station.group(3));
			stop.lon = Double.parseDouble(station.group(4));
			stops.put(stop.id, stop);
		}
		for (String row : Files.readAllLines(new File(projectDir, "stubs/host/routes.txt").toPath(), StandardCharsets.UTF_8)) {
			if (row.startsWith("#") || row.trim().isEmpty()) continue;
			String[] fields = row.split("\t");
			Line line = new Line();
			line.type = fields[0];
			line.name = fields[1];
			line.description = fields[2];
			for (String id : fields[3].split(" ")) line.stops.add(stops.get(id));
			line.headway = Integer.parseInt(fields[4]);
			int number = line.name.equals("1И") ? 501 : Integer.parseInt(line.name);
			line.id = String.valueOf(number + (line.type.equals("troll") ? 1000 : line.type.equals("tram") ? 2000 : 0));
			lines.add(line);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** How many times the banner's control pixel for this event (load, expand, close) was hit. */
	public int hits(String event) {
		AtomicInteger count = hits.get(event);
		return count == null ? 0 : count.get();
	}

	public void stop() {
		server.stop(0);
	}

	void handle(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().replaceFirst("^/index.php/app/", "/app/").split("/");
		String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
		try {
			if (path.length >= 4 && path[1].equals("app")) {
				String body = transitAnswer(path[2], Arrays.copyOfRange(path, 3, path.length));
				if (body != null) {
					send(exchange, 200, "application/xhtml+xml; charset=utf-8", ("<html xmlns=\"http://www.w3.org/1999/xhtml\"><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
					return;
				}
			} else if (path.length >= 3 && path[1].equals("banner")) {
				if (bannerAnswer(exchange, path, query)) return;
			}
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	String transitAnswer(String request, String[] args) {
		StringBuilder out = new StringBuilder("<ul>");
		switch (request) {
			case "get_routes":
				for (Line line : lines) {
					if (line.type.equals(args[0]))
						out.append("<li class=\"item_route\" id=\"").append(line.id).append("\"><span>").append(line.name).append("</span><span>").append(line.description).append("</span></li>");
				}
				break;
			case "get_route_stations":
				Line route = line(args[0]);
				out.setLength(0);
				for (int direction = 0; direction < 2; direction++) {
					out.append("<ul class=\"direction\">");
					for (Stop stop : route.direction(direction))
						out.append("<li id=\"").append(stop.id).append("\" lat=\"").append(stop.lat).append("\" lon=\"").append(stop.lon).append("\">").append(stop.name).append("</li>");
					out.append("</ul>");
				}
				return out.toString();
			case "get_vehicles":
				vehicles(line(args[0]), out);
				break;
			case "get_directions":
				directions(Double.parseDouble(args[0]), Double.parseDouble(args[1]), out);
				break;
			case "get_predict":
				predictions(args[0], out);
				break;
			default:
				return null;
		}
		return out.append("</ul>").toString();
	}

	Line line(String id) {
		for (Line line : lines) {
			if (line.id.equals(id)) return line;
		}
		throw new IllegalArgumentException("no route " + id);
	}

	static int minutesNow() {
		LocalTime now = LocalTime.now();
		return now.getHour() * 60 + now.getMinute();
	}

	/** Where each vehicle on the route is now: between two stations, by the share of the way. */
	void vehicles(Line line, StringBuilder out) {
		double now = LocalTime.now().toSecondOfDay() / 60.0;
		for (int direction = 0; direction < 2; direction++) {
			List<Stop> stopsInOrder = line.direction(direction);
			double tripMinutes = (stopsInOrder.size() - 1) * MINUTES_BETWEEN_STATIONS;
			for (double departure = Math.floor(now / line.headway) * line.headway; departure > now - tripMinutes; departure -= line.headway) {
				double travelled = (now - departure) / MINUTES_BETWEEN_STATIONS;
				int leg = (int) travelled;
				Stop from = stopsInOrder.get(leg), to = stopsInOrder.get(leg + 1);
				double share = travelled - leg;
				out.append("<li lat=\"").append(from.lat + (to.lat - from.lat) * share).append("\" lon=\"").append(from.lon + (to.lon - from.lon) * share)
						.append("\">").append(line.name).append(" \u2192 ").append(stopsInOrder.get(stopsInOrder.size() - 1).name).append("</li>");
			}
		}
	}

	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
	}

	/** Each station within reach with each next station that some route takes from it, nearest first. */
	void directions(double lat, double lon, StringBuilder out) {
		Map<String, List<String>> routesByDirection = new LinkedHashMap<>();
		Map<String, Stop[]> pairs = new LinkedHashMap<>();
		for (Line line : lines) {
			for (int direction = 0; direction < 2; direction++) {
				List<Stop> stopsInOrder = line.direction(direction);
				for (int index = 0; index + 1 < stopsInOrder.size(); index++) {
					Stop stop = stopsInOrder.get(index), next = stopsInOrder.get(index + 1);
					if (metres(lat, lon, stop.lat, stop.lon) > NEAR_METRES) continue;
					String id = stop.id + "-" + next.id;
					pairs.put(id, new Stop[] {stop, next});
					routesByDirection.computeIfAbsent(id, key -> new ArrayList<>()).add(line.name);
				}
			}
		}
		List<String> ids = new ArrayList<>(pairs.keySet());
		ids.sort(Comparator.comparingDouble(id -> metres(lat, lon, pairs.get(id)[0].lat, pairs.get(id)[0].lon)));
		for (String id : ids) {
			out.append("<li class=\"item_direction\" id=\"").append(id).append("\">");
			for (Stop stop : pairs.get(id))
				out.append("<span id=\"").append(stop.id).append("\" lat=\"").append(stop.lat).append("\" lon=\"").append(stop.lon).append("\">").append(stop.name).append("</span>");
			out.append("<span>").append(String.join(", ", routesByDirection.get(id))).append("</span></li>");
		}
	}

	/** The next two arrivals of each route that goes from the station to the next one. */
	void predictions(String directionId, StringBuilder out) {
		String[] ids = directionId.split("-", -1);
		int now = minutesNow();
		for (Line line : lines) {
			for (int direction = 0; direction < 2; direction++) {
				List<Stop> stopsInOrder = line.direction(direction);
				for (int index = 0; index < stopsInOrder.size(); index++) {
					boolean last = index + 1 == stopsInOrder.size();
					if (!stopsInOrder.get(index).id.equals(ids[0]) || !(last ? ids[1].isEmpty() : stopsInOrder.get(index + 1).id.equals(ids[1]))) continue;
					int offset = index * MINUTES_BETWEEN_STATIONS;
					int arrival = (Math.floorDiv(now - offset, line.headway) + 1) * line.headway + offset;
					for (int count = 0; count < 2; count++, arrival += line.headway) {
						out.append("<li class=\"item_predict\"><span>").append(line.name).append("</span><span>").append(line.type)
								.append("</span><span>").append(String.format("%02d:%02d", arrival / 60 % 24, arrival % 60))
								.append("</span><span>").append(line.description).append("</span></li>");
					}
				}
			}
		}
	}

	/**
	 * The banner: /banner/ad.xml describes one from its query (nobanner, expand, timeout, text,
	 * background), /banner/image/{name}.png draws its images, /banner/click opens the advertised
	 * page, and /banner/pixel/{event} records the control pixels' hits.
	 */
	boolean bannerAnswer(HttpExchange exchange, String[] path, String query) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : query.split("&")) {
			if (!pair.isEmpty()) params.put(pair.split("=")[0], pair.contains("=") ? pair.split("=", 2)[1] : "");
		}
		String base = getBaseUrl() + "/banner/";
		if (path[2].equals("ad.xml")) {
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><RalteVio>");
			if (params.containsKey("nobanner")) {
				xml.append("<nobanner/>");
			} else {
				xml.append("<AdImageStatic>").append(base).append("image/banner.png</AdImageStatic>")
						.append("<AdClickURL>").append(base).append("click</AdClickURL>")
						.append("<LoadControl>").append(base).append("pixel/load</LoadControl>")
						.append("<CloseControl>").append(base).append("pixel/close</CloseControl>");
				if (params.containsKey("expand"))
					xml.append("<ExpandedAdImageStatic>").append(base).append("image/expanded.png</ExpandedAdImageStatic>")
							.append("<ExpandControl>").append(base).append("pixel/expand</ExpandControl>");
				if (params.containsKey("timeout"))
					xml.append("<TimeOut>").append(Integer.parseInt(params.get("timeout"))).append("</TimeOut>")
							.append("<TimerText>").append(params.getOrDefault("text", "Closes in")).append("</TimerText>")
							.append("<TextColor>#FFFFFF</TextColor>");
			}
			List<String> cookie = exchange.getRequestHeaders().get("Cookie");
			if (cookie == null || cookie.stream().noneMatch(value -> value.contains("vid=")))
				exchange.getResponseHeaders().add("Set-Cookie", "vid=" + UUID.randomUUID() + "; Path=/");
			send(exchange, 200, "text/xml; charset=utf-8", xml.append("</RalteVio>").toString().getBytes(StandardCharsets.UTF_8));
			return true;
		}
		if (path[2].equals("pixel") && path.length == 4) {
			hits.computeIfAbsent(path[3], key -> new AtomicInteger()).incrementAndGet();
			send(exchange, 200, "image/png", image(1, 1, Color.WHITE));
			return true;
		}
		if (path[2].equals("image") && path.length == 4) {
			boolean expanded = path[3].startsWith("expanded");
			send(exchange, 200, "image/png", image(expanded ? 240 : 320, expanded ? 400 : 80, expanded ? new Color(0x1F5F99) : new Color(0xE65100)));
			return true;
		}
		if (path[2].equals("click")) {
			send(exchange, 200, "text/html; charset=utf-8", "<html><body>Реклама</body></html>".getBytes(StandardCharsets.UTF_8));
			return true;
		}
		return false;
	}

	static byte[] image(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		graphics.setColor(color);
		graphics.fillRect(0, 0, width, height);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
