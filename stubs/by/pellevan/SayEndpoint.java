// Stand-in for the events endpoint client (not served here): queues JSON lines, keeps them in a file, and POSTs them newline-joined to the URL once one is set.
package by.pellevan;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.functions.Function0;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class SayEndpoint {
    /** How a request joins the batch body. */
    public enum batch {
        appendWithNewLine
    }

    private static final int MAX_BATCH_COUNT = 100;
    private static final int CAPACITY = 13000;
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=utf-8");
    private static Handler defaultHandler;

    private final File file;
    private final Handler handler;
    private final Function0<? extends OkHttpClient> okHttpClient;
    // Important requests and ordinary ones share one capacity; ordinary ones are dropped first.
    private final ArrayDeque<EndpointRequest> important = new ArrayDeque<>();
    private final ArrayDeque<EndpointRequest> ordinary = new ArrayDeque<>();
    private final Object lock = new Object();
    private final AtomicBoolean saveScheduled = new AtomicBoolean();
    private volatile boolean opened;
    private volatile String url;
    private volatile long autoFlushMillis;

    private final Runnable flushTask = this::flush;
    private final Runnable saveTask = this::save;
    private final Runnable autoFlushTask = new Runnable() {
        @Override
        public void run() {
            flush();
            if (autoFlushMillis > 0) {
                handler.postDelayed(this, autoFlushMillis);
            }
        }
    };

    public SayEndpoint(Context context, String name, Handler handler, Function0<? extends OkHttpClient> okHttpClient) {
        this.file = new File(context.getFilesDir(), name + ".endpoint");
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

    /** Reads back the requests kept from an earlier run; nothing is sent or kept before this. */
    public void open() {
        handler.post(() -> {
            if (opened) {
                return;
            }
            load();
            opened = true;
            scheduleSave();
            flush();
        });
    }

    public void autoFlush(long millis) {
        handler.removeCallbacks(autoFlushTask);
        autoFlushMillis = millis;
        if (millis > 0) {
            handler.postDelayed(autoFlushTask, millis);
        }
    }

    public void setUrl(String url) {
        this.url = url;
        handler.post(flushTask);
    }

    public void addBatchRequest(String json, batch mode, boolean isPriority) {
        EndpointRequest request = new EndpointRequest(json, mode, isPriority, (int) (System.currentTimeMillis() / 1000));
        push(request);
        scheduleSave();
    }

    public void flushRequests() {
        handler.post(flushTask);
    }

    // Runs on the handler: sends batches, priority requests first, until the queues are empty or
    // a send fails; what fails stays queued for the next flush.
    private void flush() {
        while (opened && url != null) {
            List<EndpointRequest> sending = new ArrayList<>();
            synchronized (lock) {
                peek(important, sending, MAX_BATCH_COUNT);
                peek(ordinary, sending, MAX_BATCH_COUNT - sending.size());
            }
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
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(body.toString(), MEDIA_TYPE))
                    .build();
            try (Response response = okHttpClient.invoke().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    Log.w("SayEndpoint", "POST " + url + " answered " + response.code());
                    return;
                }
            } catch (IOException | RuntimeException e) {
                Log.w("SayEndpoint", "POST " + url + " failed: " + e);
                return;
            }
            Set<EndpointRequest> sent = Collections.newSetFromMap(new IdentityHashMap<>());
            sent.addAll(sending);
            synchronized (lock) {
                remove(important, sent);
                remove(ordinary, sent);
            }
            scheduleSave();
        }
    }

    private void push(EndpointRequest request) {
        synchronized (lock) {
            if (important.size() + ordinary.size() >= CAPACITY) {
                if (!ordinary.isEmpty()) {
                    ordinary.pollFirst();
                } else if (request.important) {
                    important.pollFirst();
                } else {
                    return;
                }
            }
            (request.important ? important : ordinary).addLast(request);
        }
    }

    private static void peek(ArrayDeque<EndpointRequest> source, List<EndpointRequest> target, int maxCount) {
        for (EndpointRequest request : source) {
            if (maxCount-- <= 0) {
                return;
            }
            target.add(request);
        }
    }

    private static void remove(ArrayDeque<EndpointRequest> source, Set<EndpointRequest> sent) {
        while (!source.isEmpty() && sent.contains(source.peekFirst())) {
            source.pollFirst();
        }
    }

    private void scheduleSave() {
        if (opened && saveScheduled.compareAndSet(false, true)) {
            handler.post(saveTask);
        }
    }

    private void save() {
        saveScheduled.set(false);
        List<EndpointRequest> requests = new ArrayList<>();
        synchronized (lock) {
            peek(important, requests, Integer.MAX_VALUE);
            peek(ordinary, requests, Integer.MAX_VALUE);
        }
        File temp = new File(file.getPath() + ".tmp");
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(temp)))) {
            out.writeInt(requests.size());
            for (EndpointRequest request : requests) {
                byte[] data = request.data.getBytes(StandardCharsets.UTF_8);
                out.writeInt(request.time);
                out.writeBoolean(request.important);
                out.writeByte(request.mode.ordinal());
                out.writeInt(data.length);
                out.write(data);
            }
        } catch (IOException e) {
            Log.w("SayEndpoint", "Can't keep requests: " + e);
            return;
        }
        if (!temp.renameTo(file)) {
            Log.w("SayEndpoint", "Can't keep requests in " + file);
        }
    }

    private void load() {
        if (!file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                int time = in.readInt();
                boolean isImportant = in.readBoolean();
                batch mode = batch.values()[in.readByte()];
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                push(new EndpointRequest(new String(data, StandardCharsets.UTF_8), mode, isImportant, time));
            }
        } catch (IOException | RuntimeException e) {
            Log.w("SayEndpoint", "Can't read kept requests: " + e);
        }
    }
}
