package com.pelnetro.jihai.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's backend, which can't be had (JDK com.sun.net.httpserver). Every request, whatever
 * its method, is answered with the file &lt;data folder&gt;/&lt;request path&gt;.json; a path with an extension
 * (image, apk, html, txt) gets that file as it is; no file: {"errno":0,"errmsg":""}. A file named for the path
 * and one parameter of the request (query or form body, as sent), &lt;path&gt;@name=value.json (or with the
 * path's extension), answers before it; the lines of &lt;request path&gt;.cookie go as Set-Cookie headers.
 * It computes nothing.
 * The last request (method, path, query, body, Cookie header) is kept for tests, and every request as a line.
 */
public class ApiServer implements HttpHandler {

    private final HttpServer server;
    private volatile File folder;
    public volatile String lastMethod;
    public volatile String lastPath;
    public volatile String lastQuery;
    public volatile String lastBody;
    public volatile String lastCookie;
    /** Every request seen, as "METHOD path?query body". */
    public final List<String> requests = new CopyOnWriteArrayList<String>();

    public ApiServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        lastMethod = exchange.getRequestMethod();
        lastQuery = exchange.getRequestURI().getRawQuery();
        lastBody = new String(readAll(exchange.getRequestBody()), "UTF-8");
        lastCookie = exchange.getRequestHeaders().getFirst("Cookie");
        lastPath = path;
        requests.add(lastMethod + " " + path + "?" + lastQuery + " " + lastBody);
        String name = path.substring(path.lastIndexOf('/') + 1);
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".json";
        String stem = name.contains(".") ? path.substring(0, path.length() - extension.length()) : path;
        File file = new File(folder, stem + extension);
        for (String pair : (lastQuery + "&" + lastBody).split("&")) {
            File answer = new File(folder, stem + "@" + pair + extension);
            if (!pair.contains("/") && answer.isFile()) {
                file = answer;
                break;
            }
        }
        File cookies = new File(folder, path + ".cookie");
        if (cookies.isFile() && !path.contains("..")) {
            exchange.getResponseHeaders().put("Set-Cookie", Files.readAllLines(cookies.toPath()));
        }
        byte[] body = file.isFile() && !path.contains("..")
                ? Files.readAllBytes(file.toPath()) : "{\"errno\":0,\"errmsg\":\"\"}".getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", name.contains(".") && !name.endsWith(".txt")
                ? "application/octet-stream" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
