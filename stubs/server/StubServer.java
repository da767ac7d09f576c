package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers the app talks to and that can't be had here: the app's API
 * (https://dev.app-server.example/hsplan-server/, every call of ApiService), the SMS gateway
 * behind its captcha calls (a code "sent" is printed as "SMS to PHONE: CODE") and the version
 * service that ApiService.getFirImVersion asks. State is kept in memory. The app reaches it
 * through the JVM's proxy settings: plain HTTP requests come to this server with absolute URLs
 * and are routed by their path; HTTPS ones ask a tunnel (CONNECT) on the next port, which hands
 * them to an HTTPS server with the key and certificate of the JVM settings javax.net.ssl.keyStore*
 * (the build makes target/stubserver.p12 for the API's host, and the tests trust it).
 * Alone: StubServer [port [release.json]]
 */
public class StubServer {
    private static final String API = "/hsplan-server/";
    private static final String VERSION = "/apps/latest/";
    private static final String TIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSz";
    private static final long TOKEN_DAYS = 30;

    private static final Pattern SEND_CAPTCHA = Pattern.compile("captcha/([^/]+)/type/([^/]+)");
    private static final Pattern VERIFY_CAPTCHA = Pattern.compile("captcha/verify/phone/([^/]+)/type/([^/]+)/code/([^/]+)");
    private static final Pattern USER_EXISTS = Pattern.compile("user/exists/([^/]+)");

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final HttpsServer tlsServer;
    private final ServerSocket tunnel;
    private final PrintStream sms;
    private final String release;
    /** phone + "/" + type -> the code last sent */
    private final Map<String, String> codes = new HashMap<>();
    /** login_name -> user record, password hash included */
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();

    /**
     * @param release the version service's release record (JSON), or null to answer 404
     * @param sms     where the "sent" SMS lines go
     */
    public StubServer(int port, String release, PrintStream sms) throws IOException {
        this.release = release;
        this.sms = sms;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        tlsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (HttpServer s : new HttpServer[] {server, tlsServer}) {
            s.createContext("/", exchange -> {
                try {
                    handle(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, error("SERVER_ERROR", String.valueOf(e)));
                }
            });
        }
        try {
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tlsContext()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        tunnel = new ServerSocket(port == 0 ? 0 : port + 1, 0, InetAddress.getLoopbackAddress());
        server.start();
        tlsServer.start();
        Thread accept = new Thread(this::acceptTunnels, "StubServer tunnel");
        accept.setDaemon(true);
        accept.start();
    }

    /** The TLS setup for the JVM's key store (javax.net.ssl.keyStore*), whose certificate names the API's host. */
    private static SSLContext tlsContext() throws IOException, GeneralSecurityException {
        char[] password = System.getProperty("javax.net.ssl.keyStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance(System.getProperty("javax.net.ssl.keyStoreType", KeyStore.getDefaultType()));
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("javax.net.ssl.keyStore")))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    /** Answers each CONNECT and then passes the bytes both ways between the client and the HTTPS server. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                InputStream in = client.getInputStream();
                for (int last = 0, b; last != 0x0d0a0d0a; last = last << 8 | b) {
                    if ((b = in.read()) < 0) {
                        throw new IOException("no CONNECT");
                    }
                }
                client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Socket tls = new Socket(InetAddress.getLoopbackAddress(), tlsServer.getAddress().getPort());
                pipe(in, tls);
                pipe(tls.getInputStream(), client);
            } catch (IOException e) {
                // a client that went away, or the tunnel was closed by stop()
            }
        }
    }

    private static void pipe(InputStream from, Socket to) {
        Thread copy = new Thread(() -> {
            try (Socket closing = to) {
                byte[] buffer = new byte[8192];
                for (int n; (n = from.read(buffer)) >= 0; ) {
                    to.getOutputStream().write(buffer, 0, n);
                }
            } catch (IOException e) {
                // either side closed
            }
        }, "StubServer pipe");
        copy.setDaemon(true);
        copy.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's HTTP and HTTPS proxy settings at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
    }

    public void stop() {
        server.stop(0);
        tlsServer.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        if (path.startsWith(VERSION) && method.equals("GET")) {
            if (release == null) {
                send(exchange, 404, error("NOT_FOUND", "没有发布的版本"));
            } else {
                send(exchange, 200, release);
            }
            return;
        }
        String call = path.startsWith(API) ? path.substring(API.length()) : path;
        Matcher m;
        if (method.equals("POST") && (m = SEND_CAPTCHA.matcher(call)).matches()) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(m.group(1) + "/" + m.group(2), code);
            sms.println("SMS to " + m.group(1) + ": " + code);
            send(exchange, 200, null);
        } else if (method.equals("GET") && (m = VERIFY_CAPTCHA.matcher(call)).matches()) {
            if (codeMatches(m.group(1), m.group(2), m.group(3))) {
                send(exchange, 200, null);
            } else {
                send(exchange, 400, error("INVALID_CAPTCHA", "验证码错误"));
            }
        } else if (method.equals("GET") && (m = USER_EXISTS.matcher(call)).matches()) {
            Map<String, Object> exists = new HashMap<>();
            exists.put("value", users.containsKey(m.group(1)));
            send(exchange, 200, exists);
        } else if (method.equals("POST") && call.equals("user/register")) {
            register(exchange, body(exchange));
        } else if (method.equals("POST") && call.equals("user/login")) {
            login(exchange, body(exchange));
        } else if (method.equals("PUT") && call.equals("user/password/forget")) {
            resetPassword(exchange, body(exchange));
        } else {
            send(exchange, 404, error("NOT_FOUND", method + " " + path));
        }
    }

    private void register(HttpExchange exchange, Map<String, String> params) throws IOException {
        String phone = params.get("phone");
        String loginName = params.get("login_name");
        if (!codeMatches(phone, "1", params.get("captcha"))) {
            send(exchange, 400, error("INVALID_CAPTCHA", "验证码错误"));
        } else if (users.containsKey(loginName) || findByPhone(phone) != null) {
            send(exchange, 409, error("USER_EXISTS", "该号码已注册"));
        } else {
            codes.remove(phone + "/1");
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("user_id", users.size() + 1);
            user.put("login_name", loginName);
            user.put("phone", phone);
            user.put("nick_name", params.get("nick_name"));
            user.put("create_time", format(System.currentTimeMillis()));
            user.put("password", params.get("password"));
            users.put(loginName, user);
            Map<String, Object> answer = new LinkedHashMap<>(user);
            answer.remove("password");
            send(exchange, 200, answer);
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        Map<String, Object> user = users.get(params.get("login_name"));
        if (user == null || !user.get("password").equals(params.get("password"))) {
            send(exchange, 401, error("INVALID_LOGIN", "用户名或密码错误"));
            return;
        }
        long now = System.currentTimeMillis();
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", UUID.randomUUID().toString());
        token.put("refresh_token", UUID.randomUUID().toString());
        token.put("expires_at", format(now + TimeUnit.DAYS.toMillis(TOKEN_DAYS)));
        token.put("server_time", format(now));
        token.put("mac_key", Long.toHexString(random.nextLong()));
        token.put("user_id", String.valueOf(user.get("user_id")));
        send(exchange, 200, token);
    }

    private void resetPassword(HttpExchange exchange, Map<String, String> params) throws IOException {
        String phone = params.get("phone");
        Map<String, Object> user = findByPhone(phone);
        if (!codeMatches(phone, "2", params.get("captcha"))) {
            send(exchange, 400, error("INVALID_CAPTCHA", "验证码错误"));
        } else if (user == null) {
            send(exchange, 404, error("USER_NOT_FOUND", "该号码未注册"));
        } else {
            codes.remove(phone + "/2");
            user.put("password", params.get("password"));
            send(exchange, 200, null);
        }
    }

    private boolean codeMatches(String phone, String type, String code) {
        String sent = codes.get(phone + "/" + type);
        return sent != null && sent.equals(code);
    }

    private Map<String, Object> findByPhone(String phone) {
        for (Map<String, Object> user : users.values()) {
            if (user.get("phone").equals(phone)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, String> body(HttpExchange exchange) {
        Map<String, String> params = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                new TypeToken<Map<String, String>>() { }.getType());
        return params == null ? new HashMap<String, String>() : params;
    }

    private static String format(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(millis));
    }

    private static Map<String, Object> error(String code, String message) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("code", code);
        error.put("message", message);
        error.put("server_time", format(System.currentTimeMillis()));
        return error;
    }

    private void send(HttpExchange exchange, int status, Object body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            String json = body instanceof String ? (String) body : gson.toJson(body);
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String release = args.length > 1 ? new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8) : null;
        StubServer stub = new StubServer(port, release, System.out);
        System.out.println("StubServer on 127.0.0.1:" + stub.getPort() + "; start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="
                + stub.getPort() + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + stub.tunnel.getLocalPort()
                + " and a trust store that holds the certificate of " + System.getProperty("javax.net.ssl.keyStore"));
    }
}
