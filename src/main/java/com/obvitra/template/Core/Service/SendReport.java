/*
 * PrepareReport opens one POST connection and writes the three text parts through AddField, then
 * the file as a further part when one is given. It closes the body with the final boundary and
 * then reads the reply code. An IOException at any step is only logged, so the caller gets no sign
 * of failure, and the connection is disconnected either way.
 */
package com.obvitra.template.Core.Service;

import android.content.Context;
import android.util.Log;

import com.obvitra.template.Configuration.Settings;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a contact report to the site's contact address as a multipart form: the email, the
 * message, the coordinates and, when there is one, the image file.
 */
public class SendReport {
    /**
     * Set once when the class loads, so every report in the process shares this boundary; no
     * part's content may contain it, or the server would split the body there.
     */
    private static final String BOUNDARY = "----ReportBoundary" + System.currentTimeMillis();

    public void PrepareReport(Context context, String email, File file, String content, String coordinates) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(Settings.NEW_CONTACT_BASE + Settings.NEW_CONTACT).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            AddField(out, "Email", email);
            AddField(out, "Content", content);
            AddField(out, "Coordinates", coordinates);
            if (file != null) {
                // The part's filename is the file's own name with ".jpg" added, and the bytes that
                // follow are copied unchanged in 8 KB chunks.
                out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"Image\"; filename=\"" + file.getName()
                        + ".jpg\"\r\nContent-Type: image/jpeg\r\n\r\n");
                FileInputStream in = new FileInputStream(file);
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                in.close();
                out.writeBytes("\r\n");
            }
            // The boundary followed by two dashes ends the body; without it the server cannot tell
            // that the last part is complete.
            out.writeBytes("--" + BOUNDARY + "--\r\n");
            out.close();
            // Reading the response code waits for the server's reply, which is only logged.
            Log.i("SendReport", "Response " + connection.getResponseCode());
        } catch (IOException e) {
            Log.e("SendReport", "Report not sent", e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    private void AddField(DataOutputStream out, String name, String value) throws IOException {
        // Each text part is its boundary line, its headers, a blank line, the value's UTF-8 bytes
        // and a CRLF before the next boundary.
        out.writeBytes("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n"
                + "Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        out.write(value.getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }
}
