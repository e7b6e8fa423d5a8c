/*
 * The suffix is built once in the constructor; contentLength and writeTo both use it, so the
 * declared length matches the bytes written.
 */
package app.crash.form;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * Wraps a request body and appends extra "&key=value" parameters after it.
 */
public class FormRequestBody extends RequestBody {

    public final RequestBody wrappedBody;
    public final String formParams;

    public FormRequestBody(RequestBody body, Map<String, String> params) {
        wrappedBody = body;
        // Each entry adds "&key=value" as given, in the map's iteration order; {a=1,b=2} gives
        // "&a=1&b=2". An empty map gives an empty suffix, leaving the body unchanged.
        StringBuilder formParamsBuilder = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            formParamsBuilder.append("&" + entry.getKey() + "=" + entry.getValue());
        }
        formParams = formParamsBuilder.toString();
    }

    @Override
    public long contentLength() throws IOException {
        // Counts UTF-8 bytes of the suffix, the charset writeTo uses: wrapped length 10 plus
        // "&a=1&b=2" gives 18.
        return wrappedBody.contentLength() + formParams.getBytes(Charset.forName("UTF-8")).length;
    }

    @Override
    public MediaType contentType() {
        return wrappedBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        wrappedBody.writeTo(sink);
        sink.writeString(formParams, Charset.forName("UTF-8"));
    }
}
