// Stand-in for the desktop library's WhatsApp template message sender.
package app.http.wapp;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.LocalReceiver;

/**
 * Builds a template message (a document header and text body parameters) in the WhatsApp Cloud
 * message form and posts it to the URL of the setting {@code peasx.http.wapp.url} (default the
 * local receiver's /wapp/messages).
 */
public class WhatsappSender {

    /**
     * A template built from the shown values is kept in message; send builds it only when none
     * exists, so later calls to templateName, docHeader or body reach the request only after
     * buildTemplate runs again.
     */
    private final String to;
    private String name = "";
    private String category = "";
    private String docLink;
    private String docName;
    private String[] body = new String[0];
    private JSONObject message;

    public WhatsappSender(String to) {
        this.to = to;
    }

    public WhatsappSender templateName(String name, String category) {
        this.name = name;
        this.category = category;
        return this;
    }

    public WhatsappSender docHeader(String link, String fileName) {
        this.docLink = link;
        this.docName = fileName;
        return this;
    }

    public WhatsappSender body(String[] body) {
        this.body = body;
        return this;
    }

    public WhatsappSender buildTemplate() {
        JSONArray components = new JSONArray();
        if (docLink != null) {
            JSONObject doc = new JSONObject().put("link", docLink).put("filename", docName);
            components.put(new JSONObject().put("type", "header").put("parameters",
                    new JSONArray().put(new JSONObject().put("type", "document").put("document", doc))));
        }
        JSONArray params = new JSONArray();
        for (String b : body) {
            params.put(new JSONObject().put("type", "text").put("text", b == null ? "" : b));
        }
        components.put(new JSONObject().put("type", "body").put("parameters", params));
        // In this stub the language code is always en.
        JSONObject template = new JSONObject().put("name", name).put("category", category)
                .put("language", new JSONObject().put("code", "en")).put("components", components);
        message = new JSONObject().put("messaging_product", "whatsapp").put("to", to)
                .put("type", "template").put("template", template);
        return this;
    }

    /** Posts the message; true when the service answers 200 with a message id. */
    public boolean send() {
        if (message == null) {
            buildTemplate();
        }
        String url = System.getProperty("peasx.http.wapp.url") != null ? System.getProperty("peasx.http.wapp.url")
                : LocalReceiver.baseUrl() + "/wapp/messages";
        try {
            HttpRequest req = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(message.toString())).build();
            HttpResponse<String> res = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
            // Success is a 200 answer whose JSON has a non-empty messages array; any other status,
            // or a body without messages, gives false.
            JSONArray ids = res.statusCode() == 200 ? new JSONObject(res.body()).optJSONArray("messages") : null;
            return ids != null && ids.length() > 0;
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
