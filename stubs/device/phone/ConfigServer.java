// Stands in for the remote switch config server (HuaweiAds.JSON_URL): serves stubs/device/switches.json on 127.0.0.1.
package phone;

import java.io.*;
import java.net.*;
import java.nio.file.*;

final class ConfigServer {
    static final Path FILE = Paths.get(System.getProperty("basedir", "."), "stubs/device/switches.json");

    /** Starts the server on a free port and returns the file's URL. */
    static String start() {
        try {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket s = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        // Headers are read and discarded, so any path gets the same file.
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                        byte[] body = Files.readAllBytes(FILE);
                        OutputStream out = s.getOutputStream();
                        out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                                + "\r\nConnection: close\r\n\r\n").getBytes());
                        out.write(body);
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }, "config-server");
            t.setDaemon(true);
            t.start();
            return "http://127.0.0.1:" + server.getLocalPort() + "/app/switches.json";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
