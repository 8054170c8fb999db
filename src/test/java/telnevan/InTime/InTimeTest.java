/*
 * Drives the InTime plug-in end to end: each test writes a config, starts a ConsoleServer on a
 * fresh temporary plugins folder, types console lines or advances ticks, then checks what was
 * printed and the times and ages read back through InTimeAPI. start, run and tick share the
 * console and the out buffer, so every test calls start first, and a test that restarts runs stop
 * and then start again, reassigning api from its return value. Times count in seconds and ages in
 * minutes.
 */
package telnevan.InTime;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ConsoleServer;

/** Starts the plug-in as the stand-in server does, in a temporary plugins folder, and plays it. */
class InTimeTest {

	/**
	 * The starting time a new player gets under the default config: 10 days of 86400 seconds,
	 * matching the Days: 10 that enableWritesConfigAndDisableKeepsTheStores finds written.
	 */
	private static final long START = 864000;

	/**
	 * JUnit gives each test its own empty folder, so stores saved in one test never reach another.
	 */
	@TempDir
	File folder;

	private ConsoleServer console;
	/**
	 * Collects what the server prints once start redirects it here.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	/** Writes config.yml (YAML in flow style) and starts the server with the plug-in enabled. */
	private InTimeAPI start(String config) throws Exception {
		// The InTime data folder must exist before Files.writeString can create config.yml in it.
		new File(folder, "InTime").mkdirs();
		Files.writeString(new File(folder, "InTime/config.yml").toPath(), config);
		console = new ConsoleServer(folder);
		console.getServer().setOut(new PrintStream(out, true));
		return InTimeAPI.getInstance();
	}

	/** Types the lines at the console and returns what the server printed. */
	private String run(String... lines) {
		// Clearing first makes the returned text only this call's output.
		out.reset();
		for (String line : lines) {
			console.run(line);
		}
		return out.toString();
	}

	/**
	 * Advances the scheduler one tick per turn; the tests count 20 ticks as a second and 1200 as
	 * one minute of age.
	 */
	private String tick(int ticks) {
		out.reset();
		for (int i = 0; i < ticks; i++) {
			console.getServer().getScheduler().tick();
		}
		return out.toString();
	}

	@Test
	void enableWritesConfigAndDisableKeepsTheStores() throws Exception {
		start("{Time_Out: 2}");
		String config = Files.readString(new File(folder, "InTime/config.yml").toPath());
		assertTrue(config.contains("Time_Out: 2"));
		assertTrue(config.contains("Days: 10"));
		assertTrue(config.contains("- examplekeeper"));
		// After stop, a fresh start on the same folder must still find Alex's saved time.
		run("join Alex", "stop");
		assertEquals(START, start("{}").getTime("Alex"));
	}

	@Test
	void joinGivesNewPlayersTheStartingTimeAndKeepsReturningOnes() throws Exception {
		InTimeAPI api = start("{}");
		run("join Alex");
		assertEquals(START, api.getTime("Alex"));
		assertEquals(0, api.getAge("Alex"));
		api.setTime("Alex", 50);
		run("quit Alex", "join Alex");
		assertEquals(50, api.getTime("Alex"));
	}

	@Test
	void intimeShowsAgeAndTime() throws Exception {
		start("{Starting_Time: {Years: 1, Days: 0}}");
		String text = run("join Alex", "join Steve", "Alex /intime", "Steve /intime Alex", "Alex /intime Bob", "/intime");
		// With Years: 1 and Days: 0, the time reads 1 | 0 | 0 | 0 | 0.
		assertTrue(text.contains("[Alex] Age: 0 Hours and 0 Minutes\n[Alex] Time:\n[Alex] 1 | 0 | 0 | 0 | 0"));
		assertTrue(text.contains("[Steve] Alex:\n[Steve] Age: 0 Hours and 0 Minutes"));
		assertTrue(text.contains("[Alex] Bob Does not exist."));
		assertTrue(text.contains("[Console] This is for player use only."));
	}

