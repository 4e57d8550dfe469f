/*
 * Pairs one circle's config with its view; hideCircles sets the view to null when the circle is
 * removed, but the config stays.
 */
package com.wz.hx.desktophelper.utils;

import com.wz.hx.desktophelper.view.ZhiweiCircleView;

public final class CircleViewHolder{
		public final CircleConfig config;
		public ZhiweiCircleView view;
		
		CircleViewHolder(CircleConfig config,ZhiweiCircleView view){
			this.config = config;
			this.view = view;
		}
	}
