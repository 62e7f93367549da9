// Stand-in for the desktop library's document sharing window: uploads a PDF to the document service.
package app.http.share;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.json.JSONException;
import org.json.JSONObject;

import app.http.LocalReceiver;
import net.miginfocom.swing.MigLayout;

/**
 * A window with the recipient's phone number and SEND, which runs {@link #sendSMS()}. The
 * document is the PDF {@link #DOCUMENT} of the working directory; it is posted to the URL of the
 * setting {@code peasx.http.upload.url} (default the local receiver's /upload) as
 * {@code ?file=REMOTE_NAME}.
 */
public abstract class SendDocument extends JInternalFrame {

    /** The local PDF that is uploaded, as written by the POS "save PDF". */
    public static final String DOCUMENT = "document.pdf";

    private final JTextField tfPhone = new JTextField(20);
    private final JProgressBar pBar = new JProgressBar();
    private final JLabel lMessage = new JLabel(" ");
    private String remoteFile = "";

    public SendDocument() {
        super("SHARE DOCUMENT", false, true);
        JButton btnSend = new JButton("SEND");
        pBar.setIndeterminate(true);
        pBar.setVisible(false);
        setLayout(new MigLayout("insets 12, wrap 2", "[][grow]"));
        add(new JLabel("PHONE NO"));
        add(tfPhone, "growx");
        add(btnSend, "skip, split 2");
        add(pBar);
        add(lMessage, "span 2");
        btnSend.addActionListener(e -> {
            if (getPhoneNo().isEmpty()) {
                lMessage.setText("Phone number cannot be empty");
                return;
            }
            sendSMS();
        });
    }

    public abstract void sendSMS();

    public void setPhoneNo(String phoneNo) {
        tfPhone.setText(phoneNo == null ? "" : phoneNo);
    }

    public String getPhoneNo() {
        return tfPhone.getText().trim();
    }

    /** Shows or hides the progress bar (may be called from any thread). */
    public void inProgress(boolean busy) {
        javax.swing.SwingUtilities.invokeLater(() -> {
            pBar.setVisible(busy);
            lMessage.setText(busy ? "Sending..." : " ");
        });
    }

    /** Names the upload: "doc-MILLIS.pdf". */
    public void setRemoteFile() {
        remoteFile = "doc-" + System.currentTimeMillis() + ".pdf";
    }

    public String getRemoteFile() {
        return remoteFile;
    }

    /** Posts the document; true when the service answers 200 with status "success". */
    public boolean uploadDocument() {
        File doc = new File(DOCUMENT);
        if (!doc.isFile() || remoteFile.isEmpty()) {
            return false;
        }
        String url = (System.getProperty("peasx.http.upload.url") != null ? System.getProperty("peasx.http.upload.url")
                : LocalReceiver.baseUrl() + "/upload")
                + "?file=" + URLEncoder.encode(remoteFile, StandardCharsets.UTF_8);
        try {
            HttpRequest req = HttpRequest.newBuilder(URI.create(url)).header("Content-Type", "application/pdf")
                    .POST(HttpRequest.BodyPublishers.ofFile(doc.toPath())).build();
            HttpResponse<String> res = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString());
            return res.statusCode() == 200 && "success".equals(new JSONObject(res.body()).optString("status"));
        } catch (IOException | JSONException | IllegalArgumentException e) {
            return false;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