	@Test
	void ageGrowsEachMinuteUpToTheMaxAge() throws Exception {
		// Task_Time's max age here is 0 * 60 + 2 = 2, so age rises at tick 1200 and stops at 2
		// however long the clock runs.
		InTimeAPI api = start("{Max_Age: {Hours: 0, Minutes: 2}}");
		run("join Alex");
		tick(1199);
		assertEquals(0, api.getAge("Alex"));
		tick(1);
		assertEquals(1, api.getAge("Alex"));
		tick(2400);
		assertEquals(2, api.getAge("Alex"));
	}

	@Test
	void timeFallsEachSecondFromTheMaxAgeOn() throws Exception {
		InTimeAPI api = start("{Max_Age: {Hours: 0, Minutes: 1}}");
		run("join Alex");
		// Until age reaches the one-minute max at tick 1200, time holds at START; by tick 1220,
		// two seconds are gone.
		tick(1199);
		assertEquals(START, api.getTime("Alex"));
		tick(21);
		assertEquals(START - 2, api.getTime("Alex"));
	}

	@Test
	void timeOutBansOrKillsAndResets() throws Exception {
		// Two seconds of starting time run out within 40 ticks. Time_Out 1 bans and kicks, while
		// Time_Out 2 deals 1000 damage so the player dies, and either way the time resets to two
		// seconds.
		String config = "{Max_Age: {Hours: 0}, Starting_Time: {Days: 0, Seconds: 2}, Time_Out: ";
		InTimeAPI api = start(config + "1}");
		run("join Alex");
		String text = tick(40);
		assertTrue(text.contains("[Ban] Alex is banned\n[Kick] Alex"));
		assertTrue(text.contains("Alex has ran out of time and is now banned from the server."));
		assertEquals(2, api.getTime("Alex"));
		// The ban lasts, so Alex cannot join again.
		assertTrue(run("join Alex").contains("Alex is banned from this server"));
		run("stop");

		api = start(config + "2}");
		run("join Alex");
		text = tick(40);
		assertTrue(text.contains("[Damage] Alex takes 1000.0\n[Death] Alex died"));
		assertTrue(text.contains("Alex has ran out of time and now has to start over."));
		assertEquals(2, api.getTime("Alex"));
	}

	@Test
	void payMovesTimeToAPlayerInRange() throws Exception {
		InTimeAPI api = start("{Time_Out: 0, Pay: {Radius_Limit: true}}");
		String text = run("join Alex", "join Steve", "Alex /pay Steve 5 m");
		// 5 m is 300 seconds, taken from Alex and given to Steve.
		assertEquals(START - 300, api.getTime("Alex"));
		assertEquals(START + 300, api.getTime("Steve"));
		assertTrue(text.contains("[Steve] Alex sent you 5 minutes"));
		// At 10, 0, 0 Steve is beyond the 5.0 radius. At 5, 5, 5 each axis is within it, so the
		// zero amount and the word five each draw the usage error instead.
		text = run("tp Steve 10 0 0", "Alex /pay Steve 5", "tp Steve 5 5 5", "Alex /pay Steve 0", "Alex /pay Steve five");
		assertTrue(text.contains("[Alex] Steve Can not be found. Are they whithen 5.0 blocks."));
		// Splitting with limit -1 keeps a trailing empty piece, so pieces less one counts the
		// error lines.
		assertEquals(2, text.split("ERROR!!! - Make sure you used the command right.", -1).length - 1);
		api.setTime("Alex", 100);
		// Alex holds only 100 seconds, so only 100 move, and Steve ends at START + 300 + 100.
		run("Alex /pay Steve 500");
		assertEquals(0, api.getTime("Alex"));
		assertEquals(START + 400, api.getTime("Steve"));
	}

