package app.startup;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;
import androidx.tracing.Trace;

import com.brodski.android.raltaria.R;

import java.util.Iterator;
import java.util.List;

/**
 * Loads Initializers discovered via an <meta-data/> tag.
 */
public final class AppInitializer {
    public static final Object lock = new Object();
    public static volatile AppInitializer instance;
    public final Context context;
    public final java.util.HashSet discovered;
    public final java.util.HashMap results;

    /**
     * Lazily creates the single instance with double-checked locking; the volatile field makes a
     * fully built instance visible to other threads. Only the first caller's context is used.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            Object object;
            object = lock;
            synchronized (object) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle metadata) {
        // Only metadata entries whose value equals this string name components to start; all other
        // entries are ignored.
        String provider = context.getString(R.string.androidx_startup);
        if (metadata != null) {
            try {
                // shared by all components so that dependency cycles are detected
                java.util.HashSet initializing = new java.util.HashSet();
                for (String key : metadata.keySet()) {

                    String value = metadata.getString(key, null);

                    if (provider.equals(value)) {
                        // A listed class that cannot be loaded aborts the whole discovery, wrapped
                        // in StartupException.
                        Class component = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(component)) {

                            discovered.add(component);
                        }
                    }
                }
                // Discovery finishes before any component runs, so every listed initializer is
                // known first.
                Iterator iterator = discovered.iterator();

                while (iterator.hasNext()) {
                    Class component = (Class) iterator.next();
                    this.initialize(component, initializing);
                }

            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }
        }

    }

    /**
     * Initializes a {@link Initializer} and all it's {@link Initializer} dependencies.
     *
     * @param component         The component to initialize.
     * @param initializing      The set class of components already in the process of initialization
     *                          used for identifying cycles.
     */
    public final synchronized Object initialize(Class component, java.util.HashSet initializing) {
        boolean isTracingEnabled = Trace.isEnabled();
        Object result;
        try {
            if (isTracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }

            // A component met again while still in the initializing set means a dependency cycle,
            // e.g. A needs B and B needs A.
            if (initializing.contains(component)) {
                throw new IllegalStateException("Cannot initialize " + component.getName() + ". Cycle detected.");
            } else {
                // Results are cached per class, so each initializer's create runs at most once and
                // later callers, on any thread, get the same object.
                if (!results.containsKey(component)) {
                    initializing.add(component);

                    try {
                        Initializer instance = (Initializer) component.getDeclaredConstructor().newInstance();

                        List dependencies = instance.dependencies();

                        Iterator iterator;

                        // Dependencies are created depth-first before this component's create, so
                        // they are ready when it runs.
                        if (!dependencies.isEmpty()) {
                            iterator = dependencies.iterator();

                            while (iterator.hasNext()) {
                                Class clazz = (Class) iterator.next();
                                if (!results.containsKey(clazz)) {
                                    this.initialize(clazz, initializing);
                                }
                            }
                        }

                        result = instance.create(context);

                        // Removed from the in-progress set only after success; on failure the
                        // exception propagates wrapped in StartupException and nothing is cached.
                        initializing.remove(component);
                        results.put(component, result);
                    } catch (Throwable e) {
                        throw new StartupException(e);
                    }
                } else {
                    result = results.get(component);
                }
            }
        } finally {
            // Runs even when tracing is off or a cycle is thrown.
            Trace.endSection();
        }
        return result;
    }

    public AppInitializer(Context context) {
        // Holds the application context rather than the caller's, so the singleton does not keep
        // an activity alive.
        this.context = context.getApplicationContext();
        this.discovered = new java.util.HashSet();
        this.results = new java.util.HashMap();
    }
}
