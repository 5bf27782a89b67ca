// Stand-in for the game's server (not rebuilt): HTTPS on 127.0.0.1 with the stub certificate
// (stubs/certs/server.p12, signed by the CA in stubs/assets/sakasho_ca.bks). It checks the request
// signature the way stubs/native/sakasho.c makes it, answers every path with JSON that echoes the
// request, and lets a test add answers of a given shape with route().
package stubs.server;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;

import javax.net.ssl.*;

public final class GameServerStub {
  private static final char[] P12_PASSWORD = "stub-password".toCharArray();

  /** Answers the requests whose path starts with a given prefix. */
  public interface Route {
    Answer answer(Recorded request) throws Exception;
  }

  /** One request as the server saw it. */
  public static final class Recorded {
    public final String method;                 // effective: X-HTTP-Method-Override, else the HTTP method
    public final String path;                   // without the query
    public final Map<String, String> query;     // URL-decoded, _reqid included
    public final Map<String, String> headers;   // lower-case names
    public final String body;
    final String signedPath;                    // path + "?" + raw query, as received
    final byte[] rawBody;

    Recorded(String method, String path, String rawQuery, Map<String, String> headers, byte[] rawBody) {
      this.method = method;
      this.path = path;
      this.query = Collections.unmodifiableMap(parseQuery(rawQuery));
      this.headers = Collections.unmodifiableMap(headers);
      this.rawBody = rawBody;
      this.body = new String(rawBody, StandardCharsets.UTF_8);
      this.signedPath = rawQuery == null ? path : path + "?" + rawQuery;
    }

    /** The default answer's JSON: what the SDK sent, plus the server time. */
    public JSONObject echo() {
      try {
        JSONObject sakashoHeaders = new JSONObject();
        for (Map.Entry<String, String> h : headers.entrySet()) {
          if (h.getKey().startsWith("x-sakasho-")) {
            sakashoHeaders.put(h.getKey(), h.getValue());
          }
        }
        return new JSONObject()
            .put("method", method)
            .put("path", path)
            .put("query", new JSONObject(query))
            .put("body", parsedBody())
            .put("headers", sakashoHeaders)
            .put("SAKASHO_CURRENT_DATE_TIME", (int) (System.currentTimeMillis() / 1000));
      } catch (JSONException e) {
        throw new IllegalStateException("cannot echo " + method + " " + path, e);
      }
    }

    /** The body as JSON when it is JSON, else the string; JSONObject.NULL when empty. */
    private Object parsedBody() {
      String trimmed = body.trim();
      if (trimmed.isEmpty()) {
        return JSONObject.NULL;
      }
      if (trimmed.startsWith("{") || trimmed.startsWith("[")) {
        try {
          return new JSONTokener(trimmed).nextValue();
        } catch (JSONException e) {
          // not JSON after all: echo the string
        }
      }
      return body;
    }
  }

  /** What the server sends back. */
  public static final class Answer {
    public int status = 200;
    public String body;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String reqid; // null = the request's own _reqid

    /** A JSON answer; json is a JSONObject or a JSONArray. */
    public static Answer json(int status, Object json) {
      Answer answer = new Answer();
      answer.status = status;
      answer.body = json.toString();
      answer.headers.put("Content-Type", "application/json");
      return answer;
    }
  }

  private final SSLServerSocket server;
  private final ExecutorService executor;
  private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
  private final List<Recorded> requests = new CopyOnWriteArrayList<>();
  private final Map<String, Route> routes = new ConcurrentHashMap<>();
  private final Set<String> unsigned = ConcurrentHashMap.newKeySet();

  private GameServerStub(SSLServerSocket server, ExecutorService executor) {
    this.server = server;
    this.executor = executor;
  }