	@Test
	void timecardTurnsTimeIntoABook() throws Exception {
		InTimeAPI api = start("{}");
		String text = run("join Alex", "Alex /timecard 2 h", "Alex inv");
		// 2 h is 7200 seconds, also shown in brackets on the book.
		assertEquals(START - 7200, api.getTime("Alex"));
		assertTrue(text.contains("0: 1 x WRITTEN_BOOK \"Time Card\" by InTime [7200]"));
		// 10 d is 864000 seconds, more than the START - 7200 Alex has left, so nothing is taken.
		assertTrue(run("Alex /timecard 10 d").contains("[Alex] You don't have that much time."));
		assertEquals(START - 7200, api.getTime("Alex"));
		// The 2 h card plus 35 zero-second cards fill all 36 inventory slots.
		for (int i = 0; i < 35; i++) {
			run("Alex /timecard 0");
		}
		assertTrue(run("Alex /timecard 1").contains("[Alex] Your inventory is full."));
		assertEquals(START - 7200, api.getTime("Alex"));
	}

	@Test
	void leftClickCashesATimeCard() throws Exception {
		InTimeAPI api = start("{}");
		String text = run("join Alex", "Alex /timecard 2 h", "Alex click", "Alex inv");
		assertEquals(START, api.getTime("Alex"));
		assertTrue(text.contains("[Alex] Added time from the Time Card to your time."));
		assertFalse(text.contains("0: 1 x WRITTEN_BOOK"));

		run("Alex /timecard 2 h");
		// At 100 seconds below the cap, the 7200-second card adds 100 and keeps the other 7100.
		api.setTime("Alex", 2049840000L - 100);
		text = run("Alex click", "Alex inv");
		assertEquals(2049840000L, api.getTime("Alex"));
		assertTrue(text.contains("You hit the time cap, left over time was stored in the Time Card."));
		assertTrue(text.contains("0: 1 x WRITTEN_BOOK \"Time Card\" by InTime [7100]"));
	}

	@Test
	void timekeeperListsOnlineKeepersButNotHiddenOnes() throws Exception {
		start("{}");
		assertTrue(run("join Alex", "Alex /timekeeper").contains("[Alex] No online Time Keepers"));
		String text = run("join examplekeeper", "join Steve", "perm examplekeeper intime.timekeeper",
				"perm Steve intime.timekeeper", "Alex /timekeeper");
		// Both players get the permission, but examplekeeper, written into the config by default,
		// is left out of the list.
		assertTrue(text.contains("[Alex] Online Time Keepers:\n[Alex] Steve\n"));
		assertFalse(text.contains("[Alex] examplekeeper"));
	}

	@Test
	void itadminSetsGivesTakesAndResetsTime() throws Exception {
		InTimeAPI api = start("{}");
		String text = run("join Alex", "join Steve", "Steve /itadmin give Alex 5");
		assertTrue(text.contains("[Steve] You need to be a Time Keeper to use that command"));
		// Without intime.timekeeper, the command changes nothing.
		assertEquals(START, api.getTime("Alex"));

		text = run("perm Alex intime.timekeeper", "Alex /itadmin give Steve 5 minutes");
		assertEquals(START + 300, api.getTime("Steve"));
		assertTrue(text.contains("[Steve] Alex added 5 minutes to your time."));
		text = run("Alex /itadmin take Steve 60");
		assertEquals(START + 240, api.getTime("Steve"));
		// A bare 60 is read as seconds and reported as 1 minute.
		assertTrue(text.contains("[Steve] Alex removed 1 minute from you."));
		text = run("Alex /itadmin set Steve 2 d");
		// 2 d is 2 * 86400 = 172800 seconds.
		assertEquals(172800, api.getTime("Steve"));
		assertTrue(text.contains("[Steve] Alex set your time to 2 days"));
		run("Alex /itadmin set Steve 30");
		assertEquals(30, api.getTime("Steve"));

		api.setAge("Steve", 9);
		text = run("Alex /itadmin reset Steve");
		assertEquals(START, api.getTime("Steve"));
		assertEquals(0, api.getAge("Steve"));
		assertTrue(text.contains("[Steve] Alex reset your time."));
		assertTrue(run("Alex /itadmin give Bob 5").contains("[Alex] Bob Does not exist."));
		run("stop");

		api = start("{Starting_Time: {Years: 69}}");
		run("join Alex", "perm Alex intime.timekeeper", "join Bob", "Alex /itadmin reset Steve");
		// Bob joins with 31536000 * 69 + 864000 seconds, but resetting Steve, known only from the
		// saved store, is held to 2049840000.
		assertEquals(31536000L * 69 + START, api.getTime("Bob"));
		assertEquals(2049840000L, api.getTime("Steve"));
	}

