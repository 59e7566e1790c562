/*
 * Stand-in for the dealer's app-update server, which can't be had here: the update check of the
 * stand-in dealer server. POST /app/update with {"method":"getNewestAppVersionWithPlatform",
 * "params":{"appPackageName":..,"currentVersionCode":..,"platform":..}} answers the newest release of
 * that package and platform above currentVersionCode from the release list update/releases.tsv of
 * the data folder ({"errorCode":"0","msg":"","result":{..}}; "result":{} when there is none). A
 * release's APK is a file of the data folder, which the server's file handler serves with ranges.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateEndpoints {
    public static final String CHECK_PATH = "/app/update";
    public static final String RELEASES = "update/releases.tsv";
    public static final String CHECK_METHOD = "getNewestAppVersionWithPlatform";

    private final DealerServer server;

    private UpdateEndpoints(DealerServer server) {
        this.server = server;
    }

    public static UpdateEndpoints install(DealerServer server) {
        UpdateEndpoints endpoints = new UpdateEndpoints(server);
        server.handle(CHECK_PATH, endpoints::check);
        return endpoints;
    }

    private void check(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            DealerServer.send(exchange, 405, "text/plain", "POST only".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String body = DealerServer.readBody(exchange);
        String packageName = stringField(body, "appPackageName");
        String platform = stringField(body, "platform");
        Matcher code = Pattern.compile("\"currentVersionCode\"\\s*:\\s*(-?\\d+)").matcher(body);
        String reply;
        if (!CHECK_METHOD.equals(stringField(body, "method"))) {
            reply = "{\"errorCode\":\"-20103\",\"msg\":\"unknown method\"}";
        } else if (packageName == null || platform == null || !code.find()) {
            reply = "{\"errorCode\":\"-20104\",\"msg\":\"appPackageName, platform and currentVersionCode required\"}";
        } else {
            String[] release = newest(packageName, platform, Integer.parseInt(code.group(1)));
            reply = "{\"errorCode\":\"0\",\"msg\":\"\",\"result\":" + (release == null ? "{}" : describe(exchange, release)) + "}";
        }
        DealerServer.send(exchange, 200, "application/json;charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The release list: one release a line, tab-separated: packageName, platform, versionCode,
     * versionName, upgradeLevel (0 undefined, 1 normal, 2 force), needNotify, APK file, versionLog.
     */
    private String[] newest(String packageName, String platform, int currentVersionCode) throws IOException {
        File list = new File(server.getDataDir(), RELEASES);
        List<String> lines = list.isFile() ? Files.readAllLines(list.toPath(), StandardCharsets.UTF_8) : List.of();
        String[] newest = null;
        for (String line : lines) {
            String[] f = line.split("\t", 8);
            if (f.length < 8 || line.startsWith("#") || !f[0].equals(packageName) || !f[1].equalsIgnoreCase(platform)) {
                continue;
            }
            int versionCode = Integer.parseInt(f[2]);
            if (versionCode > currentVersionCode && (newest == null || versionCode > Integer.parseInt(newest[2]))) {
                newest = f;
            }
        }
        return newest;
    }

    /** The fields AppVersionInfo reads; size (a string) and md5 are those of the APK file. */
    private String describe(HttpExchange exchange, String[] f) throws IOException {
        File apk = new File(server.getDataDir(), f[6]);
        String host = exchange.getRequestHeaders().getFirst("Host");
        return "{\"appUrl\":\"http://" + (host == null ? "localhost:" + server.getPort() : host) + "/" + f[6] + "\""
                + ",\"md5\":\"" + md5(apk) + "\",\"needNotify\":" + f[5] + ",\"platform\":\"" + f[1] + "\""
                + ",\"size\":\"" + apk.length() + "\",\"upgradeLevel\":" + f[4] + ",\"versionCode\":" + f[2]
                + ",\"versionLog\":\"" + escape(f[7]) + "\",\"versionName\":\"" + escape(f[3]) + "\"}";
    }

    private static String md5(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(in.readAllBytes())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    /** A string field of the JSON body (at any depth), or null. */
    private static String stringField(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
