package cz.peldezo.likee.business;

import cz.peldezo.likee.business.facade.WebConnectionFacade;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The WebConnectionLogic class Connection to web site is based on use
 * HttpURLConnection from java.net.
 * 
 * @see cz.peldezo.likee.business.facade.WebConnectionFacade
 */
public class WebConnectionLogic implements WebConnectionFacade {

    /**
     * Header of connection
     */
    private Map<String, List<String>> responseHeader = null;
    /**
     * Response URL - detect redirections
     */
    private URL responseURL = null;
    /**
     * Response code of connection
     */
    private String responseCode;
    /**
     * MIMEType of connection
     */
    private String MIMEtype = null;
    /**
     * Encoding charset of response
     */
    private String charset = null;
    /**
     * Content of response
     */
    private Object content = null;
    /**
     * Result of the last validation
     */
    private String validate = new String();
    /**
     * Current connection.
     */
    private HttpURLConnection connect;
    /**
     * Logs for debug.
     */
    protected final Log logger = LogFactory.getLog(getClass());
    /**
     * Time out to connection with web site page
     */
    static final int CONNECT_TIMEOUT = 5 * 1000; // 5 sec
    /**
     * Time out to read data form web site page
     */
    static final int READ_TIMEOUT = 1 * 1000; // 1 sec
    /**
     * Number of trying to connection of one web site page
     */
    static final int CONNECTION_CHANCE = 3;
    /**
     * Protocol detection.
     */
    static final String HTTPS = "https";
    static final String SSL = "ssl";
    static final String TEXT_HTML = "text/html";
    /**
     * The status is compared as a string prefix: 200 and 204 pass, while 226 and 302 do not.
     */
    static final String OK_RESPONSE = "20";
    private static final String CHECK_EXCEPTION_TEXT = "Unreachable page ";
    private static final String TIMEOUT_EXCEPTION_TEXT = "Read timeout ";
    private static final String READ_EXCEPTION_TEXT = "Read error ";

    /**
     * Makes up to CONNECTION_CHANCE attempts with a READ_TIMEOUT pause between them. Results are
     * stored in fields for getContent, getValidate and getHTMLString, so one instance serves one
     * check at a time. Afterwards validate holds "OK", the status code and message, or the error
     * text of the last attempt.
     */
    public boolean validateUrl(String urlString, Long moduleId) {

        boolean test = false;
        for (int i = 0; i < CONNECTION_CHANCE; i++) {
            try {
                if (connectToUrl(urlString)) {
                    if (responseCode.startsWith(OK_RESPONSE)) {
                        if (setResponse()) {
                            validate = "OK";
                            test = true;
                            return test;
                        }
                    } else {
                        try {
                            validate = connect.getResponseCode() + " - " + connect.getResponseMessage();
                            // HttpURLConnection reports -1 when the response is not valid HTTP, so
                            // extra details are logged.
                            if (connect.getResponseCode() == -1) {
                                logger.warn("Connect-message: " + connect.getResponseMessage());
                                logger.warn("Connect-content type: " + connect.getContentType());
                            }
                        } catch (IOException ioe) {
                        }
                    }
                }
                // This is reached after a non-2xx status or a failed read or connect, and the next
                // attempt follows after 1 s.
                Thread.sleep(READ_TIMEOUT);
            } catch (InterruptedException ex) {
                logger.error(ex);
                Logger.getLogger(WebConnectionLogic.class.getName()).log(Level.SEVERE, null, ex);
                // The interrupt flag is restored and retrying stops, so the result is false.
                Thread.currentThread().interrupt();
                break;
            }
        }
        return test;
    }

    public Object getContent() {
        return content;
    }

    public String getValidate() {
        return validate;
    }

