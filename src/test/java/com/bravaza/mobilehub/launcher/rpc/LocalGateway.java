package com.bravaza.mobilehub.launcher.rpc;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * A gateway on this machine for tests: mobilegw.url points at it while it runs; each POST to
 * /mgw.htm is kept (operation type and body) and answered with the test's text and the
 * Result-Status (and Memo, when set) headers.
 */
public class LocalGateway {
    public interface Answer {
        String answer(String operationType, String requestBody);
    }

    private final HttpServer server;
    /**
     * The handler runs on the server's thread and the test reads these fields on its own thread,
     * hence volatile. They hold only the last POST; each new one overwrites them.
     */
    public volatile String operationType;
    public volatile String requestBody;
    /**
     * Default result status for every answer. A test sets another value, and a memo, before its
     * call to make the gateway report an error.
     */
    public volatile String resultStatus = "1000";
    public volatile String memo;

    public LocalGateway(final Answer answer) throws IOException {
        // Port 0 picks any free port; a backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/mgw.htm", exchange -> {
            operationType = exchange.getRequestHeaders().getFirst("Operation-Type");
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The whole body is read before the answer is asked for, so the answer sees the
            // complete request.
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            requestBody = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            byte[] out = answer.answer(operationType, requestBody).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Result-Status", resultStatus);
            if (memo != null) {
                // Header values are sent URL-encoded, so non-ASCII memo text survives the trip.
                exchange.getResponseHeaders().add("Memo", URLEncoder.encode(memo, "UTF-8"));
            }
            // An empty answer gives a length of 0, which HttpServer takes as a chunked body.
            // Closing the stream with nothing written ends it.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        // Set only after start, once the chosen port is known.
        System.setProperty("mobilegw.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mgw.htm");
    }

    public void stop() {
        System.clearProperty("mobilegw.url");
        server.stop(0);
    }
}
