// Stand-in for the events endpoint client (not served here): queues JSON lines and POSTs them newline-joined, in batches, to the URL once one is set.
package by.pellevan;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import kotlin.jvm.functions.Function0;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import pellevan.saykit.coroutines.PriorityRequestQueue;

public class SayEndpoint {
    /** How a request joins the batch body. */
    public enum batch {
        appendWithNewLine
    }

    private static final int MAX_BATCH_COUNT = 100;
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    private static Handler defaultHandler;

    private final Handler handler;
    private final Function0<? extends OkHttpClient> okHttpClient;
    // Touched on the handler's thread only.
    private final PriorityRequestQueue queue = new PriorityRequestQueue();
    private boolean opened;
    private String url;
    private volatile long autoFlushMillis;

    private final Runnable autoFlushTask = this::autoFlushNow;

    public SayEndpoint(Context context, String name, Handler handler, Function0<? extends OkHttpClient> okHttpClient) {
        this.handler = handler;
        this.okHttpClient = okHttpClient;
    }

    /** One background thread shared by every endpoint that takes it. */
    public static synchronized Handler getDefaultHandler() {
        if (defaultHandler == null) {
            HandlerThread thread = new HandlerThread("SayEndpoint");
            thread.start();
            defaultHandler = new Handler(thread.getLooper());
        }
        return defaultHandler;
    }

    /** Nothing is sent before this. */
    public void open() {
        handler.post(() -> {
            opened = true;
            flush();
        });
    }

    /** Requests added are sent at most this long after. */
    public void autoFlush(long millis) {
        autoFlushMillis = millis;
    }

    public void setUrl(String url) {
        handler.post(() -> {
            this.url = url;
            flush();
        });
    }

    public void addBatchRequest(String json, batch mode, boolean isPriority) {
        EndpointRequest request = new EndpointRequest(json, mode, isPriority, (int) (System.currentTimeMillis() / 1000));
        handler.post(() -> {
            queue.push(request);
            scheduleAutoFlush();
        });
    }

    private void autoFlushNow() {
        flush();
        scheduleAutoFlush();
    }

    // Runs on the handler; what a failed send left waits for the next round.
    private void scheduleAutoFlush() {
        if (autoFlushMillis > 0 && queue.primary.size() + queue.secondary.size() > 0 && !handler.hasCallbacks(autoFlushTask)) {
            handler.postDelayed(autoFlushTask, autoFlushMillis);
        }
    }

    public void flushRequests() {
        handler.post(this::flush);
    }

    // Sends batches of up to MAX_BATCH_COUNT in time order until the queue is empty or a send
    // fails; what fails stays queued for the next flush.
    private void flush() {
        while (opened && url != null) {
            List<EndpointRequest> sending = queue.drainMerged(MAX_BATCH_COUNT);
            if (sending.isEmpty()) {
                return;
            }
            StringBuilder body = new StringBuilder();
            for (EndpointRequest request : sending) {
                if (body.length() > 0 && request.mode == batch.appendWithNewLine) {
                    body.append('\n');
                }
                body.append(request.data);
            }
            Request request = new Request.Builder().url(url).post(RequestBody.create(body.toString(), MEDIA_TYPE)).build();
            try (Response response = okHttpClient.invoke().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.w("SayEndpoint", "POST " + url + " answered " + response.code());
                    return;
                }
            } catch (IOException | RuntimeException e) {
                Log.w("SayEndpoint", "POST " + url + " failed: " + e);
                return;
            }
            // drainMerged read each queue from its head, so the sent ones are the heads.
            for (EndpointRequest sent : sending) {
                (sent.important ? queue.secondary : queue.primary).poll();
            }
            queue.primary.compact();
            queue.secondary.compact();
        }
    }
}
