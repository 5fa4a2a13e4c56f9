/*
 * Holds EndpointRequest values in a ring buffer backed by an ArrayList, with head and tail indexes
 * that are both -1 while the queue is empty. offer appends until the list reaches the given cap,
 * then wraps around and overwrites the oldest entry. poll removes from the head. evictExpired
 * drops requests whose time has passed, and compact rewrites the storage in linear order.
 */
package pellevan.saykit.coroutines;

import android.util.Log;

import java.util.ArrayList;

import by.pellevan.EndpointRequest;

public final class EndpointQueue {

    /**
     * Polled slots stay in the list as nulls until compact rebuilds it or a full drain replaces
     * it.
     */
    public ArrayList items = new ArrayList();
    public int head = -1;
    public int tail = -1;

    public EndpointQueue() {}

    public EndpointQueue(int unused) {
        this();
    }

    /**
     * Stops at the first request whose time is later than nowSeconds, so expired entries that sit
     * behind a fresh one are kept.
     */
    public final void evictExpired(int nowSeconds) {
        if (this.head == -1) {
            return;
        }
        // The loop ends after the last entry is taken, because poll then swaps in an empty list.
        while (!this.items.isEmpty()) {
            EndpointRequest request = (EndpointRequest) this.items.get(this.head);
            if (request.time > nowSeconds) {
                break;
            }
            poll();
        }
        compact();
    }

    public final void compact() {
        if (this.items.isEmpty()) {
            return;
        }
        // Storage is already linear when head is slot 0 and tail is the last slot.
        if (this.head == 0 && this.tail == this.items.size() - 1) {
            return;
        }
        if (size() > 100) {
            return;
        }
        ArrayList compacted = new ArrayList();
        // Copies entries in logical order and wraps idx past the end. With 5 slots, head 3 and
        // size 4, it reads slots 3, 4, 0, 1.
        for (int i = 0; i < size(); i++) {
            int idx = this.head + i;
            if (idx >= this.items.size()) {
                idx -= this.items.size();
            }
            EndpointRequest item = (EndpointRequest) this.items.get(idx);
            compacted.add(item);
        }
        this.items = compacted;
        this.head = 0;
        this.tail = compacted.size() - 1;
    }

    public final int size() {
        if (this.items.isEmpty()) {
            return 0;
        }
        if (this.head <= this.tail) {
            return (this.tail - this.head) + 1;
        }
        // The wrapped case counts both ends. With 5 slots, head 3 and tail 1: (5 - 3) + 1 + 1 = 4.
        return ((this.items.size() - this.head) + this.tail) + 1;
    }

    public final EndpointRequest poll() {
        int headIdx = this.head;
        if (headIdx == -1) {
            return null;
        }
        Object item = this.items.get(headIdx);
        this.items.set(this.head, null);
        // Taking the last entry resets the queue to a fresh empty list with both indexes at -1,
        // which also drops the nulled slots.
        if (headIdx == this.tail) {
            if (!this.items.isEmpty()) {
                this.items = new ArrayList();
                this.head = -1;
                this.tail = -1;
            }
        } else {
            int nextHead = headIdx + 1;
            this.head = nextHead;
            if (nextHead >= this.items.size()) {
                this.head = 0;
            }
        }
        return (EndpointRequest) item;
    }

    public final void offer(EndpointRequest item, int maxRequestsCount) {
        if (maxRequestsCount <= 0) {
            Log.e("SayKit", "SayEndpoint: maxRequestsCount <= 0");
            return;
        }
        // Growth phase: the list grows only while it is under the cap and tail is at the last
        // slot. An empty queue (tail -1, size 0) also qualifies.
        if (this.items.size() < maxRequestsCount && this.tail == this.items.size() - 1) {
            this.items.add(item);
            this.tail = this.items.size() - 1;
            if (this.head == -1) {
                this.head = 0;
            }
            return;
        }
        // When full, tail wraps, and if it lands on head the oldest entry is dropped by moving
        // head forward. Example with cap 3, slots [a,b,c], head 0 and tail 2: offering d sets tail
        // 0, head 1 and slot 0 = d, giving the order b, c, d.
        int nextTail = this.tail + 1;
        this.tail = nextTail;
        if (nextTail >= this.items.size()) {
            this.tail = 0;
        }
        if (this.tail == this.head) {
            int nextHead = this.head + 1;
            this.head = nextHead;
            if (nextHead >= this.items.size()) {
                this.head = 0;
            }
        }
        this.items.set(this.tail, item);
    }
}
