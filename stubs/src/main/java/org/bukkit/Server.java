// Stand-in for the Bukkit server: loads the plug-in that plugin.yml names and reads console lines
// "NAME TEXT", TEXT a command when it starts with "/", else a chat line. The names given as
// arguments are operators. The end of input stops the server.
package org.bukkit;

import java.io.*;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	// Name of the plug-in being created, for its data folder
	public static String loading;
	final BukkitScheduler scheduler = new BukkitScheduler();
	final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private List<String> ops;
	private Map<String, Object> pluginYml;
	private JavaPlugin plugin;

	public PluginManager getPluginManager() { return pluginManager; }

	public static Server start(String... ops) throws Exception {
		Server s = Bukkit.server = new Server();
		s.ops = Arrays.asList(ops);
		s.pluginYml = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
		loading = (String) s.pluginYml.get("name");
		s.plugin = (JavaPlugin) Class.forName((String) s.pluginYml.get("main")).getDeclaredConstructor().newInstance();
		s.onMainThread(() -> s.pluginManager.enablePlugin(s.plugin));
		return s;
	}

	public void line(String line) {
		String[] w = line.split(" ", 2);
		String text = w.length > 1 ? w[1] : "";
		onMainThread(() -> {
			Player p = players.computeIfAbsent(w[0], n -> new Player(n, ops.contains(n)));
			if (text.startsWith("/")) {
				String[] a = text.substring(1).split(" ");
				if (((Map<?, ?>) pluginYml.get("commands")).containsKey(a[0]))
					plugin.onCommand(p, new Command(a[0]), a[0], Arrays.copyOfRange(a, 1, a.length));
				else System.out.println("Unbekannter Befehl: " + a[0]);
			} else {
				AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, text);
				pluginManager.callEvent(e);
				if (!e.isCancelled()) Bukkit.broadcastMessage("<" + p.getName() + "> " + text);
			}
		});
	}

	public void stop() {
		onMainThread(() -> pluginManager.disablePlugin(plugin));
		scheduler.main.shutdownNow();
	}

	private void onMainThread(Runnable task) {
		try {
			scheduler.main.submit(task).get();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server s = start(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String l; (l = in.readLine()) != null;) if (!l.trim().isEmpty()) s.line(l);
		s.stop();
	}
}
