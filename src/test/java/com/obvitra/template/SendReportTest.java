package com.obvitra.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvitra.template.Configuration.Settings;
import com.obvitra.template.Core.Service.SendReport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SendReportTest {

    @Test
    public void reportsReachTheContactAddressWithTheirFieldsAndImage() throws Exception {
        List<String> bodies = new ArrayList<>();
        List<String> types = new ArrayList<>();
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(Settings.NEW_CONTACT, exchange -> {
            types.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type"));
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Settings.NEW_CONTACT_BASE = "http://127.0.0.1:" + server.getAddress().getPort();
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "im");
            try (FileOutputStream out = new FileOutputStream(image)) {
                out.write(photo);
            }
            new SendReport().PrepareReport(RuntimeEnvironment.getApplication(), "traveller@mail.example", image, "Lost my bag", "https://www.google.com/maps/dir/41.9,12.5");
            new SendReport().PrepareReport(RuntimeEnvironment.getApplication(), "other@mail.example", null, "No photo", "");
        } finally {
            server.stop(0);
        }

        assertEquals(2, bodies.size());
        assertTrue(types.get(0).startsWith("POST multipart/form-data; boundary="));
        String first = bodies.get(0);
        for (String part : new String[]{"name=\"Email\"", "traveller@mail.example", "name=\"Content\"", "Lost my bag",
                "name=\"Coordinates\"", "https://www.google.com/maps/dir/41.9,12.5", "name=\"Image\"",
                new String(photo, StandardCharsets.ISO_8859_1)}) {
            assertTrue(part, first.contains(part));
        }
        assertTrue(bodies.get(1).contains("other@mail.example") && bodies.get(1).contains("No photo"));
        assertFalse(bodies.get(1).contains("name=\"Image\""));
    }
}
