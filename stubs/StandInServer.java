/*
 * StandInServer - a plain stand-in for the casino game server, which is not rebuilt.
 *
 * It answers each request the game sends with a well-formed reply, takes the
 * stake and draws random reels, and does not pay wins.
 * For local runs and tests only; it listens on 127.0.0.1 only.
 *
 * Run: java stubs/StandInServer.java [port]     (default port 8090)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StandInServer {

    static long credits = 100000;                  // integer cents
    static final int[] BET_LEVELS = {1, 2, 5, 10, 20, 25, 50, 100};
    static int coins = 5;
    static int coinValue = 10;
    static int lines = 9;
    static final Random RANDOM = new Random();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String reply;
                String query = "";
                try {
                    query = decode(ex.getRequestURI().getRawQuery());
                    reply = answer(ex.getRequestURI().getPath(), query);
                } catch (RuntimeException e) {
                    reply = "request-error~Error~" + e.getClass().getSimpleName() + "~";
                }
                System.out.println(ex.getRequestURI().getPath() + "?" + query
                        + " -> " + reply.substring(0, reply.indexOf('~')));
                byte[] body = reply.getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                ex.sendResponseHeaders(200, body.length);
                OutputStream out = ex.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        System.out.println("StandInServer listening on 127.0.0.1:" + port);
    }

    static String decode(String raw) {
        if (raw == null) {
            return "";
        }
        try {
            return URLDecoder.decode(raw, "UTF-8");
        } catch (Exception e) {
            return raw;                            // arrived not encoded
        }
    }

    static synchronized String answer(String path, String query) {
        if (path.endsWith("settings.aspx")) {
            return "settings-ok~";
        }
        String[] f = query.split("~");
        if (!path.endsWith("thunderstruck.aspx") || f.length < 4) {
            return "request-error~Error~Unknown request~";
        }
        String name = f[3];
        StringBuilder sb = new StringBuilder();
        if (name.equals("refresh")) {
            sb.append("refresh-ok~").append(BET_LEVELS.length).append('~');
            for (int i = 0; i < BET_LEVELS.length; i++) {
                sb.append(BET_LEVELS[i]).append('~');
            }
            sb.append(credits).append("~0~").append(coins).append('~')
              .append(coinValue).append('~').append(lines).append('~');
            reels(sb);
            sb.append("0~0~0~5~100000~");
        } else if (name.equals("spin") || name.equals("collectspin")) {
            int c = Integer.parseInt(f[4].trim());
            int v = Integer.parseInt(f[5].trim());
            List<String> enabled = new ArrayList<String>();
            for (int i = 6; i < f.length; i++) {
                if (f[i].trim().length() > 0) {
                    enabled.add(f[i]);
                }
            }
            long stake = (long) enabled.size() * c * v;
            if (stake > credits) {
                return "spin-error~Not enough credits~Your balance is too low for this bet.~";
            }
            credits -= stake;
            coins = c;
            coinValue = v;
            lines = enabled.size();
            sb.append(name).append("-ok~").append(credits).append("~0~");
            reels(sb);
            sb.append("0~0~");
        } else if (name.equals("freespin")) {
            sb.append("freespin-ok~").append(credits).append("~0~3~0~");
            reels(sb);
            sb.append("0~0~");
        } else if (name.equals("gamble")) {
            int card = RANDOM.nextInt(52);
            sb.append("gamble-ok~").append(credits).append("~0~4~1~")
              .append(card).append('~').append(card).append('~');
            for (int i = 0; i < 6; i++) {
                sb.append("-1~");
            }
        } else if (name.equals("collect")) {
            sb.append("collect-ok~").append(credits).append('~');
        } else {
            return "request-error~Error~Unknown request~";
        }
        return sb.toString();
    }

    static void reels(StringBuilder sb) {
        for (int i = 0; i < 15; i++) {
            sb.append(RANDOM.nextInt(13)).append('~');
        }
    }
}