  public static GameServerStub start() throws Exception {
    // The JDK's own keystore and TLS, whatever providers a test environment has put first.
    KeyStore keyStore = KeyStore.getInstance("PKCS12", "SUN");
    try (InputStream in = GameServerStub.class.getResourceAsStream("/server.p12")) {
      if (in == null) {
        throw new IOException("classpath resource /server.p12 not found");
      }
      keyStore.load(in, P12_PASSWORD);
    }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
    kmf.init(keyStore, P12_PASSWORD);
    SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
    tls.init(kmf.getKeyManagers(), null, null);

    // A small HTTP/1.1 server of its own: the JDK's HttpServer rewrites the case of header names,
    // and the SDK compares X-Sakasho-Reqid case-sensitively.
    SSLServerSocket server = (SSLServerSocket) tls.getServerSocketFactory()
        .createServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    ExecutorService executor = Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "game-server-stub");
      t.setDaemon(true);
      return t;
    });
    GameServerStub stub = new GameServerStub(server, executor);
    Thread acceptor = new Thread(stub::acceptLoop, "game-server-stub-accept");
    acceptor.setDaemon(true);
    acceptor.start();
    return stub;
  }

  public String baseUrl() {
    return "https://127.0.0.1:" + server.getLocalPort();
  }

  public void stop() {
    closeQuietly(server);
    connections.forEach(GameServerStub::closeQuietly);
    executor.shutdownNow();
  }

  /** The CA keystore the SDK trusts (BKS, password "keystore-password"), read from the project. */
  public static byte[] caKeystore() {
    try {
      return Files.readAllBytes(Paths.get("stubs/assets/sakasho_ca.bks"));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public List<Recorded> requests() {
    return new ArrayList<>(requests);
  }

  public Recorded lastRequest(String pathPrefix) {
    List<Recorded> seen = requests();
    for (int i = seen.size() - 1; i >= 0; i--) {
      if (seen.get(i).path.startsWith(pathPrefix)) {
        return seen.get(i);
      }
    }
    return null;
  }

  public void route(String pathPrefix, Route route) {
    routes.put(pathPrefix, route);
  }

  /** Like route, for another service's requests, which libsakasho does not sign. */
  public void routeUnsigned(String pathPrefix, Route route) {
    unsigned.add(pathPrefix);
    route(pathPrefix, route);
  }

  /** A 200 answer for a login call: json gets "player_id", the session goes into a cookie. */
  public static Answer login(JSONObject json, int playerId, String sessionId) {
    try {
      json.put("player_id", playerId);
    } catch (JSONException e) {
      throw new IllegalArgumentException(e);
    }
    Answer answer = Answer.json(200, json);
    answer.headers.put("Set-Cookie", "player_session_id="
        + URLEncoder.encode(sessionId, StandardCharsets.UTF_8) + "; Path=/");
    return answer;
  }

  /** The request signature: base64 of 64-bit FNV-1a over method '\n' path '\n' body, big-endian. */
  public static String signature(String method, String pathWithQuery, byte[] body) {
    long h = 0xcbf29ce484222325L;
    byte[] head = (method + "\n" + pathWithQuery + "\n").getBytes(StandardCharsets.UTF_8);
    for (byte[] part : new byte[][] { head, body }) {
      for (byte b : part) {
        h ^= b & 0xff;
        h *= 0x100000001b3L;
      }
    }
    byte[] digest = new byte[8];
    for (int i = 0; i < 8; i++) {
      digest[i] = (byte) (h >>> (56 - 8 * i));
    }
    return Base64.getEncoder().encodeToString(digest);
  }

  private void acceptLoop() {
    while (!server.isClosed()) {
      try {
        Socket socket = server.accept();
        connections.add(socket);
        executor.execute(() -> serve(socket));
      } catch (IOException | RejectedExecutionException e) {
        if (server.isClosed() || executor.isShutdown()) {
          return;
        }
      }
    }
  }

  /** One connection: requests one after another until the client closes or asks to. */
  private void serve(Socket socket) {
    try (socket) {
      InputStream in = new BufferedInputStream(socket.getInputStream());
      OutputStream out = new BufferedOutputStream(socket.getOutputStream());
      while (true) {
        String line = readLine(in, StandardCharsets.UTF_8); // raw target bytes kept for the signature
        if (line == null) {
          return;
        }
        if (line.isEmpty()) {
          continue; // stray CRLF between requests
        }
        String[] start = line.split(" ");
        if (start.length != 3 || !start[2].startsWith("HTTP/1.")) {
          throw new IOException("bad request line: " + line);
        }
        Map<String, String> headers = new LinkedHashMap<>(); // lower-case names, first value wins
        for (String h = readLine(in, StandardCharsets.ISO_8859_1); !h.isEmpty();
            h = readLine(in, StandardCharsets.ISO_8859_1)) {
          int colon = h.indexOf(':');
          if (colon > 0) {
            headers.putIfAbsent(h.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                h.substring(colon + 1).trim());
          }
        }
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
          out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
          out.flush();
        }
        byte[] rawBody = readBody(in, headers);
        String connection = headers.getOrDefault("connection", "").toLowerCase(Locale.ROOT);
        boolean close = connection.contains("close")
            || (start[2].equals("HTTP/1.0") && !connection.contains("keep-alive"));
        String target = start[1];
        int q = target.indexOf('?');
        String override = headers.get("x-http-method-override");
        String method = override != null ? override : start[0];
        Recorded request = new Recorded(method, q < 0 ? target : target.substring(0, q),
            q < 0 ? null : target.substring(q + 1), headers, rawBody);
        requests.add(request);
        respond(out, request, answer(request), start[0].equals("HEAD"), close);
        if (close) {
          return;
        }
      }
    } catch (IOException | RuntimeException e) {
      // the client went away or spoke something else (cut lines, bad lengths): drop the connection
    } finally {
      connections.remove(socket);
    }
  }

  private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
    if (headers.getOrDefault("transfer-encoding", "").toLowerCase(Locale.ROOT).contains("chunked")) {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      while (true) {
        String size = readLine(in, StandardCharsets.ISO_8859_1);
        int semi = size.indexOf(';');
        int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
        if (n == 0) {
          for (String t = readLine(in, StandardCharsets.ISO_8859_1); !t.isEmpty();
              t = readLine(in, StandardCharsets.ISO_8859_1)) {
            // trailers: ignored
          }
          return body.toByteArray();
        }
        body.write(readExactly(in, n));
        readLine(in, StandardCharsets.ISO_8859_1); // CRLF after the chunk
      }
    }
    String length = headers.get("content-length");
    return length == null ? new byte[0] : readExactly(in, Integer.parseInt(length.trim()));
  }

  private static byte[] readExactly(InputStream in, int n) throws IOException {
    byte[] bytes = in.readNBytes(n);
    if (bytes.length != n) {
      throw new EOFException("body cut short");
    }
    return bytes;
  }

  /** A line without its CRLF (or LF); null at a clean end of stream, EOFException mid-line. */
  private static String readLine(InputStream in, Charset charset) throws IOException {
    ByteArrayOutputStream line = new ByteArrayOutputStream();
    for (int c = in.read(); c != '\n'; c = in.read()) {
      if (c < 0) {
        if (line.size() == 0) {
          return null;
        }
        throw new EOFException("line cut short");
      }
      line.write(c);
    }
    byte[] bytes = line.toByteArray();
    int n = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
    return new String(bytes, 0, n, charset);
  }

  private static void closeQuietly(Closeable c) {
    try {
      c.close();
    } catch (IOException e) {
      // closing anyway
    }
  }

  private Answer answer(Recorded request) {
    String expected = signature(request.method, request.signedPath, request.rawBody);
    if (!expected.equals(request.headers.get("x-sakasho-request-signature"))
        && unsigned.stream().noneMatch(request.path::startsWith)) {
      return error(401, "invalid_signature", "X-Sakasho-Request-Signature does not match "
          + request.method + " " + request.signedPath);
    }
    Route route = null;
    int longest = -1;
    for (Map.Entry<String, Route> r : routes.entrySet()) {
      if (request.path.startsWith(r.getKey()) && r.getKey().length() > longest) {
        route = r.getValue();
        longest = r.getKey().length();
      }
    }
    try {
      return route != null ? route.answer(request) : Answer.json(200, request.echo());
    } catch (Exception e) {
      return error(500, "stub_route_failed", e.toString());
    }
  }

  private static Answer error(int status, String code, String message) {
    try {
      return Answer.json(status, new JSONObject().put("error_code", code)
          .put("error_detail", new JSONObject().put("message", message)));
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Writes the answer with header names exactly as given and always a Content-Length. */
  private static void respond(OutputStream out, Recorded request, Answer answer, boolean head,
      boolean close) throws IOException {
    StringBuilder h = new StringBuilder("HTTP/1.1 ").append(answer.status).append(' ')
        .append(reason(answer.status)).append("\r\n");
    h.append("Date: ").append(DateTimeFormatter.RFC_1123_DATE_TIME
        .format(ZonedDateTime.now(ZoneOffset.UTC))).append("\r\n");
    String reqid = answer.reqid != null ? answer.reqid : request.query.get("_reqid");
    if (reqid != null) {
      h.append("X-Sakasho-Reqid: ").append(
          Base64.getEncoder().encodeToString(reqid.getBytes(StandardCharsets.UTF_8))).append("\r\n");
    }
    answer.headers.forEach((name, value) -> {
      String lower = name.toLowerCase(Locale.ROOT);
      if (!lower.equals("content-length") && !lower.equals("transfer-encoding")
          && !lower.equals("connection")) {
        h.append(name).append(": ").append(value).append("\r\n");
      }
    });
    byte[] body = answer.body == null ? new byte[0] : answer.body.getBytes(StandardCharsets.UTF_8);
    h.append("Content-Length: ").append(body.length).append("\r\n");
    if (close) {
      h.append("Connection: close\r\n");
    }
    out.write(h.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
    if (!head) {
      out.write(body);
    }
    out.flush();
  }

  private static String reason(int status) {
    switch (status) {
      case 200: return "OK";
      case 201: return "Created";
      case 204: return "No Content";
      case 400: return "Bad Request";
      case 401: return "Unauthorized";
      case 403: return "Forbidden";
      case 404: return "Not Found";
      case 409: return "Conflict";
      case 500: return "Internal Server Error";
      case 503: return "Service Unavailable";
      default: return "Status " + status;
    }
  }

  static Map<String, String> parseQuery(String rawQuery) {
    Map<String, String> query = new LinkedHashMap<>();
    if (rawQuery == null || rawQuery.isEmpty()) {
      return query;
    }
    for (String pair : rawQuery.split("&")) {
      int eq = pair.indexOf('=');
      String name = eq < 0 ? pair : pair.substring(0, eq);
      String value = eq < 0 ? "" : pair.substring(eq + 1);
      query.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
          URLDecoder.decode(value, StandardCharsets.UTF_8));
    }
    return query;
  }
}
