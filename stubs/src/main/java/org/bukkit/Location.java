// Stand-in for the Bukkit API: a place where a sound is played.
package org.bukkit;

public class Location {}
