/*
 * Base for ad wrappers that act as the InvocationHandler of a proxied SDK listener. It logs each
 * callback and passes the method name and arguments to onEvent.
 */
package com.wz.hx.desktophelper.ad;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import mylib.app.Log2;

abstract class ProxyAd extends BaseAd implements InvocationHandler {
	protected abstract Object onEvent(String method, Object[] args);

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		Object result =null;

		// Callbacks that arrive before a listener is set are dropped and answered with null.
		if ((this.listener != null) && (method != null)) {
			String m = method.getName();
			StringBuilder sb = new StringBuilder();
			sb.append("AD: ").append(getClass().getName()).append(" -> ").append(m).append(" -> ");
			if ((args == null) || (args.length == 0))
				sb.append("NULL");
			else {
				sb.append(args.toString());
			}
			Log2.debug(sb.toString());

			result = onEvent(m, args);
		}
		return result;
	}
}
