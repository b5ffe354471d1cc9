/*
 * Stand-in for the member API server, which can't be had here. A small HTTP server on 127.0.0.1
 * that answers the four /common/... calls that WellBeService sends, from the member file beside
 * it (stubs/server/members.csv) and what was asked before: fail counts, confirmation codes and
 * passwords live in memory while it runs. Used by the tests and the start only.
 */
package com.minevex.wellbe.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemberApiServer {

    private final Map<String, String[]> members = new HashMap<>();
    private final Map<String, Integer> failCounts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    public MemberApiServer() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/server/members.csv"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] member = line.split(",", -1);
                members.put(member[0], member);
            }
        }
    }

    /** Starts on a free port and returns the base URL for the wellbe.api setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/common/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The confirmation code last sent to this member, as the member would read it in the email. */
    public synchronized String lastCode(String memberNo) {
        return codes.get(memberNo);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        String memberNo = params.getOrDefault("member_no", "");
        String[] member = members.get(memberNo);
        Map<String, Object> body;
        switch (exchange.getRequestURI().getPath()) {
            case "/common/login":
                if (member == null) body = fail(memberNo, 404);
                else if (!member[1].isEmpty() && member[1].equals(params.get("password"))) body = card(member);
                else body = fail(memberNo, 400);
                break;
            case "/common/send-confirm-code":
                body = member == null ? fail(memberNo, 404) : sendCode(member);
                break;
            case "/common/send-signup-confirm-code":
                boolean matches = member != null && member[2].equalsIgnoreCase(params.get("first_name"))
                        && member[3].equalsIgnoreCase(params.get("last_name"))
                        && member[4].equalsIgnoreCase(params.get("email_address"));
                body = matches ? sendCode(member) : fail(memberNo, 404);
                break;
            case "/common/change-password":
                String code = codes.get(memberNo);
                if (member != null && code != null && code.equals(params.get("confirm_cd"))) {
                    codes.remove(memberNo);
                    member[1] = params.getOrDefault("password", "");
                    body = card(member);
                } else {
                    body = fail(memberNo, 400);
                }
                break;
            default:
                body = status(404);
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders((Integer) body.get("statusCode"), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> status(int statusCode) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("statusCode", statusCode);
        return body;
    }

    private Map<String, Object> fail(String memberNo, int statusCode) {
        int count = failCounts.getOrDefault(memberNo, 0) + 1;
        failCounts.put(memberNo, count);
        Map<String, Object> body = status(statusCode);
        body.put("numberFailRequest", count);
        return body;
    }

    private Map<String, Object> sendCode(String[] member) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(member[0], code);
        System.out.println("[member API] confirmation code for " + member[0] + " (" + member[4] + "): " + code);
        failCounts.remove(member[0]);
        return status(200);
    }

    private Map<String, Object> card(String[] member) {
        failCounts.remove(member[0]);
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("memberNo", member[0]);
        card.put("firstName", member[2]);
        card.put("lastName", member[3]);
        card.put("expiryDate", member[5]);
        card.put("dateOfBirth", member[6]);
        card.put("companyName", member[7]);
        card.put("serviceAreaCode", member[8]);
        Map<String, Object> body = status(200);
        body.put("resultCode", 1);
        body.put("data", card);
        return body;
    }
}
