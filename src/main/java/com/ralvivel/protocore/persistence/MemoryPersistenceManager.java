package com.ralvivel.protocore.persistence;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's values kept by name in memory, for the life of the process.
 */
public class MemoryPersistenceManager {
    private static final MemoryPersistenceManager instance = new MemoryPersistenceManager();

    private final ConcurrentHashMap<String, String> data = new ConcurrentHashMap<>();

    public static MemoryPersistenceManager getInstance() {
        return instance;
    }

    public void persistSecurely(String key, String value) {
        data.put(key, value);
    }

    /**
     * Null for a name never persisted.
     */
    public String getPersistedData(String key) {
        return data.get(key);
    }
}
