/*
 * Runs one loopback HTTP server as a lazily created singleton whose accept loop starts a daemon
 * thread for each connection. setStreamSrc sets the file and length to serve, and each request
 * copies them into locals once. Each request parses only the request line and a Range header,
 * writes headers through writeHeaders, then skips the file's input stream to the start offset and
 * copies the requested byte count.
 */
package com.privevan.filemanager.utils;

import com.privevan.filemanager.FileEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Streams a file of an SMB share to a media player over a small HTTP server on this device's
 * loopback address, so that a player that cannot read SMB can play it.
 */
public class SmbStreamer {

    private SmbStreamer() {
    }

    /**
     * The HTTP server: every GET or HEAD request is answered with the bytes of the file last given
     * to {@link #setStreamSrc}, with support for one byte range ("Range: bytes=a-b").
     */
    public static class Streamer implements Runnable {
        /**
         * The single server; it is replaced when it is missing or its socket is closed.
         */
        private static Streamer instance;

        private final ServerSocket serverSocket;
        private final Thread thread;
        /**
         * These are volatile because setStreamSrc writes them on the caller's thread and client
         * threads read them.
         */
        private volatile FileEntry source;
        private volatile long length;

        private Streamer() throws IOException {
            // Port 0 lets the system pick a free port, which getUrl reads back; binding only the
            // loopback address limits connections to this device, with a backlog of 8.
            serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
            thread = new Thread(this, "SmbStreamer");
            thread.setDaemon(true);
            thread.start();
        }

        /** @return the running streamer, started on first use */
        public static synchronized Streamer getInstance() throws IOException {
            // A closed socket also leads to a new server, on a new port, so a URL taken earlier
            // stops working.
            if (instance == null || instance.serverSocket.isClosed()) {
                instance = new Streamer();
            }
            return instance;
        }

        /** The address at which the current file is served, ending in "/". */
        public String getUrl() {
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/";
        }

        /**
         * Serves this file from now on.
         *
         * @param length its length in bytes; when 0 or less the file is asked for it
         */
        public void setStreamSrc(FileEntry file, long length) throws IOException {
            this.source = file;
            // For example, setStreamSrc(f, 0) uses f.length() as the size.
            this.length = length > 0 ? length : file.length();
        }

        /** Stops the server. */
        public static synchronized void stop() {
            if (instance != null) {
                try {
                    instance.serverSocket.close();
                } catch (IOException ignored) {
                }
                instance = null;
            }
        }

        @Override
        public void run() {
            // Closing the socket makes accept throw; the catch takes that, and this check then
            // ends the loop.
            while (!serverSocket.isClosed()) {
                try {
                    final Socket socket = serverSocket.accept();
                    Thread worker = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            serve(socket);
                        }
                    }, "SmbStreamer-client");
                    worker.setDaemon(true);
                    worker.start();
                } catch (IOException e) {
                    // closed
                }
            }
        }

        private void serve(Socket socket) {
            try {
                // ISO-8859-1 maps each byte to one char, so header bytes decode without errors.
                BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
                String requestLine = reader.readLine();
                if (requestLine == null) {
                    return;
                }
                String method = requestLine.split(" ")[0];
                String range = null;
                String line;
                // Headers are read up to the blank line that ends them; only Range is kept,
                // matched case-insensitively, and a later Range line replaces an earlier one.
                while ((line = reader.readLine()) != null && line.length() > 0) {
                    int colon = line.indexOf(':');
                    if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                        range = line.substring(colon + 1).trim();
                    }
                }
                OutputStream out = socket.getOutputStream();
                // Copied once, so a setStreamSrc call during this response does not change what it
                // sends.
                FileEntry file = source;
                long total = length;
                if (!method.equals("GET") && !method.equals("HEAD")) {
                    writeHeaders(out, "405 Method Not Allowed", 0, null);
                    return;
                }
                if (file == null) {
                    writeHeaders(out, "404 Not Found", 0, null);
                    return;
                }
                long start = 0;
                // Without a Range header the whole file is sent, bytes 0 to total - 1.
                long end = total - 1;
                boolean partial = false;
                if (range != null && range.toLowerCase(Locale.ROOT).startsWith("bytes=")) {
                    // Limit -1 keeps empty pieces, so "500-" splits into ["500", ""] and "-500"
                    // into ["", "500"].
                    String[] bounds = range.substring(6).split("-", -1);
                    try {
                        if (bounds[0].isEmpty()) {
                            // A suffix range asks for the last n bytes: with total 1000, "-200"
                            // gives start 800 while end stays 999; an n larger than total clamps
                            // start to 0.
                            start = Math.max(0, total - Long.parseLong(bounds[1].trim()));
                        } else {
                            start = Long.parseLong(bounds[0].trim());
                            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                                // An end past the file is cut to total - 1: "100-5000" on a
                                // 1000-byte file serves 100 to 999.
                                end = Math.min(end, Long.parseLong(bounds[1].trim()));
                            }
                        }
                        partial = true;
                    } catch (NumberFormatException e) {
                        // An unparsable number leaves partial false and start 0, so the whole file
                        // is sent with 200 OK.
                        start = 0;
                    }
                    // "2000-" on a 1000-byte file gets 416, and so does any range on an empty
                    // file, where end is -1.
                    if (start > end || start >= total) {
                        writeHeaders(out, "416 Range Not Satisfiable", 0, "Content-Range: bytes */" + total);
                        return;
                    }
                }
                long count = end - start + 1;
                writeHeaders(out, partial ? "206 Partial Content" : "200 OK", count,
                        partial ? "Content-Range: bytes " + start + "-" + end + "/" + total : null);
                if (method.equals("HEAD")) {
                    return;
                }
                InputStream in = file.getInputStream();
                try {
                    long skipped = 0;
                    // skip may move fewer bytes than asked, so it repeats; a return of 0 or less
                    // stops it, and copying starts from wherever the stream stands.
                    while (skipped < start) {
                        long n = in.skip(start - skipped);
                        if (n <= 0) {
                            break;
                        }
                        skipped += n;
                    }
                    byte[] buffer = new byte[64 * 1024];
                    long left = count;
                    while (left > 0) {
                        // Each read is capped at the bytes still owed, so no more than
                        // Content-Length is sent; the min is at most 65536, so the int cast cannot
                        // overflow.
                        int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                        if (n < 0) {
                            break;
                        }
                        out.write(buffer, 0, n);
                        left -= n;
                    }
                    out.flush();
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // the player went away
            } finally {
                try {
                    // Each connection ends after one response, matching the Connection: close
                    // header.
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        /**
         * Every response is typed application/octet-stream and advertises byte ranges; extra adds
         * one header line when it is not null.
         */
        private static void writeHeaders(OutputStream out, String status, long contentLength, String extra) throws IOException {
            StringBuilder headers = new StringBuilder();
            headers.append("HTTP/1.1 ").append(status).append("\r\n");
            headers.append("Content-Type: application/octet-stream\r\n");
            headers.append("Accept-Ranges: bytes\r\n");
            headers.append("Content-Length: ").append(contentLength).append("\r\n");
            if (extra != null) {
                headers.append(extra).append("\r\n");
            }
            headers.append("Connection: close\r\n\r\n");
            out.write(headers.toString().getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
    }
}
