// Stand-in plug-in (stubs/): "PermissionsEx", present so the plug-in finds it.
package ru.tehkode.permissions.bukkit;

import org.bukkit.plugin.java.JavaPlugin;

public class PermissionsExPlugin extends JavaPlugin {
}