	@Test
	void itadminBacksUpAndRestoresTimes() throws Exception {
		InTimeAPI api = start("{}");
		String text = run("join Alex", "join Steve", "perm Alex intime.timekeeper", "Alex /itadmin backup");
		// intime.timekeeper alone does not allow backup; it also takes intime.timekeeper.restore.
		assertTrue(text.contains("[Alex] You don't have permission to use that command."));
		text = run("perm Alex intime.timekeeper.restore", "Alex /itadmin backup");
		assertTrue(text.contains("[Broadcast] Ages and Times have been backed up."));
		api.setTime("Steve", 5);
		api.setAge("Steve", 3);
		run("Alex /itadmin restore");
		// Restore brings back the values saved at backup: START and age 0.
		assertEquals(START, api.getTime("Steve"));
		assertEquals(0, api.getAge("Steve"));
	}

	@Test
	void limitsHoldBuildingAndChatUntilTheMaxAge() throws Exception {
		InTimeAPI api = start("{Max_Age: {Hours: 0, Minutes: 1}, Limits: {Build: true, Chat: true}}");
		String text = run("join Alex", "Alex break", "Alex place", "Alex chat hello");
		// Below the one-minute max age, break, place and chat are each refused with a message and
		// their events cancelled.
		assertTrue(text.contains("[Alex] You can't break blocks until you are at the max age.\n[Cancelled] BlockBreakEvent"));
		assertTrue(text.contains("[Alex] You can't Place blocks until you are at the max age.\n[Cancelled] BlockPlaceEvent"));
		assertTrue(text.contains("[Alex] You can't use chat until you are at the max age.\n[Cancelled] PlayerChatEvent"));
		// Age 1 reaches the max age, so nothing is cancelled and the chat line goes out.
		api.setAge("Alex", 1);
		text = run("Alex break", "Alex place", "Alex chat hello");
		assertFalse(text.contains("Cancelled"));
		assertTrue(text.contains("<Alex> hello"));
	}

	@Test
	void deathDropsATimeCardWithAllButTimeLeft() throws Exception {
		InTimeAPI api = start("{Lose_Time_on_Death: {Enabled: true}}");
		String text = run("join Alex", "Alex die");
		// The dropped card holds all but 60 seconds: 864000 - 60 = 863940.
		assertEquals(60, api.getTime("Alex"));
		assertTrue(text.contains("[Death] Alex died and dropped [1 x WRITTEN_BOOK \"Time Card\" by InTime [863940]]"));
	}

	@Test
	void apiChangesAgesNeverBelowZeroAndSpellsTime() throws Exception {
		InTimeAPI api = start("{}");
		run("join Alex");
		api.addAge("Alex", 5);
		assertEquals(5, api.getAge("Alex"));
		api.removeAge("Alex", 10);
		// Removing 10 from an age of 5 stops at 0, as setting -3 does below.
		assertEquals(0, api.getAge("Alex"));
		api.setAge("Alex", 7);
		assertEquals(7, api.getAge("Alex"));
		api.setAge("Alex", -3);
		assertEquals(0, api.getAge("Alex"));
		// 7263 = 2 * 3600 + 60 + 3, giving 2 hours, 1 minute and 3 seconds. Singular units drop
		// the s, and each part begins with a space.
		assertEquals(" 1 year 1 day 2 hours 1 minute 3 seconds", api.getTimeString(31536000L + 86400 + 7263));
		assertEquals(" 0 seconds", api.getTimeString(0));
	}
}