    /**
     * The connectToUrl (String) method connects to the web site and stores
     * its response code.
     * 
     * @param urlString is a URL address.
     * @return true if a connection has been established, false otherwise.
     */
    private boolean connectToUrl(String urlString) {

        // The protocol is the text before the first colon, compared case-sensitively with "https".
        // A URL that is not HTTP fails the cast below and is reported as unreachable.
        String[] protocol = urlString.split(":");
        String prot = protocol[0];
        try {
            // available for https (set on this connection only, below)
            HostnameVerifier allHostsValid = new HostnameVerifier() {

                public boolean verify(String urlHostName, SSLSession session) {
                    return true;
                }
            };

            // It causes that validateUrl (String) trusts all certificates.
            TrustManager[] trustAllCerts = new TrustManager[]{new X509TrustManager() {

                    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
                        return null;
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) {
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) {
                    }
                }
            };

            // The all-trusting trust manager, installed on this connection only
            SSLSocketFactory trustAllFactory = null;
            try {
                SSLContext sc = SSLContext.getInstance(SSL);
                sc.init(null, trustAllCerts, new java.security.SecureRandom());
                trustAllFactory = sc.getSocketFactory();
            } catch (Exception exc) {
            }

            URL urlObj = new URL(urlString);

            URLConnection uConnect = urlObj.openConnection();

            if (HTTPS.equals(prot)) {
                HttpsURLConnection httpsConnect = (HttpsURLConnection) uConnect;
                httpsConnect.setHostnameVerifier(allHostsValid);
                if (trustAllFactory != null) {
                    httpsConnect.setSSLSocketFactory(trustAllFactory);
                }
                connect = httpsConnect;
            } else {
                connect = (HttpURLConnection) uConnect;
            }

            // Define timeout to connect to web site.
            connect.setConnectTimeout(CONNECT_TIMEOUT);
            // The read timeout of 1 s applies to each blocking read, separately from the 5 s
            // connect timeout.
            connect.setReadTimeout(READ_TIMEOUT);

            // Check and save connection to server.
            logger.info("Before open inner connect: " + (new Date()).toString());
            connect.connect();
            logger.info("After open inner connect: " + (new Date()).toString());

            // getResponseCode sends the request and reads the status line. If it fails, the catch
            // below reports the page as unreachable.
            validate = String.valueOf(connect.getResponseCode());
            responseCode = String.valueOf(connect.getResponseCode());

        } catch (Exception ex) {

            logger.error(CHECK_EXCEPTION_TEXT, ex);
            validate = CHECK_EXCEPTION_TEXT;
            // -1 never starts with "20", so validateUrl treats a failed connect as not OK.
            responseCode = String.valueOf(-1);
            return false;
        }
        return true;
    }

    /**
     * The setResponse() method defines a header, response code and MIME Type if
     * connect was done.
     * 
     * @return true if the response has been read, false otherwise.
     */
    private boolean setResponse() {

        try {
            // Set response
            responseHeader = connect.getHeaderFields();
            responseCode = String.valueOf(connect.getResponseCode());
            responseURL = connect.getURL();

            // This is -1 when the length is unknown; readStream then falls back to a buffer of at
            // least 1024 bytes.
            int length = connect.getContentLength();

            String type = connect.getContentType();
            // the charset of this response only, not of the previous one
            charset = null;
            // For example, "text/html; charset=UTF-8" gives MIMEtype "text/html" and charset
            // "UTF-8". The first charset parameter wins.
            if (type != null) {
                String[] parts = type.split(";");
                MIMEtype = parts[0].trim();

                for (int i = 1; i < parts.length && charset == null; i++) {
                    String t = parts[i].trim();
                    int index = t.toLowerCase().indexOf("charset=");
                    if (index != -1) {
                        // 8 is the length of "charset=".
                        charset = t.substring(index + 8);
                    }
                }
            }

            // Responses code >= 400 have got another stream
            InputStream stream = connect.getErrorStream();

            // Set HTML String.
            content = connect.getContent();
            if (stream != null) {
                content = readStream(length, stream);
            } else if (getContent() != null && getContent() instanceof InputStream) {
                content = readStream(length, (InputStream) getContent());
            }
            if (getContent() instanceof String) {
                validate = (String) getContent();
            }
            return true;

        } catch (java.net.SocketTimeoutException ex) {
            validate = TIMEOUT_EXCEPTION_TEXT;
            Logger.getLogger(WebConnectionLogic.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            validate = READ_EXCEPTION_TEXT;
            Logger.getLogger(WebConnectionLogic.class.getName()).log(Level.SEVERE, null, ex);
        }
        return false;
    }

    /**
     * reads from the input stream. It converts the data into text when the
     * charset is known.
     *
     * @param length the length of input stream.
     * @param stream the stream is an input stream.
     * @return the content as a String, or as a byte array when the charset is
     * unknown or unsupported.
     */
    private Object readStream(int length, InputStream stream) throws IOException {
        // For example, with a length of -1 and nothing available, the buffer is 1024 bytes. Each
        // read is appended by copying into an array grown by nRead.
        int buflen = Math.max(1024, Math.max(length, stream.available()));
        byte[] buf = new byte[buflen];
        byte[] bytes = null;

        for (int nRead = stream.read(buf); nRead != -1; nRead = stream.read(buf)) {
            if (bytes == null) {
                bytes = Arrays.copyOf(buf, nRead);
                buf = new byte[buflen];
            } else {
                byte[] newBytes = new byte[bytes.length + nRead];
                System.arraycopy(bytes, 0, newBytes, 0, bytes.length);
                System.arraycopy(buf, 0, newBytes, bytes.length, nRead);
                bytes = newBytes;
            }
        }
        // An empty body gives null. A missing or unsupported charset gives the raw byte[];
        // otherwise the result is a String.
        if (charset == null || bytes == null) {
            return bytes;
        } else {
            try {
                return new String(bytes, charset);
            } catch (UnsupportedEncodingException ex) {
                return bytes;
            }
        }
    }

    /**
     * Convert a response into the HTML String format.
     * 
     * @return the html page in the String format.
     */
    public String getHTMLString() {
        // Text is returned only for the exact MIME type "text/html" and a body decoded to a
        // String. A body without a charset gives null.
        String html = null;
        if (TEXT_HTML.equals(MIMEtype)) {
            if ((getContent() instanceof String)) {
                html = (String) getContent();
            }
        }
        return html;
    }
}
