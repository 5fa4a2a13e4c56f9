// Stand-in for the events endpoint client (not served here): one JSON line waiting in a SayEndpoint queue.
package by.pellevan;

public final class EndpointRequest {
    public final String data;
    public final SayEndpoint.batch mode;
    public boolean important;
    /** Seconds since the epoch when the request was added. */
    public int time;

    public EndpointRequest(String data, SayEndpoint.batch mode, boolean important, int time) {
        this.data = data;
        this.mode = mode;
        this.important = important;
        this.time = time;
    }
}
