package de.zalsanix.chatbot;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {
	private Chat plugin;
	public ChatListener(Chat plugin) { this.plugin = plugin; }
	
	@EventHandler 
	public void onChat(AsyncPlayerChatEvent e) {
		
		Player p = e.getPlayer();
		String msg = e.getMessage();
		
		long jetzt = System.currentTimeMillis();
		
		if(!p.hasPermission("ChatBot.Admin")) {
		
		// Every matching word cancels the message and schedules its own task. The second task
		// finds the player already muted and does nothing.
		for(final String blocked : plugin.blocked) {
			
			// contains is case-sensitive. The equalsIgnoreCase check only catches a whole message
			// that differs in case: "FOO" matches foo, but "say FOO" does not.
			if(msg.contains(blocked) || msg.equalsIgnoreCase(blocked)) {
				
				p.sendMessage(Chat.prefix + "§7Du darfst dieses Wort §cnicht §7schreiben§7!");
			    e.setCancelled(true);
			    
				// A delay of 20 ticks is about one second.
				Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
				    public void run() {				    	
				    	if(!Chat.mute.contains(p)) {
				    		
				    		for(int i = 0; i < 20; i++){
				    			p.sendMessage("");
				    	    }
				    		Bukkit.broadcastMessage(Chat.prefix + "§7 " + p.getName() + ", du darfst das Wort: §3" + blocked + " §7nicht schreiben");
				    		p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);
				    		p.sendMessage(Chat.prefix + "§7Du wurdest für §310 §7Minuten gemutet!");
				    		Chat.mute.add(p);
				    		// jetzt was taken when the message arrived, so the ten minutes count
				    		// from the offending message.
				    		MuteListener.cooldown.put(p.getName(), jetzt);
				    	}
				    }
				}, 20L);
			}
			
		}
		}
		
	}
	
	
}
