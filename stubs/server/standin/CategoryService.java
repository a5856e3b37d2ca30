/*
 * Each request parses the categories file again, so edits to it show without a restart, and the
 * first app element whose id matches is written back whole; the server is started before the
 * constructor returns, so serviceUrl and imageUrl can be handed out at once.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the category web service (Global.ServiceUrl), which can't be had here. POST
 * web-service/xml-service.php?format=xml&appId=N with the form field PackageName answers the
 * categories stored for that appId in the data file; an unknown appId or no PackageName answers an
 * Exception element. upload-images/NAME serves the category images.
 */
public class CategoryService extends StandInServer {

    private final File categories;

    public CategoryService(File categories) throws IOException {
        this.categories = categories;
        server.createContext("/web-service/xml-service.php", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                send(exchange, 200, "text/xml; charset=utf-8", answer(exchange).getBytes("UTF-8"));
            }
        });
        server.createContext("/upload-images/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                sendImage(exchange, exchange.getRequestURI().getPath().substring("/upload-images/".length()));
            }
        });
        server.start();
    }

    public String serviceUrl() {
        return baseUrl() + "web-service/xml-service.php";
    }

    public String imageUrl() {
        return baseUrl() + "upload-images/";
    }

    private String answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = params(exchange.getRequestURI().getRawQuery());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        String packageName = params(body.toString("UTF-8")).get("PackageName");
        if (packageName == null || packageName.isEmpty()) {
            return "<Exception>PackageName is required</Exception>";
        }
        try {
            Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(categories);
            NodeList apps = data.getElementsByTagName("app");
            for (int i = 0; i < apps.getLength(); i++) {
                Element app = (Element) apps.item(i);
                if (app.getAttribute("id").equals(query.get("appId"))) {
                    ByteArrayOutputStream xml = new ByteArrayOutputStream();
                    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(xml));
                    return xml.toString("UTF-8");
                }
            }
            return "<Exception>Unknown appId " + query.get("appId") + "</Exception>";
        } catch (Exception e) {
            throw new IOException(e);
        }
    }
}
