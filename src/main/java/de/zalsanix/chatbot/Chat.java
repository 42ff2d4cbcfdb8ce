/*
 * A Bukkit plugin keeps a list of blocked chat words and a list of questions, and stores both in
 * Chat.yml in its data folder. onEnable loads both lists and registers two chat listeners.
 * ChatListener checks messages against the blocked list and mutes offenders. MuteListener silences
 * muted players, using the static mute list and the prefix that this class shares with both
 * listeners. The commands edit the lists and save the file at once, and their replies come from
 * message templates in the plugin's config.yml. onDisable writes both lists back, and the reload
 * command depends on that.
 */
package de.zalsanix.chatbot;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Chat extends JavaPlugin {
	
	//Blocked Wörter
	public List<String> blocked = new ArrayList<>();
	/**
	 * Question strings. The commands only append to this list and persist it.
	 */
	public List<String> fragen = new ArrayList<>();
	
	//Config 
	public File f = new File(this.getDataFolder(), "Chat.yml");
	/**
	 * Loaded while the plugin object is constructed, before onEnable, so the file is read once per
	 * construction and again only through cfg when it is saved.
	 */
	public FileConfiguration cfg = YamlConfiguration.loadConfiguration(this.f);
	
	//Listener
	public static List<Player> mute = new CopyOnWriteArrayList<>();
	
	//Strings
	public static String prefix = "§3ChatBOT §8» §7";
	public static String noperm = "3ChatBOT §8» §7Keine Rechte!";


	
	//ON ENABLE
	
	public void onEnable() {
		
		//Config
		loadConfig();
		System.out.println("ChatBOT - by Tarvik AKTIVIERT!");
		this.saveCfg();
		
		// The empty list registered as default lets getStringList fall back to an empty list when
		// Chat.yml has no entry.
		this.cfg.addDefault("Chat.Blocked", this.blocked);
		// Copied into a copy-on-write list because ChatListener iterates it on the async chat
		// thread while commands add and remove on the main thread. Each iteration then works on a
		// snapshot.
		this.blocked = new CopyOnWriteArrayList<>(this.cfg.getStringList("Chat.Blocked"));
		
		//Fragen
		this.cfg.addDefault("Test.Fragen", this.fragen);
		// Kept as a plain list, since only the command handler on the main thread uses it.
		this.fragen = this.cfg.getStringList("Test.Fragen");
		
		this.saveCfg();
		
		//Listener
		PluginManager pm = Bukkit.getPluginManager();
		// The chat listener gets this instance so it can read blocked and schedule tasks.
		// MuteListener works only through static state.
		pm.registerEvents(new ChatListener(this), this);
		pm.registerEvents(new MuteListener(), this);
		
		
		
	}
	
	
	//ON DISABLE
	
	public void onDisable() {
		
		System.out.println("ChatBOT - by Tarvik DEAKTIVIERT!");
		
		//Config
		this.cfg.set("Chat.Blocked", this.blocked);
		// The lists may have changed since the last save, so they are written again here. Reload
		// relies on this before re-reading.
		this.cfg.set("Test.Fragen", this.fragen);
		this.saveCfg();
		
	}
	
	
	/**
	 * A failed write is printed to the console. The in-memory list keeps the change and the file
	 * stays as it was.
	 */
	public void saveCfg() {
		try {
			this.cfg.save(this.f);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * Fills missing entries of config.yml from the defaults bundled with the plugin and saves it.
	 * The Config.noperm, Config.addblock and Config.removeblock templates are read from this file,
	 * not from Chat.yml.
	 */
	public void loadConfig() {
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Branches on the command's registered name, not the typed label, so aliases reach the same
	 * branch. It returns true on every path, so Bukkit never prints the plugin.yml usage.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		   
		if(!(sender instanceof Player)) {
			sender.sendMessage(prefix + "§7Nur Spieler können diesen Befehl benutzen!");
			return true;
		}
		Player p = (Player) sender;
		
		
		// Requires ChatBot.add. No argument shows the usage, exactly one word is added, and two or
		// more arguments do nothing. Adding a word that is already listed appends a second copy.
		if(cmd.getName().equalsIgnoreCase("addblock")) {
			
			
			if(!p.hasPermission("ChatBot.add")) {
				String noperm = this.getConfig().getString("Config.noperm");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
			}
			
			else {
			if(args.length == 0) {
				p.sendMessage(prefix + "§7Benutze: §8/§3addblock §7(§lWORT§7)");
				p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);
			}
			
			      if(args.length == 1) {
			    	  
			    	    String blockString = args[0];
			    	    
						this.blocked.add(blockString);
						// The list is written into cfg and saved at once, so Chat.yml reflects the
						// change even if the server stops without onDisable.
						this.cfg.set("Chat.Blocked", this.blocked);
						this.saveCfg();
							
						// Placeholders are replaced before colour codes are translated. For
						// example, "&a[Player] blocked [Blocked]" with player p1 and word foo
						// becomes "&ap1 blocked foo", and then & becomes §.
						String addblock = getConfig().getString("Config.addblock");	
						addblock = addblock.replace("[Player]", p.getName());
						addblock = addblock.replace("[Blocked]", blockString);
						Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', addblock));
						p.playSound(p.getLocation(), Sound.LEVEL_UP, 10, 1);			    	  
				  }
			    }		
     	}
		
		// Same shape as addblock, guarded by ChatBot.remove.
		if(cmd.getName().equalsIgnoreCase("removeblock")) {		
			
			if(!p.hasPermission("ChatBot.remove")) {
				String noperm = this.getConfig().getString("Config.noperm");
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
			}				
			else {
			if(args.length == 0) {
				p.sendMessage(prefix + "§7Benutze: §8/§3removeblock §7(§lWORT§7)");
			    p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);
			    }
			if(args.length == 1) {
				
				String blockString = args[0];		    	    
		    	    
				// Removes only the first entry that matches exactly, case included. A word that is
				// not listed leaves the list unchanged, but the broadcast is still sent.
				this.blocked.remove(blockString);
				this.cfg.set("Chat.Blocked", this.blocked);
				this.saveCfg();
						
				String removeblock = getConfig().getString("Config.removeblock");	
		          removeblock = removeblock.replace("[Player]", p.getName());
		          removeblock = removeblock.replace("[Blocked]", blockString);
				Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', removeblock));
				p.playSound(p.getLocation(), Sound.LEVEL_UP, 10, 1);		    	    
			  }	
		    }
		}
		
		
		
		
		// Has no permission check. Only a single word is taken, and more arguments are ignored.
		if(cmd.getName().equalsIgnoreCase("addfragen")) {
			
			if(args.length == 0) {
				p.sendMessage(prefix + "§7Benutze: §8/§3addfragen §7(§lSatz§7)");
				p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);
			}
			
			      if(args.length == 1) {
			    	  
			    	    String fragenString = args[0];
			    	    
						this.fragen.add(fragenString);
						this.cfg.set("Test.Fragen", this.fragen);
						this.saveCfg();
				  }		
     	}
		
		
		
		
       //CHATBOT
		
		if(cmd.getName().equalsIgnoreCase("chatbot")) {
			
			//CHATBOT WENN KEINE ARGS EXISTIEREN
			
			if(args.length == 0) {
	        	
	        
	        	 // Help screen, shown only when no argument is given.
	        	 p.playSound(p.getLocation(), Sound.LEVEL_UP, 10, 1);
	        	 p.sendMessage("§8§l-------------§3§lChatBOT§8§l-------------");
	        	 p.sendMessage("§7ChatBOT - System by §3§lTarvik §8-- §7Version: §30§7.§34");
	        	 p.sendMessage("§8/§3addblock §7(§lWORT§7)");
	        	 p.sendMessage("§8/§3removeblock §7(§lWORT§7)");
	        	 p.sendMessage("§8/§3chatbot reload");
	        	 p.sendMessage("§3Bugs §7bitte per §3Privat§8-§3Nachricht §7senden!");
	        	 p.sendMessage("§8§l-------------§3§lChatBOT§8§l-------------");
	         }
	        
                //CHATBOT RELOAD
	        
	        if(args.length == 1) {
	        	
	        	// Any other single argument, or more than one argument, produces no reply.
	        	if(args[0].equalsIgnoreCase("reload")) {
	        		
	        		if(!p.hasPermission("ChatBot.reload")) {
	    				String noperm = this.getConfig().getString("Config.noperm");
	    				p.sendMessage(ChatColor.translateAlternateColorCodes('&', noperm));
	    			}
	        		
	        		else {
	            	 // Disable runs onDisable, which saves both lists. Enable re-reads
	            	 // Chat.yml into the same plugin object and registers the listeners again.
	            	 // Bukkit unregisters the old ones on disable, so they are not doubled.
	            	 Bukkit.getServer().getPluginManager().disablePlugin(this);
		       	     Bukkit.getServer().getPluginManager().enablePlugin(this);
		       	     p.sendMessage(prefix + "§7Das Plugin wurde erfolgreich §3neugeladen§7!");
		       	     p.playSound(p.getLocation(), Sound.LEVEL_UP, 10, 1);
		       	     Bukkit.broadcastMessage(prefix + "§3" + p.getName() + " §7hat das Plugin neugeladen!");
	        	}
		       	   }
		       }   
	         }
		
		
		return true;
	}
	
	
}
