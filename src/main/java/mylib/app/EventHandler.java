/*
 * Handlers register per enum constant in one static map guarded by its own lock, and only
 * constants whose class appears in the handler's getEventTypes are kept. notifyEvent first moves
 * to the main looper, then copies the list and calls each handler by reflection, matching on
 * method name and argument count.
 */
package mylib.app;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus. A handler takes the events of the enum classes that getEventTypes lists;
 * notifyEvent calls, on the main thread, each registered handler's public method named like the
 * event constant, with the given arguments.
 */
public class EventHandler {

    public enum Events {
        onConfigurationChanged,
        onConnChanged,
        onDownloadOK,
        onDownloadFailed
    }

    /**
     * Keyed by the enum constant itself; each list holds a given handler at most once.
     */
    private static final Map<Enum, List<EventHandler>> handlers = new HashMap<>();

    /**
     * A subclass can override this to accept more enum classes; the base accepts only Events.
     */
    protected List getEventTypes() {
        List list = new ArrayList();
        list.add(Events.class);
        return list;
    }

    public static void addEventHandler(Enum[] events, EventHandler handler) {
        List types = handler.getEventTypes();
        synchronized (handlers) {
            for (Enum event : events) {
                // Constants from classes this handler does not accept are skipped silently, so
                // registering them has no effect.
                if (!types.contains(event.getDeclaringClass()))
                    continue;
                List<EventHandler> list = handlers.get(event);
                if (list == null)
                    handlers.put(event, list = new ArrayList<>());
                if (!list.contains(handler))
                    list.add(handler);
            }
        }
    }

    public static void removeEventHandler(Enum[] events, EventHandler handler) {
        synchronized (handlers) {
            for (Enum event : events) {
                List<EventHandler> list = handlers.get(event);
                if (list != null)
                    list.remove(handler);
            }
        }
    }

    public static void notifyEvent(final Enum event, final Object... args) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posts the same call to the main thread and returns at once, so the caller does not
            // wait for the handlers.
            AndroidApp.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyEvent(event, args);
                }
            });
            return;
        }
        List<EventHandler> list;
        synchronized (handlers) {
            // The copy lets a handler register or remove handlers while it is being called without
            // disturbing this loop.
            list = handlers.containsKey(event) ? new ArrayList<>(handlers.get(event)) : new ArrayList<EventHandler>();
        }
        for (EventHandler handler : list) {
            for (Method m : handler.getClass().getMethods()) {
                // Parameter types are not compared, so arguments of the wrong type make invoke
                // throw, and the exception is logged. getMethods lists only public methods, and
                // break stops at the first match, so only one overload is called per handler.
                if (m.getName().equals(event.name()) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        m.invoke(handler, args);
                    } catch (Exception e) {
                        Log2.error(e);
                    }
                    break;
                }
            }
        }
    }
}
