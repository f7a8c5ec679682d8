// Stand-in for the Bukkit API's ItemMeta: a copy of an item's data.
package org.bukkit.inventory.meta;

public class ItemMeta {
}
