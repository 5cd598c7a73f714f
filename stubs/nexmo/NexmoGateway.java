/*
 * Stand-in for the Nexmo SMS gateway, for runs on this machine (the real gateway can't be reached
 * here). It takes POST /sms/json with the JSON body the app sends (api_key, api_secret, from, to,
 * text, type), prints each SMS it accepts and answers with one message entry per SMS, as the
 * gateway does: status "0" when accepted, "3" when the number is not all digits. Start:
 * java stubs/nexmo/NexmoGateway.java [port] (default 8089); then set the app's SMS gateway
 * address setting to http://127.0.0.1:<port>.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NexmoGateway {
    private static final AtomicLong ids = new AtomicLong();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sms/json", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String to = field(body, "to");
            String text = field(body, "text");
            int status;
            String reply;
            // api_key and api_secret are never checked; the real gateway rejects a request whose
            // credentials are wrong.
            if (!"POST".equals(exchange.getRequestMethod()) || to == null || text == null) {
                status = 400;
                reply = "{\"message-count\":\"0\",\"messages\":[]}";
            } else if (!to.matches("[0-9]+")) {
                status = 200;
                reply = "{\"message-count\":\"1\",\"messages\":[{\"status\":\"3\",\"error-text\":\"Invalid value for parameter: to\"}]}";
            } else {
                System.out.println("SMS to " + to + ": " + text.replace("\n", " / "));
                status = 200;
                // Always one entry, whereas the real gateway returns one per part when long text
                // is split, with message-count giving the number of parts.
                reply = "{\"message-count\":\"1\",\"messages\":[{\"to\":\"" + to + "\",\"message-id\":\""
                        + ids.incrementAndGet() + "\",\"status\":\"0\"}]}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("SMS gateway stand-in on http://127.0.0.1:" + port);
    }

    /** Reads one string field of a flat JSON object, undoing JSON escapes. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return null;
        StringBuilder out = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'n': out.append('\n'); break;
                case 't': out.append('\t'); break;
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                default: out.append(e);
            }
        }
        return out.toString();
    }
}
