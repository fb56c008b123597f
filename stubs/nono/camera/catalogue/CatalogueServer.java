// Stand-in for the app's online catalogue service (the fixed API host can't be reached here): a
// small HTTP server on 127.0.0.1 that computes the /snapfotoeditor/api answers from folders of
// sample packages (stubs/catalogue) and serves their files, with each package folder zipped on
// request. Point the app at it with the "api_host" preference (see Utils.composeAPIUrl).
package nono.camera.catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Folders: {root}/{sticker,filter,font,quote,home}/{package}/ each with a package.properties
 * (title, label, category, ordering, hot...) beside the package's files. Lists are sorted by
 * ordering and paged with current_page (from 0) and page_count; a page past the end is "[]".
 */
public final class CatalogueServer implements HttpHandler {

    private static final String API = "/snapfotoeditor/api/";

    private final File root;
    private HttpServer server;

    public CatalogueServer(File root) {
        this.root = root;
    }

    /** Starts on 127.0.0.1 and a free port; returns the host to put in "api_host". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** java nono.camera.catalogue.CatalogueServer [catalogue folder]: prints the host, runs. */
    public static void main(String[] args) throws IOException {
        CatalogueServer s = new CatalogueServer(new File(args.length > 0 ? args[0] : "stubs/catalogue"));
        System.out.println(s.start());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        byte[] body = null;
        String type = "application/json";
        try {
            if (path.startsWith(API)) {
                Object json = answer(path.substring(API.length()), query, host);
                if (json != null) {
                    body = json.toString().getBytes("UTF-8");
                }
            } else if (path.startsWith("/files/")) {
                body = file(path.substring("/files/".length()));
                type = "application/octet-stream";
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream os = exchange.getResponseBody();
        os.write(body);
        os.close();
    }

    private Object answer(String endpoint, Map<String, String> q, String host) throws JSONException, IOException {
        String[] parts = endpoint.split("/", 2);
        String name = parts.length > 1 ? parts[1] : null;
        switch (parts[0]) {
            case "list_sticker":
                return page(list("sticker", q.get("category"), false, host), q);
            case "list_sticker_hot":
                return page(list("sticker", null, true, host), q);
            case "package_sticker":
                return detail("sticker", name, host);
            case "list_filter":
                return page(list("filter", q.get("category"), false, host), q);
            case "package_filter":
                return detail("filter", name, host);
            case "filter":
                return page(list("filter", null, false, host), new HashMap<String, String>());
            case "list_font":
                return page(list("font", null, false, host), q);
            case "package_font":
                return detail("font", name, host);
            case "list_quote":
                return page(list("quote", null, false, host), q);
            case "home":
                return page(list("home", null, false, host), new HashMap<String, String>());
            default:
                return null;
        }
    }

    private JSONObject detail(String kind, String name, String host) throws JSONException, IOException {
        File dir = name == null ? null : new File(new File(root, kind), name);
        if (dir == null || name.contains("..") || !new File(dir, "package.properties").isFile()) {
            return null;
        }
        return describe(kind, dir, host);
    }

    private List<JSONObject> list(String kind, String category, boolean hot, String host)
            throws JSONException, IOException {
        List<JSONObject> result = new ArrayList<>();
        File[] dirs = new File(root, kind).listFiles();
        if (dirs == null) {
            return result;
        }
        for (File dir : dirs) {
            Properties p = props(dir);
            if (p == null || (category != null && !category.equals(p.getProperty("category")))
                    || (hot && !"true".equals(p.getProperty("hot")))) {
                continue;
            }
            result.add(describe(kind, dir, host));
        }
        result.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Integer.compare(a.optInt("ordering"), b.optInt("ordering"));
            }
        });
        return result;
    }

    private static JSONArray page(List<JSONObject> all, Map<String, String> q) {
        int size = q.containsKey("page_count") ? Integer.parseInt(q.get("page_count")) : all.size();
        int from = (q.containsKey("current_page") ? Integer.parseInt(q.get("current_page")) : 0) * size;
        JSONArray array = new JSONArray();
        for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
            array.put(all.get(i));
        }
        return array;
    }

    /** The JSON of one package, with the keys the app's parsers read. */
    private JSONObject describe(String kind, File dir, String host) throws JSONException, IOException {
        Properties p = props(dir);
        String name = dir.getName();
        String files = host + "/files/" + kind + "/" + name + "/";
        JSONObject o = new JSONObject();
        o.put("id", serverId(kind, name));
        o.put("ordering", Integer.parseInt(p.getProperty("ordering", "0")));
        if (!kind.equals("home")) {
            o.put("package_name", name);
        }
        switch (kind) {
            case "sticker":
                o.put("package_title", p.getProperty("title", name));
                o.put("package_label", p.getProperty("label", ""));
                o.put("url_feature_image_560x168", files + "560x168.png");
                o.put("url_feature_image_600x600", files + "600x600.png");
                o.put("url_prefix_preview_stickers", files + "preview");
                o.put("package_id_list", ids(new File(dir, "preview")));
                o.put("url_sticker_file", host + "/files/" + kind + "/" + name + ".zip");
                o.put("url_sticker_file_size", zip(dir).length);
                break;
            case "filter":
                o.put("package_title", p.getProperty("title", name));
                o.put("package_category", p.getProperty("category", ""));
                o.put("url_feature_image_540x320", files + "540x320.png");
                for (int i = 1; i <= 5; i++) {
                    o.put("url_feature_image_" + i, files + "feature_" + i + ".png");
                }
                int[] size = pngSize(new File(dir, "feature_1.png"));
                o.put("url_feature_image_width", size[0]);
                o.put("url_feature_image_height", size[1]);
                o.put("url_prefix_preview_filters", files + "preview");
                o.put("preview_filter_id_list", ids(new File(dir, "preview")));
                o.put("url_folder_image", files + "180x220.png");
                o.put("url_filter_file", host + "/files/" + kind + "/" + name + ".zip");
                o.put("url_filter_file_size", zip(dir).length);
                break;
            case "font": {
                String font = p.getProperty("font_file");
                o.put("package_title", p.getProperty("title", name));
                o.put("package_label", p.getProperty("label", ""));
                o.put("url_feature_image_540x240", files + "540x240.png");
                o.put("url_font_icon_file", files + "icon.png");
                o.put("url_font_file", files + font);
                o.put("url_font_file_size", String.valueOf(new File(dir, font).length()));
                break;
            }
            case "quote":
                o.put("url_preview_image", files + "preview.png");
                o.put("url_quote_file", files + p.getProperty("quote_file"));
                break;
            case "home":
                o.put("url_image", files + "image.png");
                o.put("url_action", p.getProperty("action", ""));
                break;
            default:
                break;
        }
        return o;
    }

    /** Server ids number each kind's package folders by name, from 1. */
    private int serverId(String kind, String name) {
        String[] names = new File(root, kind).list();
        Arrays.sort(names);
        return Arrays.asList(names).indexOf(name) + 1;
    }

    /** "1,2,3": the numeric file names of a folder, in order. */
    private static String ids(File dir) {
        List<Integer> ids = new ArrayList<>();
        String[] names = dir.list();
        for (String n : names == null ? new String[0] : names) {
            ids.add(Integer.parseInt(n.substring(0, n.indexOf('.'))));
        }
        ids.sort(null);
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return sb.toString();
    }

    private static int[] pngSize(File png) throws IOException {
        byte[] b = Files.readAllBytes(png.toPath());
        return new int[] {readInt(b, 16), readInt(b, 20)};
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }

    /** A package's file ("kind/name/path") or its folder zipped ("kind/name.zip"). */
    private byte[] file(String rel) throws IOException {
        if (rel.contains("..")) {
            return null;
        }
        File f = new File(root, rel);
        if (rel.endsWith(".zip")) {
            File dir = new File(root, rel.substring(0, rel.length() - 4));
            return props(dir) == null ? null : zip(dir);
        }
        return f.isFile() && !f.getName().equals("package.properties") ? Files.readAllBytes(f.toPath()) : null;
    }

    /** The package folder zipped, without package.properties, entries relative to the folder. */
    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        addToZip(zip, dir, "");
        zip.close();
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream zip, File dir, String prefix) throws IOException {
        String[] names = dir.list();
        Arrays.sort(names);
        for (String n : names) {
            File f = new File(dir, n);
            if (f.isDirectory()) {
                addToZip(zip, f, prefix + n + "/");
            } else if (!(prefix.isEmpty() && n.equals("package.properties"))) {
                zip.putNextEntry(new ZipEntry(prefix + n));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
    }

    private static Properties props(File dir) throws IOException {
        File f = new File(dir, "package.properties");
        if (!f.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        }
        return p;
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }
}
