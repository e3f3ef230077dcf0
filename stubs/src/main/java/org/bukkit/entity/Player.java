// Stand-in for the Bukkit API, not the real one: only the members this plug-in and the stand-in
// server call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/**
 * An online player; what it is sent is printed on the console under its name.
 */
public class Player implements CommandSender {

    private final String name;
    /** Derived from the name as an offline-mode server does, so it is the same after a restart. */
    private final UUID uniqueId;
    private boolean op;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** An op has every permission; nobody else has any. */
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getConsoleSender().sendMessage("[" + name + "] " + message);
    }

    public void sendTitle(String title, String subtitle) {
        // Bukkit shows this on screen; here it becomes a chat line.
        sendMessage("Title: " + title + " / " + subtitle);
    }
}
