/*
 * Calls the mod's rules in-process. It checks that Hooks.ownerOf follows owner links, that
 * DomainStash moves a container's items out and back across a second server built on the same
 * directory, that Hooks.performCommand counts block commands reaching a claimed chunk, and that
 * GlobalGuard cancels falling-block joins at a refused position until the server tick ends. Each
 * test builds its own MinecraftServer on the temp directory. STASHED and BLOCKED are static
 * counters, so the tests read them first and assert only on the increase, which keeps results
 * independent of test order.
 */
package com.drabetro.veilward;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.ModList;
import xaero.pac.common.claims.action.api.ClaimingAction;
import xaero.pac.common.server.api.OpenPACServerAPI;

/** The rules the mod rests on, called directly on a stand-in server. */
class RulesTest {
    static {
        new ModList(Set.of("openpartiesandclaims")); // before Hooks reads it
    }

    /**
     * JUnit gives each test method its own directory here, so the reload in the stash test can
     * only see what the first server left in this test's directory.
     */
    @TempDir
    Path dir;

    /**
     * An ownable entity whose owner is a plain field, so a test can give it a player's id, another
     * entity's id, its own id or none at all.
     */
    static class Pet extends LivingEntity implements OwnableEntity {
        UUID owner;

        Pet(Level level, UUID owner) {
            super(level);
            this.owner = owner;
        }

        @Override public UUID m_21805_() { return owner; }
    }

    @Test
    void ownerLinksLeadToThePlayer() {
        ServerLevel level = new MinecraftServer(dir.toFile()).m_129783_();
        ServerPlayer alice = new ServerPlayer(level, "Alice", new Connection(Map.of(), false));
        // shikigami and loop start with no owner: shikigami is linked only through the OWNER_UUID
        // string in its persistent data, which points at pet, and loop is set to own itself below.
        Pet pet = new Pet(level, alice.m_20148_()), shikigami = new Pet(level, null), loop = new Pet(level, null);
        shikigami.getPersistentData().m_128359_("OWNER_UUID", pet.m_20148_().toString());
        loop.owner = loop.m_20148_();
        // Only alice, pet and loop are added to the level; shikigami and the throwaway pets are
        // not, so only these three can be found in the level by id.
        level.m_7967_(alice);
        level.m_7967_(pet);
        level.m_7967_(loop);
        // Expected chain: shikigami's tag gives pet's id, pet's owner field gives alice's id, and
        // alice is the player, so two links end at her.
        assertEquals(alice.m_20148_(), Hooks.ownerOf(level, shikigami));
        UUID away = UUID.randomUUID();
        // An owner id that matches nothing in the level is expected back unchanged, not as null.
        assertEquals(away, Hooks.ownerOf(level, new Pet(level, away)));
        // loop's owner is its own id, so following links never leaves it; the call is expected to
        // return null rather than keep walking.
        assertNull(Hooks.ownerOf(level, loop));
        // With no owner field and no tag, there is nothing to follow and null is expected.
        assertNull(Hooks.ownerOf(level, new Pet(level, null)));
    }

