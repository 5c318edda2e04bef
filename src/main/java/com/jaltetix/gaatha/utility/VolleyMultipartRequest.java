/*
 * Builds a multipart/form-data body for Volley and passes the raw NetworkResponse to the listener
 * unparsed. getBody writes one text part for each entry of getParams(), then one file part for
 * each entry of getByteData(), each opened by the shared boundary, and ends with the boundary plus
 * "--". Subclasses supply the parts by overriding those two methods. getBodyContentType announces
 * the same boundary the body uses, because both read the single field.
 */
package com.jaltetix.gaatha.utility;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A multipart/form-data request: text fields from getParams() and file parts from getByteData().
 * The listener receives the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Set once for each request object from the clock, so the header and every delimiter in
     * getBody use the same string.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Each text field is a delimiter line, a disposition header, a blank line, the
                    // value and a CRLF; for example, name "title" with value "A" gives the header
                    // name="title", an empty line, then A.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // File parts add a filename attribute; the raw bytes follow the blank line as
                    // they are, and a CRLF closes the part before the next delimiter.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().getFileName() + "\"\r\n\r\n");
                    bos.write(entry.getValue().getContent(), 0, entry.getValue().getContent().length);
                    write(bos, "\r\n");
                }
            }
            // A boundary followed by "--" marks the end of the whole body.
            write(bos, "--" + boundary + "--\r\n");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private void write(ByteArrayOutputStream bos, String text) throws UnsupportedEncodingException {
        // All header and value text goes through getParamsEncoding, Volley's parameter charset,
        // which is UTF-8 unless overridden.
        byte[] bytes = text.getBytes(getParamsEncoding());
        bos.write(bytes, 0, bytes.length);
    }

    /**
     * File parts by field name; none by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // The whole response goes on unchanged, with cache entries from HttpHeaderParser so
        // Volley's cache can store it.
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * One file part: a name and bytes that are written exactly as given, with no content type of
     * their own.
     */
    public static class DataPart {
        private String fileName;
        private byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
