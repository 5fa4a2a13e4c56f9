/*
 * Keeps endpoint requests in two ring buffers that share one capacity: ordinary requests go to
 * primary and important ones to secondary. push makes room by evicting the oldest ordinary
 * request. It drops important ones only when no ordinary ones are left. drainMerged reads both
 * queues in time order without removing anything.
 */
package pellevan.saykit.coroutines;

import java.util.ArrayList;

import by.pellevan.EndpointRequest;

public final class PriorityRequestQueue {

    public final EndpointQueue primary = new EndpointQueue();
    public final EndpointQueue secondary = new EndpointQueue();
    /**
     * A combined limit for both queues, which is also passed to offer as the cap for each queue.
     */
    public int capacity = 13000;

    public PriorityRequestQueue() {}

    public PriorityRequestQueue(int unused) {
        this();
    }

    /**
     * Peeks up to maxCount requests and merges the two queues by time; nothing is polled. Ties go
     * to secondary. Example with primary times [1,4], secondary [2,4] and maxCount 3: the result
     * is 1, 2 and then secondary's 4.
     */
    public final ArrayList drainMerged(int maxCount) {
        ArrayList result = new ArrayList();
        int iPrimary = 0;
        int iSecondary = 0;
        for (int count = 0; count < maxCount; count++) {
            EndpointRequest nextFromPrimary = null;
            EndpointRequest nextFromSecondary = null;
            if (iPrimary < this.primary.size()) {
                // Uses the same wrap-around index arithmetic as EndpointQueue.compact.
                int idx = this.primary.head + iPrimary;
                if (idx >= this.primary.items.size()) {
                    idx -= this.primary.items.size();
                }
                nextFromPrimary = (EndpointRequest) this.primary.items.get(idx);
            }
            if (iSecondary < this.secondary.size()) {
                int idx = this.secondary.head + iSecondary;
                if (idx >= this.secondary.items.size()) {
                    idx -= this.secondary.items.size();
                }
                nextFromSecondary = (EndpointRequest) this.secondary.items.get(idx);
            }
            if (nextFromPrimary == null && nextFromSecondary == null) {
                break;
            }
            if (nextFromPrimary != null) {
                if (nextFromSecondary == null) {
                    result.add(nextFromPrimary);
                    iPrimary++;
                } else if (nextFromPrimary.time < nextFromSecondary.time) {
                    result.add(nextFromPrimary);
                    iPrimary++;
                } else {
                    result.add(nextFromSecondary);
                    iSecondary++;
                }
            } else {
                result.add(nextFromSecondary);
                iSecondary++;
            }
        }
        return result;
    }

    public final EndpointRequest push(EndpointRequest request) {
        EndpointRequest evicted = null;
        if (this.primary.size() + this.secondary.size() >= this.capacity) {
            // With no ordinary requests stored, an ordinary newcomer is refused and returned
            // unchanged. An important one replaces the oldest important entry.
            if (this.primary.items.isEmpty()) {
                if (!request.important) {
                    return request;
                }
                evicted = this.secondary.poll();
                this.secondary.compact();
            } else {
                // Otherwise the oldest ordinary request is evicted, even when the newcomer is
                // important.
                evicted = this.primary.poll();
                this.primary.compact();
            }
        }
        if (request.important) {
            this.secondary.offer(request, this.capacity);
        } else {
            this.primary.offer(request, this.capacity);
        }
        // Returns the evicted request, or null when there was room.
        return evicted;
    }
}
