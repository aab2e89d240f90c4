/* Plain stand-in for the Paper/Bukkit server API, not the real one: only what CyroTor and the stand-in server call. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;

    /** Called by the server before onEnable, with the name from plugin.yml and plugins/&lt;name&gt;/ as data folder. */
    public final void init(Server server, String name, File dataFolder, Logger logger) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    @Override
    public String getName() {
        return name;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    /** The command of that name that plugin.yml declares, or null. */
    public PluginCommand getCommand(String name) {
        return server.getPluginCommand(name);
    }

    /** Copies a resource of the plug-in's jar into the data folder, under the same path. */
    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        // An existing file is kept without notice; Bukkit keeps it too but logs a warning.
        if (target.exists() && !replace) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null) throw new IllegalArgumentException("No resource " + path + " in the plug-in");
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
