package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's backend, which can't be had here: the real-time trigger API (campaign
 * sync and user-in-segment) and the media CDN. It listens on 127.0.0.1 on a free port and answers
 * from a data file shaped like a sync answer, whose campaigns may list the unique_ids of their
 * segment, and from a folder of media files.
 */
public final class BackendStub {

  private final HttpServer server;
  private final JSONObject data;
  private final Path mediaFolder;

  public BackendStub(Path dataFile, Path mediaFolder) throws IOException, JSONException {
    data = new JSONObject(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
    this.mediaFolder = mediaFolder.toAbsolutePath().normalize();
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public String getBaseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    if ("GET".equals(exchange.getRequestMethod())) {
      // The CDN: a file under the media folder, never one outside it.
      Path file = mediaFolder.resolve(path.substring(1)).normalize();
      boolean found = file.startsWith(mediaFolder) && Files.isRegularFile(file);
      send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
      return;
    }
    String appId = exchange.getRequestHeaders().getFirst("MOE-APPKEY");
    if (appId == null || appId.isEmpty()) {
      send(exchange, 401, "{\"error\":\"app id missing\"}".getBytes(StandardCharsets.UTF_8));
      return;
    }
    try {
      JSONObject body = new JSONObject(
          new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      JSONObject answer = "/v1/sdk-trigger/sync".equals(path) ? sync(body)
          : "/v1/sdk-trigger/user-in-segment".equals(path) ? userInSegment(body) : null;
      send(exchange, answer != null ? 200 : 404,
          String.valueOf(answer).getBytes(StandardCharsets.UTF_8));
    } catch (JSONException e) {
      send(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8));
    }
  }

  /** Campaigns updated after last_sync_time, and each held id with no active campaign, expired. */
  private JSONObject sync(JSONObject body) throws JSONException {
    long lastSyncTime = body.getLong("last_sync_time");
    JSONArray campaigns = data.getJSONArray("campaigns");
    JSONArray answer = new JSONArray();
    Set<String> activeIds = new HashSet<>();
    for (int i = 0; i < campaigns.length(); i++) {
      JSONObject campaign = campaigns.getJSONObject(i);
      if ("active".equals(campaign.getString("status"))) {
        activeIds.add(campaign.getString("campaign_id"));
      }
      if (campaign.getLong("last_updated") > lastSyncTime) {
        JSONObject copy = new JSONObject(campaign.toString());
        copy.remove("segment");
        answer.put(copy);
      }
    }
    JSONArray heldIds = body.getJSONArray("campaign_ids");
    for (int i = 0; i < heldIds.length(); i++) {
      if (!activeIds.contains(heldIds.getString(i))) {
        answer.put(new JSONObject().put("campaign_id", heldIds.getString(i))
            .put("status", "expired"));
      }
    }
    return new JSONObject()
        .put("min_delay_across_campaigns", data.getLong("min_delay_across_campaigns"))
        .put("dnd_start_time", data.getLong("dnd_start_time"))
        .put("dnd_end_time", data.getLong("dnd_end_time"))
        .put("campaigns", answer);
  }

  private JSONObject userInSegment(JSONObject body) throws JSONException {
    String uniqueId = body.getJSONObject("query_params").optString("unique_id");
    JSONArray campaigns = data.getJSONArray("campaigns");
    for (int i = 0; i < campaigns.length(); i++) {
      JSONObject campaign = campaigns.getJSONObject(i);
      if (campaign.getString("campaign_id").equals(body.getString("campaign_id"))) {
        JSONArray segment = campaign.optJSONArray("segment");
        boolean inSegment = false;
        for (int j = 0; segment != null && j < segment.length(); j++) {
          inSegment |= segment.getString(j).equals(uniqueId);
        }
        return new JSONObject().put("user_in_segment", inSegment)
            .put("show_notification", inSegment && "active".equals(campaign.getString("status")))
            .put("payload", campaign.optJSONObject("payload"));
      }
    }
    return new JSONObject().put("user_in_segment", false).put("show_notification", false);
  }

  private void send(HttpExchange exchange, int code, byte[] body) throws IOException {
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream outputStream = exchange.getResponseBody()) {
      outputStream.write(body);
    }
  }
}
