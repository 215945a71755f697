// Stand-in for the travel site's contact address (Settings.NEW_CONTACT_BASE + Settings.NEW_CONTACT),
// which can't be reached from here. It takes SendReport's multipart POST at /Default/Contact,
// saves each form field and the image file of a report under DIR/<report number>/, prints one line
// for each part and answers 200.
// Run: java stubs/ContactServer.java PORT DIR, with Settings.NEW_CONTACT_BASE = "http://127.0.0.1:PORT".
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Receiving reports at http://127.0.0.1:" + args[0] + "/Default/Contact, saved under " + args[1]);
    }

    /** Starts the receiver on 127.0.0.1 (port 0 takes a free one); reports are saved under dir. */
    public static HttpServer start(int port, File dir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AtomicInteger reports = new AtomicInteger();
        server.createContext("/Default/Contact", exchange -> {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            // ISO-8859-1 keeps each byte as one char, so the image's bytes come back unchanged.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
            File report = new File(dir, String.valueOf(reports.incrementAndGet()));
            report.mkdirs();
            for (String part : body.split(Pattern.quote(boundary))) {
                int headersEnd = part.indexOf("\r\n\r\n");
                if (headersEnd < 0) continue; // what stands before the first boundary and after the last
                String headers = part.substring(0, headersEnd);
                byte[] value = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String name = attribute(headers, "name");
                String fileName = attribute(headers, "filename");
                File saved = new File(report, fileName == null ? name : new File(fileName).getName());
                Files.write(saved.toPath(), value);
                System.out.println(fileName == null ? name + ": " + new String(value, StandardCharsets.UTF_8)
                        : name + ": " + fileName + ", " + value.length + " bytes, saved as " + saved);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static String attribute(String headers, String key) {
        Matcher matcher = Pattern.compile("; " + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }
}
