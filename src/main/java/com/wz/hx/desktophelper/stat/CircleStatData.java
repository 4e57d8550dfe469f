package com.wz.hx.desktophelper.stat;

/**
 * Declares no members; the statistics categories are in CircleStatData$EventCategroy.
 */
public final class CircleStatData {
}
