/*
 * Stand-in for the weather site http://sx.zj.weather.com.cn that SatelliteDataTask reads
 * (the satellite cloud image page satellite.html and its image frames under /sat/).
 * A static file server on loopback for the files of site/ beside this file.
 * Run: java stubs/satellite/SatelliteSite.java [port] [folder]   (defaults 8190, stubs/satellite/site)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class SatelliteSite {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8190;
        Path root = Path.of(args.length > 1 ? args[1] : "stubs/satellite/site").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            String name = file.getFileName() == null ? "" : file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", !found ? "text/plain"
                    : name.endsWith(".html") ? "text/html; charset=utf-8"
                    : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("satellite site stand-in on http://127.0.0.1:" + port + "/ serving " + root);
    }
}
