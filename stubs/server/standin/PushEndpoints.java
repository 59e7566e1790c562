/*
 * Stand-in for the dealer's push server, which can't be had here: the push-token endpoint of the
 * stand-in dealer server. POST /partner/uploadAppTerminalInfo with the app's signed headers
 * (X-ExtraInfo = the terminal, X-Authorization) and a JSON body with "token" and "channel" (the
 * push service); it records the latest token per terminal.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushEndpoints {
    public static final String UPLOAD_PATH = "/partner/uploadAppTerminalInfo";

    private final Map<String, Terminal> terminals = new ConcurrentHashMap<>();

    public static PushEndpoints install(DealerServer server) {
        PushEndpoints endpoints = new PushEndpoints();
        server.handle(UPLOAD_PATH, endpoints::upload);
        return endpoints;
    }

    /** The recorded terminals, by their X-ExtraInfo. */
    public Map<String, Terminal> terminals() {
        return terminals;
    }

    private void upload(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, -1, "POST only");
            return;
        }
        String termId = exchange.getRequestHeaders().getFirst("X-ExtraInfo");
        String authorization = exchange.getRequestHeaders().getFirst("X-Authorization");
        if (isEmpty(termId) || isEmpty(authorization)) {
            reply(exchange, 401, -1, "X-ExtraInfo and X-Authorization required");
            return;
        }
        String body = DealerServer.readBody(exchange);
        String token = field(body, "token");
        if (isEmpty(token)) {
            reply(exchange, 400, -1, "token required");
            return;
        }
        terminals.put(termId, new Terminal(token, field(body, "channel")));
        reply(exchange, 200, 0, "ok");
    }

    private static void reply(HttpExchange exchange, int status, int errorCode, String msg) throws IOException {
        String json = "{\"error_code\":" + errorCode + ",\"msg\":\"" + msg + "\"}";
        DealerServer.send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    /** A string field of the flat JSON body, or null. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static final class Terminal {
        public final String token;
        public final String channel;

        Terminal(String token, String channel) {
            this.token = token;
            this.channel = channel;
        }
    }
}
