// Stand-in for loopj android-async-http's RequestParams: the form fields and files of one post,
// in the order they were put. getParamsList() is public, as the lessons app calls it. A post with
// a File or File[] is sent as multipart/form-data, any other as a URL-encoded form.
package com.loopj.android.http;

import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every value sits in one synchronized map that keeps insertion order, and entries() copies it
 * under its lock so that getParamsList, toString and writeTo never iterate it live. Because
 * strings and files share this one map, a later put under the same key replaces the earlier value,
 * whereas loopj keeps text fields and files in separate maps and sends both.
 */
public class RequestParams implements Serializable {

    private final Map<String, Object> values = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    public void put(String key, String value) {
        put(key, (Object) value);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    /**
     * Any other object is sent as its toString(), whereas loopj flattens maps, lists and arrays
     * into key[...] fields.
     */
    public void put(String key, Object value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        put(key, new File[]{file});
    }

    public void put(String key, File[] files) throws FileNotFoundException {
        if (files == null) {
            throw new FileNotFoundException();
        }
        for (File file : files) {
            if (file == null || !file.exists()) {
                throw new FileNotFoundException(String.valueOf(file));
            }
        }
        put(key, (Object) files.clone());
    }

    public boolean has(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    /** The fields that are not files, each value as text. */
    public List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> list = new ArrayList<>();
        for (Map.Entry<String, Object> e : entries()) {
            if (!(e.getValue() instanceof File[])) {
                list.add(new BasicNameValuePair(e.getKey(), e.getValue().toString()));
            }
        }
        return list;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : entries()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=')
                    .append(e.getValue() instanceof File[] ? "FILES" : e.getValue());
        }
        return sb.toString();
    }

    private List<Map.Entry<String, Object>> entries() {
        synchronized (values) {
            return new ArrayList<>(values.entrySet());
        }
    }

    /** Writes the body of the post and sets its content type. */
    void writeTo(HttpURLConnection connection) throws IOException {
        boolean multipart = false;
        for (Map.Entry<String, Object> e : entries()) {
            multipart |= e.getValue() instanceof File[];
        }
        if (!multipart) {
            StringBuilder form = new StringBuilder();
            for (BasicNameValuePair pair : getParamsList()) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        String boundary = "----RequestParams" + System.nanoTime();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = connection.getOutputStream()) {
            for (Map.Entry<String, Object> e : entries()) {
                if (e.getValue() instanceof File[]) {
                    // Each file is read whole into memory before it is written, whereas loopj's
                    // multipart entity streams file content in chunks.
                    for (File file : (File[]) e.getValue()) {
                        writePart(out, boundary, "name=\"" + e.getKey() + "\"; filename=\"" + file.getName() + "\"",
                                "application/octet-stream", Files.readAllBytes(file.toPath()));
                    }
                } else {
                    writePart(out, boundary, "name=\"" + e.getKey() + "\"", "text/plain; charset=UTF-8",
                            e.getValue().toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void writePart(OutputStream out, String boundary, String disposition, String type, byte[] content)
            throws IOException {
        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\nContent-Type: " + type
                + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(content);
        out.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
