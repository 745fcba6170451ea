// Stand-in for the club's members' server, used by the start and the tests (see README).
package com.dalretix.metropolitan.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the club's members' server, which cannot be reached from here. It serves the seven
 * calls of NetworkRestApi on a free loopback port, from the members and the per-language configs
 * kept in stubs/data/stubs: logins with credentials or a token hand out new tokens, and the
 * profile and password reset look the member up.
 */
public class MembersServer {

    private final HttpServer server;
    private final JsonArray members;
    /** Live session tokens and the member each belongs to. */
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

    public MembersServer() throws IOException {
        members = JsonParser.parseString(resource("members.json")).getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/socios/acceso", exchange -> answer(exchange, login(exchange)));
        server.createContext("/mobile/get.json", exchange -> answer(exchange, config(query(exchange).get("lang"))));
        server.createContext("/socios/salir", exchange -> answer(exchange, reply(200, success(true, new JsonObject()))));
        server.createContext("/api/members/getData", exchange -> answer(exchange, profile(query(exchange).get("token"))));
        server.createContext("/recuperar-contrasena", exchange -> answer(exchange, resetPassword(query(exchange).get("email"))));
        server.start();
    }

    /** The address to give the app as its server. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Starts a session for the member as a login would, and returns its token. */
    public String startSession(String user) {
        return newToken(find("user", user));
    }

    public boolean isLive(String token) {
        return sessions.containsKey(token);
    }

    private Reply login(HttpExchange exchange) {
        Map<String, String> query = query(exchange);
        JsonObject member = null;
        String token = query.get("token");
        if (token != null) {
            member = sessions.remove(token);
        } else {
            String[] credentials = basicCredentials(exchange.getRequestHeaders().getFirst("Authorization"));
            JsonObject candidate = credentials == null ? null : find("user", credentials[0]);
            if (candidate != null && candidate.get("password").getAsString().equals(credentials[1])) {
                member = candidate;
            }
        }
        JsonObject data = new JsonObject();
        if (member == null) {
            boolean french = "fr".equals(query.get("lang"));
            String message = token != null
                    ? (french ? "Votre session a expiré. Connectez-vous à nouveau." : "Tu sesión ha caducado. Vuelve a iniciar sesión.")
                    : (french ? "Identifiant ou mot de passe incorrect." : "Usuario o contraseña incorrectos.");
            data.addProperty("message", message);
            return reply(200, success(false, data));
        }
        data.addProperty("token", newToken(member));
        return reply(200, success(true, data));
    }

    private Reply config(String lang) {
        if (!"es".equals(lang) && !"fr".equals(lang)) {
            return reply(404, success(false, new JsonObject()));
        }
        return new Reply(200, resource("config_" + lang + ".json"));
    }

    private Reply profile(String token) {
        JsonObject member = token == null ? null : sessions.get(token);
        if (member == null) {
            return reply(401, success(false, new JsonObject()));
        }
        JsonObject profile = new JsonObject();
        profile.add("member", member.get("member"));
        profile.add("center", member.get("center"));
        return reply(200, profile);
    }

    private Reply resetPassword(String email) {
        if (email == null || find("email", email) == null) {
            return reply(404, success(false, new JsonObject()));
        }
        return reply(200, success(true, new JsonObject()));
    }

    private String newToken(JsonObject member) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, member);
        return token;
    }

    private JsonObject find(String field, String value) {
        for (JsonElement element : members) {
            JsonObject member = element.getAsJsonObject();
            if (member.get(field).getAsString().equalsIgnoreCase(value)) {
                return member;
            }
        }
        return null;
    }

    /** The user and password of an HTTP Basic authorization, or null without one. */
    private static String[] basicCredentials(String authorization) {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return null;
        }
        String decoded = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private static JsonObject success(boolean success, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("success", success);
        body.add("data", data);
        return body;
    }

    private static Reply reply(int status, JsonObject body) {
        return new Reply(status, body.toString());
    }

    private static void answer(HttpExchange exchange, Reply reply) throws IOException {
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String resource(String name) {
        try (InputStream in = MembersServer.class.getResourceAsStream("/stubs/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stubs/data/stubs/" + name + " cannot be read", e);
        }
    }

    private static final class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }
}
