/*
 * Keeps at most CAPACITY distinct strings in order of most recent add, and QueueFile serializes it
 * whole. Until the buffer is full, head stays 0 and tail equals count; once it is full, tail
 * equals head and each new string overwrites the oldest. indexOf, add and toArray all rely on this
 * layout.
 */
package com.mt.mttt.share.data;

import java.io.Serializable;

/**
 * Fixed-size ring buffer of recently used entries.
 */
public class ShareQueue
implements Serializable {
    public String[] entries;
    /**
     * Next slot to write; the newest entry sits just before it.
     */
    public int tail;
    /**
     * Slot of the oldest entry; it moves only once the buffer is full.
     */
    public int head;
    public static int CAPACITY = 50;
    /**
     * Number of stored entries, which stops growing at CAPACITY.
     */
    public int count;

    public ShareQueue() {
        this.head = 0;
        this.tail = 0;
        this.count = 0;
        this.entries = new String[CAPACITY];
    }

    /**
     * Returns the slot holding an equal string, or -1. Before the buffer is full the entries never
     * wrap, so the first branch scans from head up to tail.
     */
    private int indexOf(String string) {
        int n;
        int n2;
        int n3;
        int n4 = -1;
        if (this.tail != this.head) {
            n = this.tail;
            n3 = this.head;
            n2 = n3;
            while (n2 < n) {
                if (this.entries[n2].equals(string)) {
                    return n2;
                }
                n2 = (n2 + 1) % CAPACITY;
            }
            return n4;
        }
        // When tail equals head, the buffer is either empty (the head slot is null) or full, and a
        // full buffer is scanned once around from head back to it.
        if (this.entries[this.head] == null) return n4;
        if (this.entries[this.head].equals(string)) {
            return this.head;
        }
        n3 = this.head;
        n = this.tail;
        n2 = (n3 + 1) % CAPACITY;
        while (n2 != n) {
            if (this.entries[n2].equals(string)) {
                return n2;
            }
            n2 = (n2 + 1) % CAPACITY;
        }
        return n4;
    }

    /**
     * A new string is appended at tail; a string already present is moved to the newest position
     * instead of being duplicated.
     */
    public void add(String string) {
        int n;
        int n2;
        int n3 = this.indexOf(string);
        if (n3 == -1) {
            // When the buffer is not full, count grows. When it is full, head advances and the
            // oldest entry in tail's slot is overwritten; with CAPACITY 50 and 50 entries, the
            // 51st replaces the oldest and count stays 50.
            if (this.tail != this.head || this.entries[this.head] == null) {
                ++this.count;
            } else {
                this.head = (this.head + 1) % CAPACITY;
            }
            this.entries[this.tail] = string;
            this.tail = (this.tail + 1) % CAPACITY;
            return;
        }
        // move an existing entry to the newest position
        if (this.head != this.tail) {
            // Entries after the match shift one slot toward head to close the gap, and the string
            // goes into the last slot, so [a,b,c] plus a gives [b,c,a].
            n2 = n3 + 1;
            n = this.tail;
            n3 = n2 %= CAPACITY;
            while (n3 < n) {
                this.entries[(n3 - 1 + CAPACITY) % CAPACITY] = this.entries[n3];
                n3 = ++n3 % CAPACITY;
            }
            this.entries[(this.tail - 1 + CAPACITY) % CAPACITY] = string;
            return;
        }
        // Already the newest entry in a full buffer, so nothing moves.
        if (n3 == (this.tail - 1 + CAPACITY) % CAPACITY) return;
        n2 = n3 + 1;
        n = this.tail;
        n3 = n2 %= CAPACITY;
        while (n3 != n) {
            this.entries[(n3 - 1 + CAPACITY) % CAPACITY] = this.entries[n3];
            n3 = ++n3 % CAPACITY;
        }
        this.entries[(this.tail - 1 + CAPACITY) % CAPACITY] = string;
    }

    /**
     * Returns the entries from newest to oldest.
     */
    public String[] toArray() {
        try {
            // Returns null for an empty queue or for counters outside their expected ranges, such
            // as from a deserialized file.
            if (this.count == 0 || this.count > CAPACITY || this.tail >= CAPACITY) return null;
            int n = 0;
            String[] stringArray2 = new String[this.count];
            int n2 = this.head;
            int n3 = this.tail;
            // Walks backward from the newest slot, tail - 1, until it reaches head or has filled
            // count slots; head 0 and tail 3 yield [e2, e1, e0].
            int n4 = (n3 - 1 + CAPACITY) % CAPACITY;
            stringArray2[0] = this.entries[n4];
            n3 = n4;
            while (n3 != n2) {
                ++n;
                if (n >= this.count) break;
                n3 = (n3 -= 1) + CAPACITY;
                n3 %= CAPACITY;
                stringArray2[n] = this.entries[n3];
            }
            // Reached only when the walk filled count slots without meeting head.
            if (n >= this.count) return null;
            return stringArray2;
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void clear() {
        // A fresh array gives the same state as a new queue.
        this.entries = new String[CAPACITY];
        this.head = 0;
        this.tail = 0;
        this.count = 0;
    }
}
