/*
 * Stand-in for the update-notice server, which is not rebuilt here. It answers
 * GET /judge/zwgamenew_sudoku/ with the DialogInfo JSON made from the arguments it was started with,
 * on a loopback port:
 *   java stubs/server/UpdateNoticeServer.java DIALOG_STATE [PACKAGE_NAME] [PORT]
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateNoticeServer {
    public static void main(String[] args) throws IOException {
        int dialogState = Integer.parseInt(args[0]);
        String packageName = args.length > 1 ? args[1] : "";
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
        byte[] body = ("{\"dialog_state\":" + dialogState + ",\"package_name\":\""
                + packageName.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}").getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/judge/zwgamenew_sudoku/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Update notice server on http://127.0.0.1:" + port + "/");
    }
}
