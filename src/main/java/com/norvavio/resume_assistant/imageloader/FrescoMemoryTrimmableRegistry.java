/*
 * Holds the MemoryTrimmable objects that Fresco registers and passes each trim request to all of
 * them in order. Register, unregister and trim all lock on the instance, so the list cannot change
 * while trim walks it. A trimmable registered twice is stored twice and trimmed twice.
 */
package com.norvavio.resume_assistant.imageloader;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;

import java.util.LinkedList;
import java.util.List;

public class FrescoMemoryTrimmableRegistry implements MemoryTrimmableRegistry {

    private final List<MemoryTrimmable> trimmables;

    public FrescoMemoryTrimmableRegistry() {
        trimmables = new LinkedList<>();
    }

    @Override
    public synchronized void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        trimmables.add(trimmable);
    }

    @Override
    public synchronized void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        // List.remove takes out only the first matching entry.
        trimmables.remove(trimmable);
    }

    public void trim(MemoryTrimType trimType) {
        synchronized (this) {
            for (MemoryTrimmable ref : trimmables) {
                ref.trim(trimType);
            }
        }
    }
}
