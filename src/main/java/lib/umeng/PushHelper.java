/*
 * Connects the app to the Umeng push SDK purely through reflection, so there is no compile-time
 * dependency on it. The lazily created singleton looks up PushAgent and sets its debug mode from
 * the app's debug level. It then registers two dynamic proxies, a message handler and a
 * registration callback, and both route their calls to invoke. If any setup step throws, pushAgent
 * ends up null, isAvailable reports false and notifyAppStart does nothing. invoke tells the two
 * proxies apart by identity and method name: it stores the device token on registration and logs
 * handled messages.
 */
package lib.umeng;

import android.content.Context;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import mylib.app.AndroidApp;
import mylib.app.Log2;

public final class PushHelper implements InvocationHandler {
    private Method onAppStartMethod;
    private Object pushAgent;
    private Object messageHandler;
    private Object registerCallback;

    private PushHelper() {
        // The push SDK is reached through reflection; pushAgent stays null when it is unavailable.
        try {
            final Class<?> klass = Class.forName("com.umeng.message.PushAgent");
            onAppStartMethod = klass.getDeclaredMethod("onAppStart");
            final Method getInstanceMethod = klass.getDeclaredMethod("getInstance", Context.class);
            pushAgent = getInstanceMethod.invoke(klass, AndroidApp.instance);
            final Method setDebugModeMethod = klass.getDeclaredMethod("setDebugMode", boolean.class);
            setDebugModeMethod.invoke(pushAgent, AndroidApp.instance.getDebugLevel() > 10);
            final Class<?> uhandlerClass = Class.forName("com.umeng.message.UHandler");
            final Method setMessageHandlerMethod = klass.getDeclaredMethod("setMessageHandler", uhandlerClass);
            // Every call the SDK makes on this UHandler proxy arrives in invoke below, with the
            // proxy itself as the first argument.
            messageHandler = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { uhandlerClass }, this);
            setMessageHandlerMethod.invoke(pushAgent, messageHandler);
            final Class<?> iUmengRegisterCallbackClass = Class.forName("com.umeng.message.IUmengRegisterCallback");
            final Method enableMethod = klass.getDeclaredMethod("enable", iUmengRegisterCallbackClass);
            registerCallback = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { iUmengRegisterCallbackClass }, this);
            enableMethod.invoke(pushAgent, registerCallback);
        } catch (final Throwable t) {
            Log2.log(t);
            // pushAgent may already be set when a later step fails, so it is reset here to make a
            // half-finished setup count as unavailable.
            pushAgent = null;
        }
    }

    /**
     * The constructor does all SDK setup, so it runs only on the first call; later calls return
     * the same object and state.
     */
    public static PushHelper getInstance() {
        if (instance == null)
            instance = new PushHelper();
        return instance;
    }

    public final boolean isAvailable() {
        return (pushAgent != null);
    }

    public final void notifyAppStart() {
        if (isAvailable())
            try {
                onAppStartMethod.invoke(pushAgent);
            } catch (final Throwable t) {
                Log2.log(t);
            }
    }

    @Override
    public final Object invoke(final Object proxy, final Method method, final Object[] args) {
        try {
            if (pushAgent != null) {
                final String methodName = method.getName();
                // Both proxies share this handler, so identity comparison against the stored proxy
                // objects is what decides which interface was called.
                if (proxy == registerCallback && "onRegistered".equals(methodName)) {
                    deviceToken = (String)args[0];
                    Log2.log(methodName + " -> " + deviceToken);
                } else if (messageHandler == proxy && "handleMessage".equals(methodName)) {
                    Log2.log(methodName + " -> " + args[1]);
                    Log2.log(new Exception());
                }
            }
        } catch (final Throwable t) {
            Log2.log(t);
        }
        // null is returned for every proxied method, which serves the void callbacks handled here.
        return null;
    }

    private static PushHelper instance;

    private String deviceToken;
}
