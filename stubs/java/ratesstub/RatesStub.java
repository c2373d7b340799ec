// Stand-in for the exchange-rates web service that the currency screen calls (apiLink in
// CurrencyViewModel). Not the real service: it serves the rates in a local JSON file.
package ratesstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

public final class RatesStub {
    private final HttpServer server;
    private final Path ratesFile;

    private RatesStub(HttpServer server, Path ratesFile) {
        this.server = server;
        this.ratesFile = ratesFile;
    }

    public static RatesStub start(int port, Path ratesFile) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        RatesStub stub = new RatesStub(s, ratesFile);
        s.createContext("/", stub::handle);
        s.start();
        return stub;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/latest";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String body;
        if (!ex.getRequestURI().getPath().equals("/api/latest")) {
            code = 404;
            body = "{\"error\":\"not found\"}";
        } else if (!ex.getRequestMethod().equals("GET")) {
            code = 405;
            body = "{\"error\":\"method not allowed\"}";
        } else {
            try {
                String rates = Files.readString(ratesFile).trim();
                body = "{\"base\":\"EUR\",\"date\":\"" + LocalDate.now() + "\",\"rates\":" + rates + "}";
            } catch (IOException e) {
                code = 500;
                body = "{\"error\":\"cannot read rates file\"}";
            }
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path file = Path.of(args.length > 1 ? args[1] : "stubs/rates.json");
        System.out.println(start(port, file).url());
    }
}
