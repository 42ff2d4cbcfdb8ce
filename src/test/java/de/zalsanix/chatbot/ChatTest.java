/*
 * Drives the chat plug-in through the stub server in the same process. Each test starts a server
 * with Admin as the only operator and feeds it console lines of the form "NAME TEXT". It then
 * checks what players and the console were sent, and what was written under plugins/ChatBOT.
 * System.out is swapped for an in-memory UTF-8 buffer before start and restored after stop, so
 * every message, sound and startup banner becomes text that can be asserted. Tests that restart
 * the server check that state survives through the files on disk.
 */
package de.zalsanix.chatbot;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.Comparator;

import org.bukkit.Server;
import org.junit.*;

// Each job of the plug-in through the stand-in server, as its console runs it
public class ChatTest {
	/**
	 * The entire output a non-operator gets from a guarded command; assertEquals against it also
	 * proves nothing else is printed, such as a sound.
	 */
	static final String NOPERM = "[Bob] §3ChatBOT §8» §7Keine §cRechte§7!\n";
	final PrintStream console = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@Before
	public void serverStart() throws Exception {
		// Sorting paths in reverse puts children before their parents, so files are deleted before
		// their folders and each test starts without saved files from an earlier one.
		if (Files.exists(Paths.get("plugins"))) Files.walk(Paths.get("plugins")).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = Server.start("Admin");
		// Players exist only once they have sent a line, and broadcasts reach only existing
		// players, so Bob must speak here to receive the "[Bob] ..." messages the tests expect.
		server.line("Bob hallo");
	}

	@After
	public void serverStop() {
		server.stop();
		System.setOut(console);
	}

	String run(String... lines) throws Exception {
		// Clearing first makes the result hold only the output of these lines.
		out.reset();
		for (String l : lines) server.line(l);
		return out.toString("UTF-8");
	}

	String read(String file) throws Exception {
		return new String(Files.readAllBytes(Paths.get("plugins/ChatBOT", file)), "UTF-8");
	}

	@Test
	public void start() throws Exception {
		assertTrue(out.toString("UTF-8").contains("ChatBOT - by Tarvik AKTIVIERT!"));
		assertTrue(read("config.yml").matches("(?s).*noperm.*addblock.*removeblock.*"));
	}

	@Test
	public void addblock() throws Exception {
		String o = run("Admin /addblock Mist");
		// endsWith proves the level-up sound for Admin comes last, after the broadcast.
		assertTrue(o.contains("[Bob] §3ChatBOT §8» §3Admin §7hat das Wort §3Mist §7blockiert!") && o.endsWith("blockiert!\n[Admin] Sound: LEVEL_UP\n"));
		assertTrue(run("Bob Mist").contains("Du darfst dieses Wort"));
		assertTrue(run("Admin /addblock").contains("§3addblock §7(§lWORT§7)\n[Admin] Sound: ITEM_PICKUP"));
		assertEquals(NOPERM, run("Bob /addblock Mist"));
	}

	@Test
	public void removeblock() throws Exception {
		assertTrue(run("Admin /addblock Mist", "Admin /removeblock Mist").contains("[Bob] §3ChatBOT §8» §3Admin §7hat das Wort §3Mist §7freigegeben!"));
		assertTrue(run("Bob Mist").contains("<Bob> Mist"));
		assertEquals(NOPERM, run("Bob /removeblock Mist"));
	}

	@Test
	public void addfragen() throws Exception {
		run("Admin /addfragen WasIstDas", "Admin /chatbot reload");
		assertTrue(read("Chat.yml").contains("- WasIstDas"));
		// Restarting without the cleanup of serverStart keeps plugins/ChatBOT, so the second read
		// checks what the new start and reload leave in place.
		server.stop();
		server = Server.start("Admin");
		run("Admin /chatbot reload");
		assertTrue(read("Chat.yml").contains("- WasIstDas"));
	}

	@Test
	public void help() throws Exception {
		assertTrue(run("Bob /chatbot").contains("Version: §30§7.§34"));
	}

	@Test
	public void reload() throws Exception {
		assertEquals(NOPERM, run("Bob /chatbot reload"));
		String o = run("Admin /addblock Mist", "Admin /chatbot reload");
		assertTrue(o.contains("[Admin] §3ChatBOT §8» §7§7Das Plugin wurde erfolgreich §3neugeladen§7!"));
		assertTrue(o.contains("[Bob] §3ChatBOT §8» §7§3Admin §7hat das Plugin neugeladen!"));
		// Splitting on the warning gives its count plus one, so 2 means it was printed exactly
		// once after the reload.
		assertEquals(2, run("Bob Mist").split("Du darfst dieses Wort").length);
	}

	@Test
	public void chatFilter() throws Exception {
		run("Admin /addblock Mist");
		assertTrue(run("Admin Mist").contains("<Admin> Mist"));
		assertEquals("[Bob] §3ChatBOT §8» §7§7Du darfst dieses Wort §cnicht §7schreiben§7!\n", run("Bob Mist"));
		// Delayed tasks run on the stub scheduler at 50 ms a tick; the wait lets them print before
		// the buffer is read without a reset.
		Thread.sleep(1300);
		String o = out.toString("UTF-8");
		// Twenty "[Bob] " lines with empty messages come before the notice.
		assertTrue(o.contains(new String(new char[20]).replace("\0", "[Bob] \n") + "[Bob] §3ChatBOT §8» §7§7 Bob, du darfst das Wort: §3Mist"));
		assertTrue(o.contains("[Bob] Sound: ITEM_PICKUP\n[Bob] §3ChatBOT §8» §7§7Du wurdest für §310 §7Minuten gemutet!"));
	}

	@Test
	public void mute() throws Exception {
		run("Admin /addblock Mist", "Bob Mist");
		Thread.sleep(1300);
		assertTrue(run("Bob hallo").startsWith("[Bob] §3ChatBOT §8» §7§7Du bis noch §39 §7Minuten §7und §35"));
		// Backdating the stored time by 600000 ms (ten minutes, the length of the mute in the
		// notice) lets the mute run out, yet the blocked word stays out of chat.
		MuteListener.cooldown.put("Bob", System.currentTimeMillis() - 600000);
		assertFalse(run("Bob Mist").contains("<Bob> Mist"));
		Thread.sleep(1300);
		MuteListener.cooldown.put("Bob", System.currentTimeMillis() - 600000);
		assertTrue(run("Bob hallo").contains("<Bob> hallo"));
		MuteListener.cooldown.put("Bob", System.currentTimeMillis());
		assertTrue(run("Bob hallo").contains("<Bob> hallo"));
	}

	@Test
	public void stopSaves() throws Exception {
		run("Admin /addblock Mist");
		server.stop();
		assertTrue(out.toString("UTF-8").contains("ChatBOT - by Tarvik DEAKTIVIERT!"));
		assertTrue(read("Chat.yml").contains("- Mist"));
		server = Server.start("Admin");
		assertTrue(run("Bob Mist").contains("Du darfst dieses Wort"));
	}
}
