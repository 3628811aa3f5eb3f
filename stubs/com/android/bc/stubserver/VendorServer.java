/*
 * Serves data loaded once from four CSV files, through an HttpServer and a DatagramSocket that
 * start binds to loopback on ephemeral ports; useForApp then writes those ports into the system
 * properties named by the ServerAddress keys, so it needs start to have run first. HTTP requests
 * are routed by method and path to battery statistics, the upgrade-rule check, HTTP push listener
 * removal or a store page, and any other request gets 404 with status code 1. A daemon thread
 * decodes each UDP datagram with JniAPI, removes the matching uppercased-UID/key/handle
 * registration and sends back an encoded XML reply whose rspcode is 0 if the registration existed
 * and 1 if not. Both registration sets are guarded by the instance lock, because test code, HTTP
 * handler threads and the UDP thread all reach them.
 */
package com.android.bc.stubserver;

import com.android.bc.api.JniAPI;
import com.android.bc.info.ServerAddress;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stands in for the vendor's servers, on loopback: the battery statistics and board-upgrade rule API, the HTTP push
 * listener removal, the UDP push-cancel service and the store page VersionChecker reads. Works from the files in its
 * data folder (battery_events.csv, upgrade_rules.csv, push_registrations.csv, store_versions.csv).
 */
public class VendorServer {
    public static final File DEFAULT_DATA_DIR = new File("stubs/com/android/bc/stubserver/data");

    private final List<String[]> mBatteryEvents = new ArrayList<>();
    private final List<String[]> mUpgradeRules = new ArrayList<>();
    private final Map<String, String> mStoreVersions = new HashMap<>();
    private final Set<String> mHttpListeners = new HashSet<>();
    private final Set<String> mUdpRegistrations = new HashSet<>();

    private static volatile VendorServer sRunning;

    private HttpServer mHttpServer;
    private DatagramSocket mUdpSocket;

    public static VendorServer start() throws IOException {
        return start(DEFAULT_DATA_DIR);
    }

    /** Loads the data files of dataDir and listens on 127.0.0.1, HTTP and UDP on ephemeral ports. */
    public static VendorServer start(File dataDir) throws IOException {
        VendorServer server = new VendorServer();
        server.load(dataDir);
        server.listen();
        sRunning = server;
        return server;
    }

    /** Points every ServerAddress setting at this server. */
    public void useForApp() {
        int httpPort = mHttpServer.getAddress().getPort();
        String base = "http://127.0.0.1:" + httpPort;
        System.setProperty(ServerAddress.BATTERY_URL, base + "/v1.0/devices/");
        System.setProperty(ServerAddress.BATTERY_TEST_URL, base + "/v1.0/devices/");
        System.setProperty(ServerAddress.BOARD_UPGRADE_URL, base + "/v1.0/roms/specific-rules/existents");
        System.setProperty(ServerAddress.BULLETIN_URL, base + "/v1.0/board/");
        System.setProperty(ServerAddress.STORE_URL, base + "/store/apps/details?id=");
        System.setProperty(ServerAddress.PUSH_HTTP_SERVER, "127.0.0.1:" + httpPort);
        System.setProperty(ServerAddress.PUSH_UDP_HOST, "127.0.0.1");
        System.setProperty(ServerAddress.PUSH_UDP_PORT, String.valueOf(mUdpSocket.getLocalPort()));
    }

    /** The server started last and not yet stopped, or null. */
    public static VendorServer getRunning() {
        return sRunning;
    }

    public void stop() {
        if (sRunning == this) {
            sRunning = null;
        }
        mHttpServer.stop(0);
        mUdpSocket.close();
    }

    public synchronized boolean hasHttpListener(String uid, String serialNumber) {
        return mHttpListeners.contains(uid.toUpperCase() + "/" + serialNumber);
    }

    public synchronized boolean hasUdpRegistration(String uid, String uidKey, int registerHandle) {
        return mUdpRegistrations.contains(uid.toUpperCase() + "/" + uidKey + "/" + registerHandle);
    }

    /** Registers a phone for the HTTP push of uid (what the device does when the app turns push on). */
    public synchronized void addHttpListener(String uid, String serialNumber) {
        mHttpListeners.add(uid.toUpperCase() + "/" + serialNumber);
    }

    /** Registers a phone for the UDP push of uid. */
    public synchronized void addUdpRegistration(String uid, String uidKey, int registerHandle) {
        mUdpRegistrations.add(uid.toUpperCase() + "/" + uidKey + "/" + registerHandle);
    }

