package app.media;

import app.util.ViewHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 */
public class MultipartRequest {

    /**
     * Unique per request because it uses the current time, e.g. ***<millis>***. Part content must
     * not contain this string.
     */
    public final String boundary = ViewHelper.newBuilder("***").append(System.currentTimeMillis()).append("***").toString();
    public OutputStream outputStream;
    public PrintWriter writer;
    public HttpURLConnection connection;
    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     */
    public MultipartRequest(String requestURL, String charset)
            throws IOException {
        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setReadTimeout(30000);
        connection.setConnectTimeout(30000);

        connection.setUseCaches(false);
        connection.setDoOutput(true); // indicates POST method
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);


        connection.setRequestProperty("User-Agent", "Limelight Media");
        connection.setRequestProperty("LimeLight","Media");

        // Opening the output stream starts the connection, so every request property must be set
        // above this line.
        outputStream = connection.getOutputStream();
        // Autoflush is on. The charset applies to text written through the writer; file bytes go
        // to outputStream directly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                true);
    }

    /**
     * Adds a form field to the request
     * @param name field name
     * @param value field value
     */
    public void addFormField(String name, String value) {
        // Each part opens with "--", the boundary and CRLF, then its headers, a blank line and the
        // value.
        writer.append(ViewHelper.newBuilder("--").append(boundary).toString()).append("\r\n");
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append("\r\n");
        writer.append("Content-Type: text/plain; charset=UTF-8").append("\r\n");
        writer.append("\r\n");
        writer.append(value).append("\r\n");
        writer.flush();
    }

    /**
     * Adds a upload file section to the request
     */
    public void addFilePart(String fileName, String fieldName, ByteArrayOutputStream baos, String contentType)
            throws IOException {
        writer.append(ViewHelper.newBuilder("--").append(boundary).toString()).append("\r\n");
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"")
                .append("\r\n");

        writer.append("Content-Type:" + contentType).append("\r\n");
        writer.append("Content-Transfer-Encoding: binary").append("\r\n");
        writer.append("\r\n");
        // The header text must be flushed before the raw bytes go to outputStream; otherwise
        // buffered text would land after the file data.
        writer.flush();

        byte[] buffer = baos.toByteArray();
        outputStream.write(buffer, 0, baos.size());
        outputStream.flush();
        writer.append("\r\n");
        writer.flush();
    }

    /**
     * Adds a header field to the request.
     * @param name - name of the header field
     * @param value - value of the header field
     */
    public void addHeader(String name, String value) {
        // Writes a "name: value" line into the body at the current position. HTTP headers were
        // already fixed when the stream opened.
        writer.append(name + ": " + value).append("\r\n");
        writer.flush();
    }

    /**
     * Completes the request and receives response from the server.
     * @return a list of Strings as response in case the server returned
     * status OK, otherwise an exception is thrown.
     */
    public List<String> readResponse() throws IOException {
        List<String> response = new ArrayList<String>();

        writer.append("\r\n").flush();
        // The boundary followed by a trailing "--" marks the end of the multipart body.
        writer.append(ViewHelper.newBuilder("--").append(boundary).append("--").toString()).append("\r\n");
        // Closing the writer also closes outputStream, so no part can be added after this point.
        writer.close();

        // checks server's status code first
        int status = connection.getResponseCode();
        // Only 200 counts as success; any other code, including other 2xx codes, throws.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();

        } else {
            throw new IOException(ViewHelper.concat("Server returned non-OK status: ", status));
        }

        return response;
    }
}
