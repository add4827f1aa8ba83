/*
 * Starts a separate JVM for each run on this test's classpath, giving host.boot.Main the absolute
 * path of target/classes, in a new temp directory holding the two config files. The feeder waits
 * for "Done!" in the output file, sends the script line by line, closes the input and waits for
 * the process to exit. Each test then asserts on the full log: command replies, "data get" dumps,
 * status counters, and veil and render lines. Settings go into the TOML text of each run, so a
 * test shows a setting's effect by comparing two runs.
 */
package com.drabetro.veilward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/** What the mod does, each through the start: the host in its own process, fed console lines ("wait MS" pauses). */
class VeilWardTest {
    /**
     * common and client are the whole text of veilward-common.toml and veilward-client.toml; an
     * empty string gives an empty file.
     */
    static String run(String common, String client, String... script) throws Exception {
        Path dir = Files.createTempDirectory("veilward-run");
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/veilward-common.toml"), common);
        Files.writeString(dir.resolve("config/veilward-client.toml"), client);
        List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "host.boot.Main", new File("target/classes").getAbsolutePath()));
        // "# no opac" is a TOML comment, so it changes no setting; it only adds the --no-opac flag
        // to the host's command line.
        if (common.contains("# no opac")) cmd.add("--no-opac");
        File out = dir.resolve("out.txt").toFile();
        // Output and errors go to one file. That file is then polled every 50 ms until it contains
        // "Done!" or the process dies, and only then does the script start.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
        while (p.isAlive() && !Files.readString(out.toPath()).contains("Done!")) Thread.sleep(50);
        // Leaving this try block closes the host's standard input after the last script line.
        try (Writer w = p.outputWriter()) {
            for (String line : script) {
                // A line such as "wait 200" sleeps 200 ms in the feeder and is never sent to the
                // host.
                if (line.startsWith("wait ")) Thread.sleep(Long.parseLong(line.substring(5)));
                else w.write(line + "\n");
                // Flushing after each line means the host already has every earlier command when a
                // wait pause starts.
                w.flush();
            }
        }
        // Every script here ends with stop; the log is read only after the process has exited, so
        // it holds all of the run's output.
        p.waitFor();
        return Files.readString(out.toPath());
    }

    /**
     * Counts non-overlapping matches, since each find resumes after the previous one; used where a
     * line must appear an exact number of times.
     */
    static int count(String out, String regex) {
        Matcher m = Pattern.compile(regex).matcher(out);
        int n = 0;
        while (m.find()) n++;
        return n;
    }

    /**
     * With empty configs, the status line is expected to list three procedures, each patched once,
     * with 0 blocked, and testbreak is expected to be unknown because no debugCommands line is
     * given. The second run adds --no-opac and expects the warning without the claim listener
     * line.
     */
    @Test
    void loadsPatchesAndReportsStatus() throws Exception {
        String out = run("", "", "veilward status", "veilward testbreak Alice 0 64 0 1", "stop");
        assertTrue(out.contains("claim listener registered with Open Parties and Claims"), out);
        assertTrue(out.contains("Veil Ward patched call sites:"), out);
        assertTrue(out.contains("Veil Ward: patched BlockDestroyAllDirectionProcedure=1,DomainExpansionBattleProcedure=1,AIShikigamiDhruvLakdawallaProcedure=1; blocked so far: 0"), out);
        assertTrue(out.contains("Unknown or incomplete command: veilward testbreak"), out);
        out = run("# no opac\n", "", "veilward status", "stop");
        assertTrue(out.contains("Open Parties and Claims is not installed; Veil Ward will not protect anything."), out);
        assertFalse(out.contains("claim listener registered"), out);
    }

    @Test
    void techniquesKeepOutOfClaimsUnlessOwnerOrParty() throws Exception {
        // Claiming at block coordinates 0 0, 16 0, 0 16 and 16 16 gives Alice x and z 0..31, and
        // every shrine is centred in that square. Expected removals in order are: none for Bob,
        // some for Alice with protectFromOwners off, and some for Bob once he is in Alice's party.
        // His second cast is at y 40, so it meets blocks the earlier casts did not touch.
        String out = run("debugCommands = true\nprotectFromOwners = false\n", "", "join Alice 16 64 16", "join Bob 16 64 16",
                "openpac-claims claim Alice 0 0", "openpac-claims claim Alice 16 0", "openpac-claims claim Alice 0 16",
                "openpac-claims claim Alice 16 16", "veilward testshrine Bob 16 60 16 12", "veilward testshrine Alice 16 60 16 12",
                "openpac-parties join Bob Alice", "veilward testshrine Bob 16 40 16 12", "veilward testproc Nope Bob 0 64 0 1", "stop");
        assertTrue(out.matches("(?s).*testshrine removed 0 blocks.*testshrine removed [1-9]\\d* blocks.*testshrine removed [1-9]\\d* blocks.*"), out);
        // An unknown procedure name is expected to be looked up in the jujutsucraft procedures
        // package and reported as a failure line, while the host keeps running.
        assertTrue(out.contains("testproc failed: java.lang.ClassNotFoundException: net.mcreator.jujutsucraft.procedures.Nope"), out);
        // The second run leaves protectFromOwners out and claims only the chunk at 16 16; Alice's
        // shrine there is expected both to remove blocks and to have been blocked at least once.
        out = run("debugCommands = true\n", "", "join Alice 16 64 16", "openpac-claims claim Alice 16 16",
                "veilward testshrine Alice 16 60 16 12", "veilward status", "stop");
        assertTrue(out.matches("(?s).*testshrine removed [1-9]\\d* blocks.*blocked so far: [1-9].*"), out);
    }

    @Test
    void guardCancelsUnpatchedChangesDebrisAndClaimedBlast() throws Exception {
        // Chunk 0 0 covers x and z 0..15, so the chests at 5 62 5 and 14 63 3 are in Alice's
        // claim, while the chest at 17 63 3 and the break at 50 62 5 are not. Bob's break inside
        // the claim should leave the chest and spawn no debris, and outside it should spawn
        // debris. The procedure at 16 63 3 should spare the chest at x 14 and remove the one at x
        // 17.
        String out = run("debugCommands = true\n", "", "join Alice 8 64 8", "join Bob 40 64 8", "openpac-claims claim Alice 0 0",
                "setblock 5 62 5 minecraft:chest", "veilward testbreak Bob 5 62 5 2", "data get block 5 62 5",
                "veilward testbreak Bob 50 62 5 2", "setblock 14 63 3 minecraft:chest", "setblock 17 63 3 minecraft:chest",
                "veilward testproc AIShikigamiDhruvLakdawallaProcedure Bob 16 63 3 3", "data get block 14 63 3",
                "data get block 17 63 3", "veilward status", "stop");
        assertTrue(out.contains("Changed the block at 5, 62, 5"), out);
        assertTrue(out.contains("testbreak done at 5, 62, 5 debris=0"), out);
        assertTrue(out.contains("id:\"minecraft:chest\",x:5,y:62,z:5"), out);
        assertTrue(out.matches("(?s).*testbreak done at 50, 62, 5 debris=[1-9].*"), out);
        assertTrue(out.contains("id:\"minecraft:chest\",x:14,y:63,z:3"), out);
        assertTrue(out.contains("The target block is not a block entity"), out);
        // The status counters for cancelled changes, kept explosion blocks and cancelled debris
        // must all be above zero.
        assertTrue(out.matches("(?s).*cancelled=[1-9]\\d* explosionBlocksKept=[1-9]\\d* debrisCancelled=[1-9].*"), out);
    }

    @Test
    void domainStashesCoveredContainersAndRestoresThem() throws Exception {
        // Domains are tried on the chest holding 5 diamonds, on the hopper, and on 6 64 2, where
        // nothing was placed.
        String out = run("debugCommands = true\n", "", "join Alice 8 64 8", "openpac-claims claim Alice 0 0",
                "setblock 2 64 2 minecraft:chest", "item replace block 2 64 2 container.0 with minecraft:diamond 5",
                "setblock 4 64 2 minecraft:hopper", "veilward testdomain 2 64 2", "veilward testdomain 4 64 2",
                "veilward testdomain 6 64 2", "data get block 2 64 2", "veilward testrestore 4 64 2", "wait 200",
                "data get block 4 64 2", "veilward testrestore 2 64 2", "wait 200", "data get block 4 64 2",
                "data get block 2 64 2", "veilward status", "stop");
        // The stashed chest is expected to have become a jujutsu_barrier whose ForgeData records
        // old_block as the chest.
        assertTrue(out.contains("2, 64, 2 has the following block data: {ForgeData:{old_block:\"minecraft:chest\"},id:\"jujutsucraft:jujutsu_barrier\""), out);
        // The hopper's TransferCooldown is expected to read 20 after its own restore and 0 at the
        // later read, in that order.
        assertTrue(out.matches("(?s).*TransferCooldown:20,id:\"minecraft:hopper\".*TransferCooldown:0,id:\"minecraft:hopper\".*"), out);
        // After its restore, the chest is expected back with its 5 diamonds in slot 0.
        assertTrue(out.contains("{Items:[{Count:5b,Slot:0b,id:\"minecraft:diamond\"}],id:\"minecraft:chest\",x:2,y:64,z:2}"), out);
        // Two stashed and two restored match the chest and the hopper; the empty position adds to
        // neither count.
        assertTrue(out.contains("domainStashed=2 domainRestored=2"), out);
        // With allowDomainBarriersInClaims = false, Bob's domain at 8 64 8 inside Alice's claim is
        // expected to leave no barrier at 10 64 8. Alice's domain at y 70 places exactly one
        // barrier, recording air, and the chest at 2 64 2 is still a chest after testdomain.
        out = run("debugCommands = true\nallowDomainBarriersInClaims = false\nprotectFromOwners = false\n", "", "join Alice 8 64 8",
                "join Bob 8 64 8", "openpac-claims claim Alice 0 0", "setblock 2 64 2 minecraft:chest", "veilward testdomain 2 64 2",
                "veilward testproc DomainExpansionBattleProcedure Bob 8 64 8 2", "data get block 10 64 8",
                "veilward testproc DomainExpansionBattleProcedure Alice 8 70 8 2", "data get block 10 70 8",
                "data get block 2 64 2", "stop");
        assertTrue(out.contains("The target block is not a block entity"), out);
        assertEquals(1, count(out, "has the following block data: \\{ForgeData:\\{old_block:\"minecraft:air\"\\},id:\"jujutsucraft:jujutsu_barrier\",x:10,y:70"), out);
        assertTrue(out.contains("id:\"minecraft:chest\",x:2,y:64,z:2"), out);
    }

    @Test
    void veilShowsOncePerPartyToNearbyModdedClients() throws Exception {
        // Bob joins vanilla and is in Alice's party, and Carol is far off at 900 with her own
        // claim. The client config gives an unrecognized veilRenderMode.
        String out = run("", "veilRenderMode = \"bogus\"\n", "join Alice 8 64 8", "join Bob 20 64 8 vanilla", "join Carol 900 64 900",
                "openpac-parties join Bob Alice", "openpac-claims claim Alice 0 0", "wait 500", "openpac-claims claim Bob 16 0",
                "openpac-claims claim Carol 896 896", "wait 1500", "openpac-claims claim Alice 32 0", "wait 8500", "stop");
        // Two veil reports are expected: one over two chunks with two players near, of whom only
        // the one with the mod gets it, and one over a single chunk with one player who does.
        assertTrue(out.contains("Veil over 2 chunk(s) in minecraft:overworld (y 62..88); 2 player(s) nearby, 1 with Veil Ward got it"), out);
        assertTrue(out.contains("Veil over 1 chunk(s) in minecraft:overworld (y 62..88); 1 player(s) nearby, 1 with Veil Ward got it"), out);
        // The chant shows exactly once, although the party's claimed area grows twice during the
        // run.
        assertEquals(1, count(out, "\\[Action bar\\] Emerge from the darkness, darker than black, purify the impure\\."), out);
        // The rendered box x 0..48 spans the chunks claimed at x 0, 16 and 32, with y 62..88 as in
        // the reports; with the bogus mode, frames go through the entity buffers.
        assertTrue(out.contains("through [entity buffers]; x 0..48 y 62..88 z 0..16"), out);
        int frames = count(out, "Render: ");
        // Any count from 6 to 9 render records is accepted rather than one exact number.
        assertTrue(frames >= 6 && frames <= 9, out);
    }

    @Test
    void veilHonoursClientConfig() throws Exception {
        // Both runs use the same world: Alice at x 8 in the claimed chunk 0 0, and Bob at x 40
        // outside it.
        String[] script = {"join Alice 8 64 8", "join Bob 40 64 8", "openpac-claims claim Alice 0 0", "wait 2500", "stop"};
        // With veilRadius 16 and simple mode, one player should be near and frames should go
        // through the mode's own buffer.
        String out = run("veilRadius = 16\n", "veilRenderMode = \"simple\"\n", script);
        assertTrue(out.contains("1 player(s) nearby, 1 with Veil Ward got it"), out);
        assertTrue(out.contains("through [own buffer]"), out);
        // With veilRadius 5 and showVeil = false, both players should be counted and sent the
        // veil, yet no render or action-bar line may appear, so showVeil is expected to stop only
        // what the client shows.
        out = run("veilRadius = 5\n", "showVeil = false\n", script);
        assertTrue(out.contains("2 player(s) nearby, 2 with Veil Ward got it"), out);
        assertFalse(out.contains("Render: ") || out.contains("[Action bar]"), out);
    }
}
