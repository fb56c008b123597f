/*
 * Fetches a URL's body as a String through one lazily created OkHttpClient kept by a singleton.
 * The call is synchronous, so it blocks its calling thread until the whole body is read.
 */
package nono.camera.util;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public final class HttpFetcher {

    private static HttpFetcher instance;
    private OkHttpClient client;

    public static HttpFetcher getInstance() {
        if (instance == null) {
            instance = new HttpFetcher();
        }
        return instance;
    }

    public final String fetchString(String url) throws IOException {
        if (client == null) {
            client = new OkHttpClient();
        }
        Request request = new Request.Builder().url(url).build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing so the failed response's connection is released;
            // any status outside 200 to 299, such as 404, becomes an IOException carrying the
            // response text.
            response.body().close();
            throw new IOException("Unexpected code " + response);
        } else {
            ResponseBody body = response.body();
            return body.string();
        }
    }
}
