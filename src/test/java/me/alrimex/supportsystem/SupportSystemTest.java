/*
 * Tests the support plug-in end to end by feeding console lines to a ServerConsole and checking
 * the text it prints to standard output. Before each test, the two files FileManager saves to are
 * deleted and restart runs. restart clears FileManager's shared static collections, reloads both
 * configurations, sends System.out into a buffer and builds a server that enables the plug-in. run
 * empties that buffer before each batch of lines, so the checks in assertSays and count see only
 * that batch. Tests of stored state read the saved YAML files directly, and one test restarts
 * without deleting them to show the state survives a reload.
 */
package me.alrimex.supportsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Pattern;

import me.alrimex.supportsystem.utils.FileManager;

import org.bukkit.Bukkit;
import org.bukkit.ServerConsole;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the plug-in through the stand-in server's console lines and reads what it prints.
 */
class SupportSystemTest {

    /**
     * Collects everything printed once System.out points at it; JUnit makes a new test instance
     * per test, so each test gets its own buffer.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Held so restoreOut can put the real stream back; otherwise later output would keep going
     * into this test's buffer.
     */
    private final PrintStream standardOut = System.out;
    private ServerConsole server;

    @BeforeEach
    void start() throws Exception {
        // Deleted before restart so loadConfiguration finds no file and each test begins with
        // empty configurations.
        Files.deleteIfExists(FileManager.file.toPath());
        Files.deleteIfExists(FileManager.file2.toPath());
        restart();
    }

    @AfterEach
    void restoreOut() {
        System.setOut(standardOut);
    }

    /** Starts a fresh server with the plug-in's state as a new load leaves it. */
    private void restart() throws Exception {
        // These collections are static and outlive a ServerConsole, so without clearing them duty
        // logins, requests and conversations would carry over between tests.
        FileManager.onDuty.clear();
        FileManager.requestSupport.clear();
        FileManager.inSupport.clear();
        FileManager.supportChat.clear();
        // Reloads from disk, which is what lets the autologin test see its saved flag after
        // stopping and restarting.
        FileManager.cfg = YamlConfiguration.loadConfiguration(FileManager.file);
        FileManager.cfg2 = YamlConfiguration.loadConfiguration(FileManager.file2);
        // Redirected before the server is built so the enable message from onEnable lands in the
        // buffer for the first test to read.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        server = new ServerConsole();
    }

