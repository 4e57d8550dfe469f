/*
 * Settings for one floating circle, kept as a Serializable object. The fields start at the
 * defaults shown and callers change them in place; save writes the whole object with
 * FileUtils.writeObject under fileName. dirClickIntents has one slot per
 * ZhiweiCircleObject.DirClickType constant and is indexed by its ordinal. singleDoubleClickActions
 * holds the single-click action at index 0 and the double-click action at index 1.
 */
package com.wz.hx.desktophelper.utils;

import java.io.Serializable;

import mylib.utils.FileUtils;

public class CircleConfig implements Serializable {
	public CircleConfig.SingleDoubleClickAction[] singleDoubleClickActions = {CircleConfig.SingleDoubleClickAction.big_circle, CircleConfig.SingleDoubleClickAction.go_home};
	
	public String[] dirClickIntents;
	
	public CircleConfig.LongClickAction[] longClickActions = {CircleConfig.LongClickAction.light, CircleConfig.LongClickAction.sound};
		
	public CircleConfig.LongPressAction longPressAction = CircleConfig.LongPressAction.move;
	
	public int offsetX;
	public int size;
	public int alpha;
	public int[] colors;
	public float scale = 0.7f;
	/**
	 * A null name makes save do nothing, so such a config lives only in memory.
	 */
	final private String fileName; 
	
	public CircleConfig(int size, String fileName) {
		// The array is sized from the enum so that every DirClickType ordinal has a slot; slots
		// start null, meaning no intent is set for that direction.
		dirClickIntents = new String[ZhiweiCircleObject.DirClickType.values().length];	
		this.fileName = fileName;
		offsetX = 0;
		this.size = size;
	}	
	
	public final void save() {
		if(fileName!=null) {
			FileUtils.writeObject(fileName, this);
		}
	}

	public enum LongClickAction {
			light,
			sound,
			dummy1,
			dummy2,
			dummy3,
			dummy4,
			dummy5,
			dummy6,
			dummy7,
			dummy8,
			dummy9,
			dummy10,
			dummy11,
			dummy12,
			dummy13,
			dummy14
		}

	public enum LongPressAction {
			move,
			hide,
			dummy1,
			dummy2,
			dummy3,
			dummy4,
			dummy5,
			dummy6,
			dummy7,
			dummy8,
			dummy9,
			dummy10,
			dummy11,
			dummy12,
			dummy13,
			dummy14
		}

	public enum SingleDoubleClickAction {
			go_home,
			big_circle,
			circle_setting,
			sys_setting,
			dummy1,
			dummy2,
			dummy3,
			dummy4,
			dummy5,
			dummy6,
			dummy7,
			dummy8,
			dummy9,
			dummy10,
			dummy11,
			dummy12,
			dummy13,
			dummy14
		}
}
