// Stand-in for the Bukkit API: the sounds the plug-in plays.
package org.bukkit;

public enum Sound { ITEM_PICKUP, LEVEL_UP }
