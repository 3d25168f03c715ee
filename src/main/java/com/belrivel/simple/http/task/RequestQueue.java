package com.belrivel.simple.http.task;

import com.belrivel.simple.http.IRequest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Simple http request queue.
 */
public class RequestQueue {
    /**
     * Event codes reported to RequestEventListener. SOURCE retention means the annotation is
     * dropped at compile time and only the int constants remain.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestEvent {
        int REQUEST_QUEUED = 0;
        int REQUEST_CACHE_LOOKUP_STARTED = 1;
        int REQUEST_CACHE_LOOKUP_FINISHED = 2;
        int REQUEST_NETWORK_DISPATCH_STARTED = 3;
        int REQUEST_NETWORK_DISPATCH_FINISHED = 4;
        int REQUEST_FINISHED = 5;
    }

    /**
     * Receives a request together with one of the RequestEvent codes.
     */
    public interface RequestEventListener {
        void onRequestEvent(IRequest<?> request, int event);
    }

    /**
     * The default size number of network dispatch thread.
     */
    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /**
     * The set of all requests currently being processed by this RequestQueue.
     */
    private final Set<IRequest<?>> mCurrentRequests = new HashSet<>();

    /**
     * The queue of pending network requests.
     */
    private final LinkedBlockingQueue<IRequest<?>> mNetworkQueue = new LinkedBlockingQueue<>();

}
