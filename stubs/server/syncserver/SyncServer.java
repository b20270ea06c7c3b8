/*
 * Stand-in for the sync server, which can't be had here: a small working server, JDK only, that
 * answers the calls that CommonApi makes and keeps accounts, devices and clips in memory. Google's
 * push service can't be had either, so each push message it would send is printed.
 * Start it with: java stubs/server/syncserver/SyncServer.java [port]   (port 3000 by default)
 */
package syncserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class SyncServer implements HttpHandler {

    private static class Account {
        String id, name, email, password;
        final Map<String, String> deviceTokens = new LinkedHashMap<>();
    }

    // One request at a time: the server has no executor of its own, so plain maps serve.
    private final Map<String, Account> accountsByEmail = new HashMap<>();
    private final Map<String, Account> accountsByAuthCode = new HashMap<>();
    private final Map<String, String> clips = new HashMap<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        new SyncServer().start(port);
        System.out.println("Sync server at http://localhost:" + port + "/");
    }

    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server;
    }

    /** Google's push service would deliver the clip's id to the device; here it is printed. */
    protected void push(String deviceToken, String clipTextID) {
        System.out.println("push to " + deviceToken + ": cliptextID=" + clipTextID);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if ("POST".equals(exchange.getRequestMethod())) {
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        }
        byte[] body = answer(exchange.getRequestURI().getPath().substring(1), params).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private String answer(String call, Map<String, String> p) {
        if (call.equals("register")) {
            if (accountsByEmail.containsKey(p.get("email"))) {
                return json("status", "failure", "error", "email_taken", "message", "This email is already registered");
            }
            Account account = new Account();
            account.id = String.valueOf(accountsByEmail.size() + 1);
            account.name = p.get("name");
            account.email = p.get("email");
            account.password = p.get("password");
            accountsByEmail.put(account.email, account);
            return json("status", "success", "message", "Account created, please log in");
        }
        if (call.equals("login")) {
            Account account = accountsByEmail.get(p.get("email"));
            if (account == null || !account.password.equals(p.get("password"))) {
                return json("status", "failure", "message", "Wrong email or password");
            }
            String authCode = UUID.randomUUID().toString();
            accountsByAuthCode.put(authCode, account);
            return json("status", "success", "message", "Welcome " + account.name, "authCode", authCode,
                    "name", account.name, "accountID", account.id, "email", account.email);
        }
        if (call.equals("getClipText")) {
            String text = clips.get(p.get("cliptextID"));
            return text == null ? json("status", "failure", "message", "No such clip")
                    : json("status", "success", "message", "Clip found", "cliptext", text);
        }
        Account account = accountsByAuthCode.get(p.get("authCode"));
        if (account == null) {
            return json("status", "failure", "message", "Unknown auth code, please log in again");
        }
        switch (call) {
            case "registerDevice":
                account.deviceTokens.put(p.get("deviceID"), p.get("deviceToken"));
                return json("status", "success", "message", "Device registered");
            case "unregisterDevice":
                account.deviceTokens.remove(p.get("deviceID"));
                return json("status", "success", "message", "Device unregistered");
            case "updateClipboard":
                String id = String.valueOf(clips.size() + 1);
                // The app encodes the text once more inside the form.
                clips.put(id, URLDecoder.decode(p.get("clipboardText"), StandardCharsets.UTF_8));
                for (Map.Entry<String, String> device : account.deviceTokens.entrySet()) {
                    if (!device.getKey().equals(p.get("requestingDeviceID"))) {
                        push(device.getValue(), id);
                    }
                }
                return json("status", "success", "message", "Clipboard updated");
            default:
                return json("status", "failure", "message", "Unknown call " + call);
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String json(String... fields) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < fields.length; i++) {
            sb.append(i == 0 ? "" : i % 2 == 0 ? "," : ":").append('"');
            for (char c : fields[i].toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
        return sb.append('}').toString();
    }
}
