/*
 * Replaces Glide's url loading with an OkHttp fetch that reports progress. Factory owns one
 * OkHttpClient whose network interceptor wraps each response body in a ProgressBody when the
 * request carries the model url in URL_HEADER. Fetcher sets that header, sends a zero-byte update
 * before the call and hands Glide the body stream; each read of that stream passes the bytes read
 * so far and the content length to ProgressDispatcher under the model url.
 */
package com.obvono.lib.imageloader.progress;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Loads image urls for Glide with OkHttp and reports every read of the body to the
 * ProgressDispatcher under the url, so a ProgressTarget can show how far the download is.
 */
public class ProgressUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    private final OkHttpClient client;

    ProgressUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The GlideUrl model itself serves as the cache key.
        return new LoadData<>(model, new Fetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl model) {
        // Claims every GlideUrl, so once registered this loader serves all url loads.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Built once per Factory; every loader the factory builds shares this client and its
         * connection pool.
         */
        private final OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        Response response = chain.proceed(request);
                        String url = request.header(URL_HEADER);
                        // Requests without the header, and responses without a body, pass through
                        // unwrapped and report nothing.
                        if (url == null || response.body() == null) {
                            return response;
                        }
                        return response.newBuilder().body(new ProgressBody(url, response.body())).build();
                    }
                })
                .build();

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ProgressUrlLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    /** Carries the model's url through redirects to the body. */
    private static final String URL_HEADER = "X-Progress-Model";

    private static class Fetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * Volatile because cancel can come from another thread than the one blocked in loadData.
         */
        private volatile Call call;
        private ResponseBody body;

        Fetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder builder = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
            // header() replaces any same-named header copied from the GlideUrl, so exactly one
            // model url travels with the request.
            builder.header(URL_HEADER, url.toStringUrl());
            // Zero bytes with an unknown length is what ProgressTarget takes as the connecting
            // signal; sending it before the call puts it ahead of any body read.
            ProgressDispatcher.update(url.toStringUrl(), 0, -1);
            try {
                call = client.newCall(builder.build());
                Response response = call.execute();
                body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A non-2xx response fails with its status message and code; body is already
                    // stored, so cleanup still closes it.
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    return;
                }
                // Glide reads this stream itself, so the body has to stay open until cleanup.
                callback.onDataReady(body.byteStream());
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Closing the body releases the connection once Glide is done with the stream or the
            // load has failed.
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            Call c = call;
            if (c != null) {
                c.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }

    private static class ProgressBody extends ResponseBody {
        private final String url;
        private final ResponseBody delegate;
        private BufferedSource source;

        ProgressBody(String url, ResponseBody delegate) {
            this.url = url;
            this.delegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // The wrapped source is built once, so repeated source() calls share one running
                // total.
                source = Okio.buffer(new ForwardingSource(delegate.source()) {
                    private long total;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        long length = delegate.contentLength();
                        if (read == -1) {
                            // End of stream reports the full length when it is known: reads of 512
                            // and 488 bytes, then -1, on a 1000-byte body give updates of 512,
                            // 1000 and 1000. With an unknown length the total stays the sum of the
                            // reads.
                            total = length > 0 ? length : total;
                        } else {
                            total += read;
                        }
                        ProgressDispatcher.update(url, total, length);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
