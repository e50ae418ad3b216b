/*
 * Drives the plug-in end to end by feeding console scripts to org.bukkit.Server and reading back
 * both the printed output and the plug-in's config.yml. Every test has its own temporary root
 * folder, and several tests call run more than once. Each call starts a new server, so players and
 * entities are rebuilt each time, while the config file written by one run is read by the next.
 * Output is checked with whole-line regexes and by counting matches, and saved flags are read
 * straight from disk.
 */
package stack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// The jobs, run through the stand-in server, which loads target/classes by its plugin.yml.
public class mainTest {

	/**
	 * JUnit makes a fresh folder for each test method and deletes it afterwards, so saved config
	 * never leaks between tests.
	 */
	@Rule
	public TemporaryFolder root = new TemporaryFolder();

	// Runs console lines at a new server over this test's data folder, with Steve (op), Alex (no
	// permissions) and the cow Bessie; returns the output.
	String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The three setup lines come before the caller's lines, so every run has Steve, Alex and
		// Bessie even though nothing but the config file survives from an earlier run.
		String console = "join Steve op\njoin Alex\nspawn Bessie COW\n" + String.join("\n", lines);
		// No "stop" is appended; the server also ends at the end of input and still calls
		// onDisable, which is why output always ends with the disable message.
		new Server(new PrintStream(out, true, "UTF-8")).run(new File("target/classes"), root.getRoot(), new BufferedReader(new StringReader(console)));
		return out.toString("UTF-8");
	}

	// Some printed line matches the whole pattern.
	static void has(String out, String line) {
		// With (?m), ^ and $ match at each line break, so the pattern must cover whole printed
		// lines; a pattern holding \n spans several lines, as in cmdlist. The output is the
		// failure message.
		assertTrue(out, Pattern.compile("(?m)^" + line + "$").matcher(out).find());
	}

	boolean config(String path) {
		// Reads the file fresh on each call, so it sees exactly what the plug-in saved; a missing
		// file or key reads false.
		return new FileConfiguration(new File(root.getRoot(), "plugins/Stacker/config.yml")).getBoolean(path);
	}

	@Test
	public void startAndStop() throws Exception {
		String out = run("stop");
		has(out, ".*Created by examplecreator");
		assertTrue(out, out.trim().endsWith("DISABLED!") && config("Server.canstackanimals"));
	}

	@Test
	public void startKeepsTheConfigAndServertoggleSkipsOfflinePlayers() throws Exception {
		// Bob joins only in the first run, so during servertoggle he is offline; his saved
		// playingstacker flag must still be true afterwards.
		run("join Bob op", "Bob /stacker toggle");
		run("Steve /stacker servertoggle");
		assertTrue(config("Players.Bob.playingstacker") && !config("Server.canstack"));
	}

	@Test
	public void refusedCommands() throws Exception {
		// The first line has no player name, so the console sends it.
		String out = run("/stacker toggle", "Alex /stacker", "Alex /stacker fly", "Alex /stacker cmdlist", "Alex /stacker toggle",
				"Alex /stacker canstackanimals false", "Alex /stacker canstackplayers false", "Alex /stacker cantoggle Alex false", "Alex /stacker servertoggle");
		has(out, ".*This command can only be ran by a player!");
		// Output always continues after the last match, so n occurrences split into n + 1 pieces:
		// 3 pieces means two "Invalid command!" lines, and the 7 below means six refusals.
		assertEquals(out, 3, out.split("Invalid command!").length);
		assertEquals(out, 7, out.split("Alex: .*You do not have permission").length);
		assertTrue(config("Server.canstack"));
	}

	@Test
	public void cmdlist() throws Exception {
		has(run("join Bob stacker.cmdlist", "Bob /stacker cmdlist"), "Bob: .*/stacker CanStackAnimals <True/False>\nBob: \n.*DISABLED!");
	}

	@Test
	public void toggle() throws Exception {
		// The second run has to join Bob again with the permission, and his saved true flag is
		// flipped to false.
		has(run("join Bob stacker.toggle", "Bob /stacker toggle"), "Bob: .*Stacker enabled!");
		assertTrue(config("Players.Bob.playingstacker"));
		has(run("join Bob stacker.toggle", "Bob /stacker toggle"), "Bob: .*Stacker disabled!");
		assertFalse(config("Players.Bob.playingstacker"));
		// refused while blocked or off server-wide
		String out = run("Steve /stacker cantoggle Steve false", "Steve /stacker toggle",
				"Steve /stacker cantoggle Steve true", "Steve /stacker servertoggle", "Steve /stacker toggle");
		has(out, "Steve: .*You can't play stacker at this time!");
		has(out, "Steve: .*Stacking is currently disabled!");
	}

	@Test
	public void canstackanimalsAndCanstackplayers() throws Exception {
		// "FALSE" checks that the argument is accepted in any case; the "Alex:" lines show that
		// the change reaches online players other than the sender.
		String out = run("Steve /stacker canstackanimals false", "Steve /stacker canstackplayers FALSE");
		has(out, "Alex: .*You can no longer stack animals!");
		has(out, "Alex: .*You can no longer stack players!");
		assertFalse(config("Server.canstackanimals") || config("Server.canstackplayers"));
		out = run("Steve /stacker canstackanimals true", "Steve /stacker canstackplayers true");
		has(out, ".*Everyone can now stack animals!");
		has(out, ".*Everyone can now stack players!");
		assertTrue(out, config("Server.canstackanimals") && config("Server.canstackplayers"));
	}

	@Test
	public void cantoggleBlocksAndAllowsOfflinePlayers() throws Exception {
		has(run("Steve /stacker cantoggle Alex false"), "Steve: .*Alex can no longer play stacker!");
		assertTrue(config("Players.Alex.cantplayerstacker"));
		has(run("Steve /stacker cantoggle Alex true"), "Steve: .*Alex can now play stacker!");
		assertFalse(config("Players.Alex.cantplayerstacker"));
	}

	@Test
	public void trueOrFalseIsRequired() throws Exception {
		String out = run("Steve /stacker canstackanimals", "Steve /stacker canstackanimals yes", "Steve /stacker canstackplayers",
				"Steve /stacker canstackplayers yes", "Steve /stacker cantoggle", "Steve /stacker cantoggle Alex", "Steve /stacker cantoggle Alex yes");
		// Eight pieces means seven "Invalid usage!" messages, one for each of the seven lines.
		assertEquals(out, 8, out.split("Invalid usage!").length);
	}

	@Test
	public void servertoggle() throws Exception {
		// Steve picks Bessie up first, so "vehicle none" shows that servertoggle ejected her.
		String out = run("Steve /stacker toggle", "Steve rightclick Bessie", "Steve /stacker servertoggle", "show Bessie");
		has(out, "Steve: .*Stacker has been disabled!");
		has(out, "Bessie vehicle none.*");
		assertFalse(config("Server.canstack") || config("Players.Steve.playingstacker"));
		has(run("Steve /stacker servertoggle"), ".*Stacker has been enabled!.*");
		assertTrue(config("Server.canstack"));
	}

	@Test
	public void pickupFollowsTheFlags() throws Exception {
		// Alex's first click comes before any toggle, and Steve's clicks alternate the disabled
		// flag: Alex is refused and then carried, Bessie is carried and then refused.
		String out = run("Alex rightclick Steve", "Steve /stacker toggle", "Steve /stacker canstackplayers false",
				"Steve rightclick Alex", "Steve rightclick Bessie", "Steve /stacker canstackanimals false", "Steve /stacker canstackplayers true",
				"Steve rightclick Bessie", "Steve rightclick Alex", "show Alex");
		has(out, "Steve: .*Stacking players is disabled!");
		has(out, "Steve: .*Stacking animals is disabled!");
		has(out, "Alex vehicle Steve, .*");
		// Four pieces means three of the four right-click events end uncancelled.
		assertEquals(out, 4, out.split("cancelled: false").length);
	}

	@Test
	public void leftClickInTheAirThrows() throws Exception {
		// Yaw 0 and pitch -90 give the direction (0, 1, 0). The block click must leave Bessie
		// riding. The air click must throw her with that direction times 3, giving velocity (0.0,
		// 3.0, 0.0).
		String out = run("Steve /stacker toggle", "Steve rightclick Bessie", "Steve look 0 -90",
				"Steve leftclick block", "show Bessie", "Steve leftclick air", "show Bessie");
		has(out, "Bessie vehicle Steve, .*");
		has(out, "Bessie vehicle none, .*velocity \\(0.0, 3.0, 0.0\\), fall distance -10000.0");
	}

	@Test
	public void stackersCannotHit() throws Exception {
		String out = run("Steve /stacker toggle", "Steve hit Alex", "Alex hit Steve");
		// Steve plays stacker, so his hit is cancelled; Alex does not, so his hit goes through, in
		// that order.
		assertTrue(out, out.contains("event cancelled: true\nevent cancelled: false"));
	}
}