    /** Runs the lines and gives what they printed. */
    private String run(String... lines) {
        // Resetting here means the result holds only these lines' output; tests that read printed
        // directly see the last batch plus anything printed after it.
        printed.reset();
        for (String line : lines) {
            server.run(line);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private static void assertSays(String output, String... lines) {
        for (String line : lines) {
            // The message is built lazily and shows the whole output when the line is missing.
            assertTrue(output.contains(line), () -> "missing \"" + line + "\" in:\n" + output);
        }
    }

    private static int count(String output, String line) {
        // Pattern.quote is needed because lines contain regex characters such as brackets, and the
        // limit of -1 keeps trailing empty pieces so a match at the very end is still counted: "ab
        // ab" split on "ab" gives three pieces, so 2.
        return output.split(Pattern.quote(line), -1).length - 1;
    }

    private String uuid(String name) {
        // The name-derived UUID is the same across restarts; for a name that never joined,
        // getPlayer returns null and this throws.
        return Bukkit.getPlayer(name).getUniqueId().toString();
    }

    @Test
    void enablesBindsAllCommandsAndDisables() {
        // Read without run because the message was printed while start built the server.
        assertSays(printed.toString(StandardCharsets.UTF_8), "[SupportSystem] Das Plugin wurde aktiviert.");
        String output = run("/support", "/sup info", "/supaccept X", "/supclose X", "/supblock X", "/supstats X");
        assertFalse(output.contains("Unknown command"), output);
        // Six lines are sent from the console, and exactly four of them must give the console
        // refusal.
        assertEquals(4, count(output, "[Support] Das darf die Konsole nicht!"), output);
        printed.reset();
        // stop only calls onDisable; the server object is not used again in this test.
        server.stop();
        assertSays(printed.toString(StandardCharsets.UTF_8), "[SupportSystem] Das Plugin wurde deaktiviert.");
    }

    @Test
    void supportRequestReachesOnDutyStaff() {
        // Otto is an op but never logs in, which is why he must not get the request notice.
        String output = run("join Anna", "join Sven", "join Otto", "op Sven", "op Otto", "Sven /sup login", "Anna /support");
        assertSays(output, "[Anna] [Support] Du hast Support angefordert.", "[Sven] [Support] Der Spieler Anna benötigt Support!");
        assertFalse(output.contains("[Otto] [Support] Der Spieler Anna"), output);
    }

    @Test
    void loginInfoLogoutTellOnDutyStaff() {
        // Tina logs in first so she is already on duty when Lars's login notice goes out.
        String output = run("join Lars", "join Tina", "op Lars", "op Tina", "Tina /sup login", "Lars /sup login", "Lars /sup info");
        assertSays(output, "[Lars] [Support] Du hast dich ins SupportSystem eingeloggt.",
                "[Lars] [Support] Lars hat sich in das SupportSystem eingeloggt.",
                "[Tina] [Support] Lars hat sich in das SupportSystem eingeloggt.",
                "[Lars] [Support] Dein Supportstatus: eingeloggt");
        output = run("Lars /sup logout", "Lars /sup info");
        assertSays(output, "[Lars] [Support] Du hast dich aus dem SupportSystem ausgeloggt.",
                "[Tina] [Support] Lars hat sich aus dem SupportSystem ausgeloggt.",
                "[Lars] [Support] Dein Supportstatus: ausgeloggt");
        // Lars gets his own logout confirmation but not the broadcast, since he is off duty by
        // then.
        assertFalse(output.contains("[Lars] [Support] Lars hat sich aus"), output);
    }

    @Test
    void autologinIsStoredAndLogsInAtJoin() throws Exception {
        assertSays(run("join Ida", "op Ida", "Ida /sup autologin"), "[Ida] [Support] Du hast den Autologin aktiviert.");
        String uuid = uuid("Ida");
        // The block-style dump writes the nested key under the UUID indented by two spaces.
        assertSays(Files.readString(FileManager.file2.toPath()), uuid + ":\n  Autologin: true");
        server.stop();
        // The files are not deleted this time, so the reloaded cfg2 still holds Autologin true for
        // the same UUID.
        restart();
        assertSays(run("join Ida", "op Ida", "Ida /sup info"), "[Ida] [Support] Da der Autologin aktiv ist, wurdest du eingeloggt.",
                "[Ida] [Support] Dein Supportstatus: eingeloggt");
        assertSays(run("Ida /sup autologin"), "[Ida] [Support] Du hast den Autologin deaktiviert.");
        assertSays(Files.readString(FileManager.file2.toPath()), "Autologin: false");
    }

    @Test
    void acceptCountsAndStartsTheConversation() throws Exception {
        String output = run("join Ben", "join Mia", "op Mia", "Mia /sup login", "Ben /support", "Mia /supaccept Ben");
        assertSays(output, "[Mia] [Support] Du hast die Supportanfrage von Ben angenommen.",
                "[Ben] [Support] Deine Supportanfrage wurde von Mia angenommen.",
                "[Mia] Title: Supportgespräch / mit Ben", "[Ben] Title: Supportgespräch / mit Mia");
        // An accepted request raises the supporter's count in the first file from nothing to 1.
        assertSays(Files.readString(FileManager.file.toPath()), uuid("Mia") + ":\n  Supports: 1");
    }

    @Test
    void conversationLinesGoToSupportChatOnly() {
        run("join Eva", "join Kai", "join Udo", "op Kai", "Kai /sup login", "Eva /support", "Kai /supaccept Eva");
        // Text without a leading slash becomes a chat event; the plug-in cancels it, so the public
        // "<Eva>" line is never printed.
        String output = run("Eva es geht nicht");
        assertSays(output, "[Kai] [Support] Eva » es geht nicht");
        assertFalse(output.contains("<Eva>"), output);
        // Udo is not in a conversation, so his chat stays public.
        output = run("Udo hallo");
        assertSays(output, "<Udo> hallo");
        assertFalse(output.contains("Udo »"), output);
        // A player outside any conversation sends an event that is already cancelled; it must
        // still be cancelled after the listeners run.
        AsyncPlayerChatEvent muted = new AsyncPlayerChatEvent(Bukkit.getPlayer("Udo"), "stumm");
        muted.setCancelled(true);
        Bukkit.getPluginManager().callEvent(muted);
        assertTrue(muted.isCancelled());
    }

    @Test
    void closeEndsTheConversation() {
        run("join Jan", "join Pia", "op Pia", "Pia /sup login", "Jan /support", "Pia /supaccept Jan");
        assertSays(run("Pia /supclose Jan"), "[Pia] [Support] Du hast das Supportgespräch mit Jan beendet.",
                "[Jan] [Support] Das Supportgespräch wurde von Pia beendet.");
        // Once closed, Jan's chat is public again.
        assertSays(run("Jan danke"), "<Jan> danke");
    }

    @Test
    void blockRefusesSupportUntilLifted() throws Exception {
        assertSays(run("join Tom", "join Rea", "op Rea", "Rea /supblock Tom"), "[Rea] [Support] Du hast Tom vom Support ausgeschlossen.",
                "[Tom] [Support] Du wurdest von Rea vom Support ausgeschlossen.");
        // The block flag is stored under the player's UUID in the second file.
        assertSays(Files.readString(FileManager.file2.toPath()), uuid("Tom") + ":\n  Supportblock: true");
        assertSays(run("Tom /support"), "[Tom] [Support] Du wurdest vom Support ausgeschlossen!");
        // A second /supblock on the same player lifts the block.
        assertSays(run("Rea /supblock Tom"), "[Rea] [Support] Du hast Tom den Support freigeschaltet.",
                "[Tom] [Support] Rea hat dir den Support freigeschaltet.");
        assertSays(run("Tom /support"), "[Tom] [Support] Du hast Support angefordert.");
    }

    @Test
    void statsShowTheStoredCount() {
        run("join Ole", "join Zoe", "op Zoe", "Zoe /sup login", "Ole /support", "Zoe /supaccept Ole");
        assertSays(run("Zoe /supstats Zoe"), "[Zoe] [Support] erledigte Supports: 1");
        // Ole has accepted nothing, so his stored count reads as 0.
        assertSays(run("Zoe /supstats Ole"), "[Zoe] [Support] erledigte Supports: 0");
    }

    @Test
    void refusesWithoutPermission() {
        // Max is not an op, so hasPermission is false for all five commands.
        String output = run("join Max", "join Lea", "Max /sup info", "Max /supaccept Lea", "Max /supclose Lea",
                "Max /supblock Lea", "Max /supstats Lea");
        assertEquals(5, count(output, "[Max] [Support] Darauf hast du keinen Zugriff!"), output);
    }

    @Test
    void wrongArgumentCountsGiveTheUsage() {
        // "/sup", "/sup info now" and "/sup away" each print the /sup usage line, which is why it
        // is counted three times.
        String output = run("join Nils", "op Nils", "Nils /support now", "Nils /sup", "Nils /sup info now", "Nils /sup away",
                "Nils /supaccept", "Nils /supclose", "Nils /supblock", "Nils /supstats");
        assertSays(output, "Benutze: /support", "Benutze: /supaccept <Spieler>", "Benutze: /supclose <Spieler>",
                "Benutze: /supblock <Spieler>", "Benutze: /supstats <Spieler>");
        assertEquals(3, count(output, "Benutze: /sup <info/autologin/login/logout>"), output);
    }

    @Test
    void offlineTargetsAreRefused() {
        // Nobody never joined, so each of the four commands finds no online target.
        String output = run("join Gus", "op Gus", "Gus /supaccept Nobody", "Gus /supclose Nobody", "Gus /supblock Nobody",
                "Gus /supstats Nobody");
        assertEquals(4, count(output, "[Gus] [Support] Dieser Spieler ist nicht online!"), output);
    }

    @Test
    void repeatedRequestsLoginsAndLogoutsAreRefused() {
        assertSays(run("join Rob", "op Rob", "Rob /support", "Rob /support"), "[Rob] [Support] Du hast bereits Support angefordert.");
        assertSays(run("Rob /sup login", "Rob /sup login"), "[Rob] [Support] Du bist bereits im SupportSystem eingeloggt.");
        assertSays(run("Rob /sup logout", "Rob /sup logout"), "[Rob] [Support] Du bist bereits im SupportSystem ausgeloggt.");
    }

    @Test
    void acceptNeedsDutyARequestAndAFreeSupporter() {
        // Ada is an op but has not logged in, so her first accept must be refused.
        run("join Ada", "join Bea", "join Cem", "op Ada", "Bea /support", "Cem /support");
        assertSays(run("Ada /supaccept Bea"), "[Ada] [Support] Du bist nicht im SupportSystem eingeloggt.");
        // Ada never requested support herself, so accepting her own name is refused.
        assertSays(run("Ada /sup login", "Ada /supaccept Ada"), "[Ada] [Support] Dieser Spieler benötigt keinen Support.");
        // After accepting Bea, Ada is busy, so the accept for Cem is refused.
        assertSays(run("Ada /supaccept Bea", "Ada /supaccept Cem"), "[Ada] [Support] Du bist bereits in einem Supportgespräch!");
        // The buffer holds only the last batch, which must not contain an acceptance sent to Cem.
        assertFalse(printed.toString(StandardCharsets.UTF_8).contains("[Cem] [Support] Deine Supportanfrage"));
    }

    @Test
    void closeNeedsBothInAConversation() {
        // Hal is online but neither requested nor joined a conversation.
        run("join Dan", "join Fee", "join Hal", "op Dan", "Dan /sup login", "Fee /support");
        assertSays(run("Dan /supclose Fee"), "[Dan] [Support] Du bist in keinem Supportgespräch.");
        // Dan accepts Fee first so that only Hal's state can cause the refusal.
        assertSays(run("Dan /supaccept Fee", "Dan /supclose Hal"), "[Dan] [Support] Dieser Spieler ist in keinem Supportgespräch.");
    }
}
