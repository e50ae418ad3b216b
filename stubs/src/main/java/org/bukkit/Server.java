// Stand-in for the Bukkit server: loads one plug-in, runs console lines at it and prints what happens.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {

	final Map<String, Entity> entities = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final PrintStream out;
	private JavaPlugin plugin;
	private Map<String, Object> commands;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	// java org.bukkit.Server PLUGIN.jar, with console lines on standard input
	public static void main(String[] args) throws Exception {
		new Server(System.out).run(new File(args[0]), new File("."), new BufferedReader(new InputStreamReader(System.in)));
	}

	// Loads the plug-in (a jar or a folder) with its data folder under root/plugins, then runs lines until "stop".
	@SuppressWarnings("unchecked")
	public void run(File jar, File root, BufferedReader in) throws Exception {
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		commands = (Map<String, Object>) description.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new File(root, "plugins/" + description.get("name")));
		plugin.onEnable();
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");)
			try {
				console(line.trim().split("\\s+"));
			} catch (Exception e) {
				out.println("Cannot do \"" + line + "\": " + e);
			}
		plugin.onDisable();
	}

	private void console(String[] w) throws Exception {
		if (w[0].startsWith("/"))
			command(this, w);
		else if (w[0].equals("join"))
			entities.put(w[1], new Player(w[1], Arrays.asList(w).subList(2, w.length)));
		else if (w[0].equals("spawn"))
			entities.put(w[1], new Entity(w[1], EntityType.valueOf(w[2])));
		else if (w[0].equals("show"))
			out.println(get(w[1]));
		else {
			Player p = (Player) get(w[0]);
			if (w[1].startsWith("/"))
				command(p, Arrays.copyOfRange(w, 1, w.length));
			else if (w[1].equals("look")) {
				p.getLocation().yaw = Float.parseFloat(w[2]);
				p.getLocation().pitch = Float.parseFloat(w[3]);
			} else if (w[1].equals("rightclick"))
				fire(new PlayerInteractEntityEvent(p, get(w[2])));
			else if (w[1].equals("leftclick"))
				fire(new PlayerInteractEvent(p, Action.valueOf("LEFT_CLICK_" + w[2].toUpperCase())));
			else if (w[1].equals("hit"))
				fire(new EntityDamageByEntityEvent(p));
			else
				throw new IllegalArgumentException("unknown line");
		}
	}

	private Entity get(String name) {
		if (!entities.containsKey(name))
			throw new IllegalArgumentException("nobody is called " + name);
		return entities.get(name);
	}

	// Hands a typed command to the plug-in when plugin.yml declares it; false shows usage.
	private void command(CommandSender sender, String[] w) {
		String label = w[0].substring(1);
		if (!commands.containsKey(label))
			throw new IllegalArgumentException("unknown command " + label);
		// Ignores any permission or usage entry in plugin.yml; Bukkit checks the command's
		// permission first and, on false, sends the declared usage, which defaults to /label.
		if (!plugin.onCommand(sender, new Command(label), label, Arrays.copyOfRange(w, 1, w.length)))
			sender.sendMessage("/" + label);
	}

	// Each @EventHandler method whose parameter takes the event gets it.
	private void fire(Event event) throws Exception {
		// Handlers run in registration order with no regard to priority or ignoreCancelled, both
		// of which Bukkit honours.
		for (Listener listener : listeners)
			for (Method m : listener.getClass().getMethods())
				if (m.isAnnotationPresent(EventHandler.class) && m.getParameterTypes()[0].isInstance(event))
					m.invoke(listener, event);
		out.println("event cancelled: " + event.isCancelled());
	}

	// The server is its own plug-in manager.
	public Server getPluginManager() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		// The plugin argument is ignored in this stub; Bukkit ties each listener to its plug-in.
		listeners.add(listener);
	}

	public void sendMessage(String message) {
		out.println(message);
	}

	public boolean hasPermission(String permission) {
		return true;
	}
}
