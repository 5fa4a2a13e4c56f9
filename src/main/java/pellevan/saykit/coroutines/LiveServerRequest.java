package pellevan.saykit.coroutines;

import com.google.gson.JsonElement;

import pellevan.saykit.SayKitRequestLiveServerCallback;

/**
 * Bundles a live-server URL, its JSON payload and the callback that receives the reply.
 */
public final class LiveServerRequest {

    public final String url;
    public final JsonElement payload;
    public final SayKitRequestLiveServerCallback callback;

    public LiveServerRequest(String url, JsonElement payload, SayKitRequestLiveServerCallback callback) {
        this.url = url;
        this.payload = payload;
        this.callback = callback;
    }
}
