/*
 * Stand-in for the game's design server (pets.example and pet-records.example), which can't be had.
 * It is no copy of that server: it keeps the submitted designs in memory and answers the five pages
 * the game reads, as the game's code expects them. The game's JVM reaches it as its HTTP proxy
 * (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it answers absolute-URI requests for both hosts.
 *
 * Run: java stubs/DesignServer.java PORT
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DesignServer
{
	static final class Design
	{
		int id;
		String name, email, design;
		int rating;
	}

	private final List<Design> designs = new ArrayList<Design>();
	private final HttpServer server;

	public DesignServer(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException
	{
		new DesignServer(Integer.parseInt(args[0])).start();
		System.out.println("design server stand-in on 127.0.0.1:" + args[0]);
	}

	public void start()
	{
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
		String page = path.substring(path.lastIndexOf('/') + 1);
		String body;
		int code = 200;
		synchronized (designs)
		{
			switch (page)
			{
				case "sub.aspx":
					Design d = new Design();
					d.id = designs.size() + 1;
					d.name = query.getOrDefault("name", "");
					d.email = query.getOrDefault("email", "");
					d.design = query.getOrDefault("d", "");
					d.rating = number(query.get("rate"));
					designs.add(d);
					body = "OK";
					break;
				case "record.aspx":
					List<Design> list = new ArrayList<Design>(designs);
					// t=0 popular: highest rating first; t=1 latest: newest first
					list.sort("0".equals(query.get("t")) ? Comparator.comparingInt((Design x) -> -x.rating).thenComparingInt(x -> -x.id)
							: Comparator.comparingInt((Design x) -> -x.id));
					body = join(list);
					break;
				case "myrecord.aspx":
					body = join(designs.stream().filter(x -> x.name.equals(query.get("name")) && x.email.equals(query.get("email")))
							.collect(Collectors.toList()));
					break;
				case "search.aspx":
					String name = query.getOrDefault("name", "").toLowerCase();
					body = join(designs.stream().filter(x -> x.name.toLowerCase().contains(name)).collect(Collectors.toList()));
					break;
				case "rate.aspx":
					int id = number(query.get("id"));
					Design voted = id >= 1 && id <= designs.size() ? designs.get(id - 1) : null;
					if (voted == null)
					{
						code = 404;
						body = "no such design";
					}
					else
					{
						voted.rating = number(query.get("rate"));
						body = String.valueOf(voted.rating);
					}
					break;
				default:
					code = 404;
					body = "not found";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	// records joined by '~', each id^name^rating^design
	private static String join(List<Design> list)
	{
		return list.stream().map(x -> x.id + "^" + x.name + "^" + x.rating + "^" + x.design).collect(Collectors.joining("~"));
	}

	private static int number(String value)
	{
		try
		{
			return Integer.parseInt(value.trim());
		}
		catch (RuntimeException e)
		{
			return 0;
		}
	}

	private static Map<String, String> parse(String rawQuery)
	{
		Map<String, String> map = new HashMap<String, String>();
		if (rawQuery != null)
		{
			for (String pair : rawQuery.split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
				{
					map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}
}
