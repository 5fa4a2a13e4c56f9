// Stand-in for the game backend's request log (not served here): one request the backend stand-in received.
package backend;

public final class Recorded {
    public final String method;
    public final String host;
    public final String path;
    public final String query;
    public final String body;

    Recorded(String method, String host, String path, String query, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.query = query;
        this.body = body;
    }

    /** Value of one query parameter (decoded), or null when absent. */
    public String queryParameter(String name) {
        return BackendStandIn.parseQuery(query).get(name);
    }

    @Override
    public String toString() {
        return method + " https://" + host + path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
    }
}