    @Test
    void stashKeepsBlockEntitiesAndRestoresTheSameBlockAfterReload() {
        ServerLevel level = new MinecraftServer(dir.toFile()).m_129783_();
        BlockPos stone = new BlockPos(0, 60, 0), chest = new BlockPos(1, 64, 0);
        long stashed = DomainStash.STASHED.get();
        // Nothing was placed at the stone position, so stashing there is expected to leave the
        // count unchanged.
        DomainStash.stashIfNeeded(level, stone);
        assertEquals(stashed, DomainStash.STASHED.get());
        // The chest position is filled here, and its container gets five diamonds in slot 0 in the
        // next statement.
        level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        ((Container) level.m_7702_(chest)).m_6836_(0, new ItemStack(new ResourceLocation("diamond"), 5));
        // Stashing the filled chest counts once and is expected to leave slot 0 empty in the
        // world.
        DomainStash.stashIfNeeded(level, chest);
        assertEquals(stashed + 1, DomainStash.STASHED.get());
        assertTrue(((Container) level.m_7702_(chest)).m_8020_(0).m_41619_());
        // Runs before a second server is created on the same directory; the restores below go
        // through that reloaded level, so the stash has to outlast the first server.
        level.m_8895_().m_78151_();
        ServerLevel reloaded = new MinecraftServer(dir.toFile()).m_129783_();
        // With the same block state, the first restore succeeds and refills slot 0 with the 5
        // diamonds; the repeat returns false because that entry is expected to be gone.
        assertTrue(DomainStash.restore(reloaded, chest, Blocks.f_50087_.m_49966_()));
        assertEquals("5 diamond", ((Container) reloaded.m_7702_(chest)).m_8020_(0).toString());
        assertFalse(DomainStash.restore(reloaded, chest, Blocks.f_50087_.m_49966_()));
        // Stash again, then restore with a different block state. This is expected to fail, leave
        // the stash empty and drop the 5 diamonds as an item entity inside the chest position's
        // box, so a mismatch loses no items.
        DomainStash.stashIfNeeded(reloaded, chest);
        assertFalse(DomainStash.restore(reloaded, chest, Blocks.f_50069_.m_49966_()));
        assertEquals(0, DomainStash.get(reloaded).size());
        assertEquals("5 diamond", reloaded.m_45976_(ItemEntity.class, new AABB(chest)).get(0).m_32055_().toString());
    }

    @Test
    void commandsAreCheckedWhereTheyChangeBlocks() {
        MinecraftServer server = new MinecraftServer(dir.toFile());
        ServerLevel level = server.m_129783_();
        // Claims chunk 0, 0, which is blocks x 0..15 and z 0..15, for an owner id that no player
        // has.
        OpenPACServerAPI.get(server).tryClaimAction(UUID.randomUUID(), level.m_46472_().m_135782_(), 0, 0, ClaimingAction.CLAIM);
        long blocked = Hooks.BLOCKED.get();
        // The source stands at x 40, z 8, outside that chunk, with permission level 4, and its
        // message sink drops everything.
        CommandSourceStack outside = new CommandSourceStack(m -> {}, new Vec3(40, 64, 8), level, 4);
        // setblock at 1 64 1 lies inside the claim, so the expected result is 0 plus one blocked
        // count.
        assertEquals(0, Hooks.performCommand(server.m_129892_(), outside, "setblock 1 64 1 minecraft:stone", null));
        // Both corners of this fill, x 20 and x -20 at z 8, are outside the claim, but the row
        // between them crosses x 0..15. It is expected to be blocked too, making the increase 2.
        Hooks.performCommand(server.m_129892_(), outside, "fill 20 64 8 -20 64 8 minecraft:stone", null);
        assertEquals(blocked + 2, Hooks.BLOCKED.get());
    }

    @Test
    void refusedPositionsCancelDebrisUntilTheTickEnds() {
        MinecraftServer server = new MinecraftServer(dir.toFile());
        BlockPos p = new BlockPos(3, 63, 3);
        // Marks p as refused in this level; a falling block spawned there is then expected to have
        // its join cancelled.
        GlobalGuard.refused(server.m_129783_(), p);
        FallingBlockEntity debris = FallingBlockEntity.m_201971_(server.m_129783_(), p, Blocks.f_50493_.m_49966_());
        EntityJoinLevelEvent join = new EntityJoinLevelEvent(debris, server.m_129783_(), false);
        GlobalGuard.onJoin(join);
        assertTrue(join.isCanceled());
        // The END phase of a server tick is where refusals are expected to lapse, so the same
        // debris joining afterwards is not cancelled.
        GlobalGuard.onServerTick(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
        join = new EntityJoinLevelEvent(debris, server.m_129783_(), false);
        GlobalGuard.onJoin(join);
        assertFalse(join.isCanceled());
    }
}
