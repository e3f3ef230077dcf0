// Stand-in for the Bukkit API, not the real one: the type of a class holding event handlers.
package org.bukkit.event;

public interface Listener {
}
