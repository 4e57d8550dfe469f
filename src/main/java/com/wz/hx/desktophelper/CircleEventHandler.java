/*
 * Adds the CircleEvents enum to the inherited event types and gives empty default callbacks for
 * its two events.
 */
package com.wz.hx.desktophelper;

import java.util.List;

import mylib.app.EventHandler;

public class CircleEventHandler extends EventHandler {

	@Override
	protected final List getEventTypes() {
		List list = super.getEventTypes();
		// The list from super must be mutable, or add throws.
		list.add(Constants.CircleEvents.class);
		
		return list;
	}
	
	public void onCircleActive(){}

    public void onCleanMemory(int percent) {}
}