    /************************************* data *************************************/

    private void load(File dataDir) throws IOException {
        mBatteryEvents.addAll(readRows(new File(dataDir, "battery_events.csv")));
        mUpgradeRules.addAll(readRows(new File(dataDir, "upgrade_rules.csv")));
        for (String[] row : readRows(new File(dataDir, "store_versions.csv"))) {
            mStoreVersions.put(row[0], row[1]);
        }
        for (String[] row : readRows(new File(dataDir, "push_registrations.csv"))) {
            addUdpRegistration(row[0], row[1], Integer.parseInt(row[2]));
        }
    }

    private static List<String[]> readRows(File file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] fields = line.split(",");
            for (int i = 0; i < fields.length; i++) {
                fields[i] = fields[i].trim();
            }
            rows.add(fields);
        }
        return rows;
    }

    /** A record time: "today HH:MM:SS" / "today-N HH:MM:SS" in the local time zone. */
    private static long parseTime(String text) {
        String[] parts = text.split(" ");
        int daysAgo = parts[0].length() > 5 ? Integer.parseInt(parts[0].substring(6)) : 0;
        LocalDate day = LocalDate.now().minusDays(daysAgo);
        return day.atTime(LocalTime.parse(parts[1])).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /************************************* HTTP *************************************/

    private void listen() throws IOException {
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mHttpServer.createContext("/", this::handle);
        mHttpServer.start();

        mUdpSocket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread udpThread = new Thread(this::serveUdp, "VendorServer-udp");
        udpThread.setDaemon(true);
        udpThread.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        // /v1.0/devices/{uid}/events/statistics
        if ("GET".equals(method) && path.length == 6 && "v1.0".equals(path[1]) && "devices".equals(path[2])
                && "events".equals(path[4]) && "statistics".equals(path[5])) {
            batteryStatistics(exchange, path[3], query.get("date"));
        } else if ("GET".equals(method) && "/v1.0/roms/specific-rules/existents".equals(exchange.getRequestURI().getPath())) {
            upgradeRule(exchange, query.get("uid"), query.get("version"));
        } else if ("DELETE".equals(method) && path.length == 6 && "devices".equals(path[1])
                && "notifications".equals(path[3]) && "listeners".equals(path[4])) {
            removeHttpListener(exchange, path[2], path[5]);
        } else if ("GET".equals(method) && "/store/apps/details".equals(exchange.getRequestURI().getPath())) {
            storePage(exchange, query.get("id"));
        } else {
            send(exchange, 404, "application/json", status(1).toString());
        }
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int index = pair.indexOf('=');
                if (index > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, index), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(index + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static JsonObject status(int code) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        return answer;
    }

    private static void send(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Battery events of uid between the two epoch seconds of date ("begin-end"), per day of the range (index 1 = the
     * begin day): ircut durations summed per ircut mode, rf alarms counted; the latest battery state and max battery
     * life reported up to the end.
     */
    private void batteryStatistics(HttpExchange exchange, String uid, String date) throws IOException {
        String[] range = date.split("-");
        long begin = Long.parseLong(range[0]);
        long end = Long.parseLong(range[1]);
        ZoneId zone = ZoneId.systemDefault();
        LocalDate beginDay = Instant.ofEpochSecond(begin).atZone(zone).toLocalDate();

        Map<Integer, Map<Integer, Long>> ircut = new TreeMap<>();
        Map<Integer, Integer> rfAlarm = new TreeMap<>();
        String[] battery = null;
        long batteryTime = Long.MIN_VALUE;
        String[] life = null;
        long lifeTime = Long.MIN_VALUE;

        for (String[] event : mBatteryEvents) {
            if (!event[0].equalsIgnoreCase(uid)) {
                continue;
            }
            long time = parseTime(event[1]);
            if (time > end) {
                continue;
            }
            if ("battery".equals(event[2]) && time >= batteryTime) {
                battery = event;
                batteryTime = time;
            } else if ("life".equals(event[2]) && time >= lifeTime) {
                life = event;
                lifeTime = time;
            } else if (time >= begin) {
                int index = (int) ChronoUnit.DAYS.between(beginDay, Instant.ofEpochSecond(time).atZone(zone).toLocalDate()) + 1;
                if ("ircut".equals(event[2])) {
                    ircut.computeIfAbsent(index, k -> new TreeMap<>()).merge(Integer.parseInt(event[4]), Long.parseLong(event[3]), Long::sum);
                } else if ("alarm".equals(event[2])) {
                    rfAlarm.merge(index, Integer.parseInt(event[3]), Integer::sum);
                }
            }
        }
        JsonObject data = new JsonObject();
        if (battery != null) {
            JsonObject batteryJson = new JsonObject();
            batteryJson.addProperty("state", Integer.parseInt(battery[3]));
            batteryJson.addProperty("low", Integer.parseInt(battery[4]));
            data.add("battery", batteryJson);
        }
        if (life != null) {
            JsonObject lifeJson = new JsonObject();
            lifeJson.addProperty("black", Integer.parseInt(life[3]));
            lifeJson.addProperty("color", Integer.parseInt(life[4]));
            data.add("maxBatteryLife", lifeJson);
        }
        JsonObject ircutJson = new JsonObject();
        for (Map.Entry<Integer, Map<Integer, Long>> day : ircut.entrySet()) {
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, Long> mode : day.getValue().entrySet()) {
                JsonObject item = new JsonObject();
                item.addProperty("duration", mode.getValue());
                item.addProperty("ircut", mode.getKey());
                list.add(item);
            }
            ircutJson.add(String.valueOf(day.getKey()), list);
        }
        data.add("ircut", ircutJson);
        JsonObject rfAlarmJson = new JsonObject();
        for (Map.Entry<Integer, Integer> day : rfAlarm.entrySet()) {
            rfAlarmJson.addProperty(String.valueOf(day.getKey()), day.getValue());
        }
        data.add("rfAlarm", rfAlarmJson);

        JsonObject answer = status(0);
        answer.add("data", data);
        send(exchange, 200, "application/json", answer.toString());
    }

    /** 200 when a rule (uid or "*", version or "*") allows upgrading this device's board, else 404. */
    private void upgradeRule(HttpExchange exchange, String uid, String version) throws IOException {
        for (String[] rule : mUpgradeRules) {
            if (("*".equals(rule[0]) || rule[0].equalsIgnoreCase(uid)) && ("*".equals(rule[1]) || rule[1].equals(version))) {
                send(exchange, 200, "application/json", status(0).toString());
                return;
            }
        }
        send(exchange, 404, "application/json", status(1).toString());
    }

    private void removeHttpListener(HttpExchange exchange, String uid, String serialNumber) throws IOException {
        boolean removed;
        synchronized (this) {
            removed = mHttpListeners.remove(uid.toUpperCase() + "/" + serialNumber);
        }
        if (removed) {
            send(exchange, 200, "application/json", status(0).toString());
        } else {
            send(exchange, 404, "application/json", status(1).toString());
        }
    }

    private void storePage(HttpExchange exchange, String packageName) throws IOException {
        String version = mStoreVersions.get(packageName);
        send(exchange, 200, "text/html", "<html><head><title>" + packageName + "</title></head><body>\n"
                + "<div class=\"details\"><div itemprop=\"softwareVersion\"> " + version + " </div></div>\n</body></html>");
    }

    /************************************* UDP *************************************/

    private void serveUdp() {
        byte[] buffer = new byte[2048];
        while (!mUdpSocket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                mUdpSocket.receive(packet);
            } catch (IOException e) {
                break;
            }
            try {
                byte[] xml = JniAPI.nativeDecodeUDPPacket(packet.getData(), packet.getLength());
                byte[] reply = JniAPI.nativeEncodeUDPPacket(answerPush(xml));
                mUdpSocket.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Cancels the registration named by a <pms> cancel request; rspcode 0 when it existed. */
    private String answerPush(byte[] xml) throws Exception {
        Document request = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
        String key = text(request, "uid").toUpperCase() + "/" + text(request, "uidkey") + "/"
                + Integer.parseInt(text(request, "register_handle"));
        int rspCode;
        synchronized (this) {
            rspCode = mUdpRegistrations.remove(key) ? 0 : 1;
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<pms version=\"1.0\">\n"
                + "<action>" + text(request, "action") + "</action>\n"
                + "<session>" + text(request, "session") + "</session>\n"
                + "<rspcode>" + rspCode + "</rspcode>\n"
                + "</pms>";
    }

    private static String text(Document document, String tag) {
        return document.getElementsByTagName(tag).item(0).getTextContent().trim();
    }
}
