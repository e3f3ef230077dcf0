// Stand-in for the Bukkit API, not the real one: an inventory that only holds its size and title.
package org.bukkit.inventory;

public class Inventory {

    public final int size;
    public final String title;

    public Inventory(int size, String title) {
        this.size = size;
        this.title = title;
    }
}
