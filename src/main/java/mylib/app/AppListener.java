package mylib.app;

/**
 * Receives the events that AndroidApp.dispatchEvent sends to its listeners.
 */
public interface AppListener {

    boolean onEvent(Enum event);
}
