package ts.wapps.hollywooddubbedmoviesinhindi.webservice;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Plain HTTP calls to the web services.
 */
public class GetWebService {

    /**
     * POSTs the pairs as a form, or GETs when they are null, and returns the body, for an HTTP
     * error the error body ("" when there is none). Only a failed connection throws IOException.
     */
    public String callWebService(String url, ArrayList<NameValuePair> nameValuePairs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (nameValuePairs != null) {
                StringBuilder form = new StringBuilder();
                for (NameValuePair pair : nameValuePairs) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream body = connection.getResponseCode() / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            return body == null ? "" : read(body);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }
}
