// Stand-in plug-in (stubs/): "PlaceholderAPI", present so the plug-in finds it enabled.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

public class PlaceholderAPIPlugin extends JavaPlugin {
}
