package pellevan.saykit.coroutines;

import com.google.gson.JsonElement;

import pellevan.saykit.SayKitRequestLiveServerCallback;

/**
 * Bundles a live-server request name, its JSON payload and the callback that receives the reply.
 */
public final class LiveServerRequest {

    public final String name;
    public final JsonElement payload;
    public final SayKitRequestLiveServerCallback callback;

    public LiveServerRequest(String name, JsonElement payload, SayKitRequestLiveServerCallback callback) {
        this.name = name;
        this.payload = payload;
        this.callback = callback;
    }
}
