/*
 * Blocks chat from players in Chat.mute until ten minutes after the start time in cooldown, and
 * lifts the mute on their first message after that. cooldown is keyed by player name and is
 * concurrent because the main-thread mute task writes it while async chat events read it.
 */
package de.zalsanix.chatbot;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MuteListener implements Listener {
	
	public static Map<String, Long> cooldown = new ConcurrentHashMap<String, Long>();
	
		@EventHandler
		public void onMute(AsyncPlayerChatEvent e) {
			
			Player p = e.getPlayer();
			
			if(Chat.mute.contains(p)) {
				
				// The earlier state is kept so that, if the mute has ended, the message is left as
				// other listeners decided.
				boolean cancelled = e.isCancelled();
				e.setCancelled(true);
				long jetzt = System.currentTimeMillis();
				
				if(cooldown.containsKey(p.getName())) {
					long beginn = cooldown.get(p.getName());
					// 600000 ms is ten minutes. For example, a start at 0 and now at 125000 give
					// 475000 ms, which is 7 minutes with 55000 ms left, so 55 seconds.
					int rest = (int) (beginn +600000-jetzt);
					if(rest > 0) {
						int minute = rest /1000/60;
						rest -= minute *1000*60;
						int sekunde = rest/1000;
						p.sendMessage(Chat.prefix + "§7Du bis noch §3" + minute + (minute == 1 ? " §7Minute §7gemutet " : " §7Minuten §7und §3" + sekunde + (sekunde == 1 ? " §7Sekunde" : " §7Sekunden §7gemutet.")));
						p.playSound(p.getLocation(), Sound.ITEM_PICKUP, 10, 1);			
						return;
					}
				}
				// Expired, or no start time stored: the mute ends and the message passes, unless
				// another listener cancelled it. The cooldown entry stays.
				e.setCancelled(cancelled);
				Chat.mute.remove(p);
			}			
		}
		
	}
