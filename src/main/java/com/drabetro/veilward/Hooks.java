package com.drabetro.veilward;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.fml.ModList;

/**
 * Claim checks wrapped around the block-changing calls of techniques.
 */
public final class Hooks {
    private Hooks() {
    }

    /** Count of block changes refused in claims. */
    public static final AtomicLong BLOCKED = new AtomicLong();

    /* Whether Open Parties and Claims is loaded. */
    static final boolean OPAC = ModList.get() != null && ModList.get().isLoaded("openpartiesandclaims");

    /**
     * The entity whose technique is running on this thread; used when a hook
     * is given no caster.
     */
    private static final ThreadLocal<Entity> CONTEXT = new ThreadLocal<>();

    /**
     * One slot per thread, not a stack: a nested push replaces the outer caster and popContext
     * clears it entirely.
     */
    public static void pushContext(Entity e) {
        CONTEXT.set(e);
    }

    public static void popContext() {
        CONTEXT.remove();
    }

    static Entity currentContext() {
        return CONTEXT.get();
    }

    /**
     * True if the caster (or the current context) may change pos. Always true
     * off the server or without OPAC; refusals are counted and remembered.
     */
    public static boolean allowed(LevelAccessor world, BlockPos pos, Entity caster) {
        if (!(world instanceof ServerLevel level) || !OPAC)
            return true;
        // If the context is null too, the owner is null and OpacCompat refuses the change in any
        // claim.
        if (caster == null)
            caster = CONTEXT.get();
        boolean ok = OpacCompat.allowed(level, pos, ownerOf(level, caster));
        if (!ok) {
            BLOCKED.incrementAndGet();
            GlobalGuard.refused(level, pos);
        }
        return ok;
    }

    public static boolean entityDestroyBlock(LivingEntity e, BlockPos pos, BlockState state, Entity caster) {
        // With no entity the claim check is skipped and only the Forge event decides.
        if (e != null && !allowed(e.m_9236_(), pos, caster != null ? caster : e))
            return false;
        return ForgeEventFactory.onEntityDestroyBlock(e, pos, state);
    }

    public static boolean setBlock(LevelAccessor world, BlockPos pos, BlockState state, int flags, Entity caster) {
        if (!allowed(world, pos, caster))
            return false;
        return world.m_7731_(pos, state, flags);
    }

    public static boolean domainSetBlock(LevelAccessor world, BlockPos pos, BlockState state, int flags, Entity caster) {
        if (world instanceof ServerLevel level) {
            // With domain barriers allowed there is no claim check here at all; the stash is what
            // brings claimed blocks back.
            if (!Config.ALLOW_DOMAIN_BARRIERS.get() && !allowed(world, pos, caster))
                return false;
            if (!isBarrier(state))
                return restoreSetBlock(world, pos, state, flags, caster); // a non-barrier block is the domain putting a block back
            // Must run before the write, which replaces the block and its block entity.
            DomainStash.stashIfNeeded(level, pos);
            return world.m_7731_(pos, state, QUIET);
        }
        return world.m_7731_(pos, state, flags);
    }

    static boolean isBarrier(BlockState s) {
        return s.m_204336_(BlockTags.create(new ResourceLocation("jujutsucraft:barrier")));
    }

    /** setBlock flags: update clients, no neighbor or shape updates. */
    static final int QUIET = 18;

    /**
     * Places a block being put back after a domain; stashed block entity
     * contents come back with it where they match.
     */
    public static boolean restoreSetBlock(LevelAccessor world, BlockPos pos, BlockState state, int flags, Entity caster) {
        if (world instanceof ServerLevel level) {
            // A barrier state never takes a stashed entry, so the entry waits for the real block.
            if (!isBarrier(state) && DomainStash.restore(level, pos, state))
                return true;
            // On the server the caller's flags are always replaced by QUIET; off the server they
            // are used as given.
            return world.m_7731_(pos, state, QUIET);
        }
        return world.m_7731_(pos, state, flags);
    }

    /** Runs a restore command; a plain "setblock x y z block" goes through restoreSetBlock, anything else runs as given. */
    public static int restoreCommand(Commands commands, CommandSourceStack source, String command, Entity caster) {
        // Splits on single spaces: "setblock 10 64 -3 minecraft:chest" gives five parts. A "~"
        // coordinate fails parseInt and the command runs as given; extra parts after the block are
        // ignored.
        String[] parts = command.trim().split(" ");
        if (parts.length >= 5 && parts[0].replace("/", "").equals("setblock")) {
            try {
                BlockPos pos = new BlockPos(Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
                ServerLevel lvl = source.m_81372_();
                BlockState st = BlockStateParser.m_245437_(lvl.m_246945_(Registries.f_256747_), parts[4], false).f_234748_();
                return restoreSetBlock(lvl, pos, st, 3, caster) ? 1 : 0;
            } catch (Exception ignored) {
            }
        }
        return commands.m_230957_(source, command);
    }

    /**
     * Clears a container unless it is a block entity in a claim the caster may not change.
     */
    public static void clearContent(Container container, Entity caster) {
        // Containers that are not block entities, or have no level, are always cleared.
        if (container instanceof BlockEntity be && be.m_58904_() != null && !allowed(be.m_58904_(), be.m_58899_(), caster))
            return;
        container.m_6211_();
    }

    public static void removeBlockEntity(Level level, BlockPos pos, Entity caster) {
        if (allowed(level, pos, caster))
            level.m_46747_(pos);
    }

    public static boolean hasChunkAt(Level level, BlockPos pos, Entity caster) {
        // A refused position reports no chunk, so callers that test it first skip the change.
        return level.m_46805_(pos) && allowed(level, pos, caster);
    }

    public static int performCommand(Commands commands, CommandSourceStack source, String command, Entity caster) {
        String text = command.trim();
        if (text.startsWith("/"))
            text = text.substring(1);
        if (text.startsWith("setblock ") || text.startsWith("fill ")) {
            // Unreadable coordinates stay at the source's own block; a fill whose second corner
            // fails checks only the first.
            BlockPos at = BlockPos.m_274446_(source.m_81371_()), to = at;
            try { // the target block, or both corners of a fill; unreadable ones stay at the source
                StringReader r = new StringReader(text.substring(text.indexOf(' ') + 1));
                at = to = BlockPosArgument.m_118239_().parse(r).m_119568_(source);
                if (text.startsWith("fill ")) {
                    r.skip();
                    to = BlockPosArgument.m_118239_().parse(r).m_119568_(source);
                }
            } catch (CommandSyntaxException ignored) {
            }
            // Every position in the box is checked and one refusal refuses the whole command; a 10
            // x 10 x 10 fill makes 1000 checks.
            for (BlockPos pos : BlockPos.m_121940_(at, to))
                if (!allowed(source.m_81372_(), pos.m_7949_(), caster))
                    return 0;
        }
        return commands.m_230957_(source, command);
    }

    /** Follows owner links (at most 4 steps) to the owning player's UUID. */
    static UUID ownerOf(ServerLevel level, Entity entity) {
        // An entity owned by an entity owned by a player returns on the third pass; a chain
        // needing more than four passes gives null.
        for (int depth = 0; entity != null && depth < 4; depth++) {
            if (entity instanceof Player p)
                return p.m_20148_();
            UUID next = null;
            if (entity instanceof OwnableEntity o)
                next = o.m_21805_();
            if (next == null) {
                // Falls back to the persistent "OWNER_UUID" string; an empty or malformed value
                // means no owner.
                String ownerString = entity.getPersistentData().m_128461_("OWNER_UUID");
                if (!ownerString.isEmpty()) {
                    try {
                        next = UUID.fromString(ownerString);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            if (next == null)
                return null;
            Entity found = level.m_8791_(next);
            if (found == null)
                return next; // owner known but not loaded in this level
            // A self-owned entity would loop until the limit, so it counts as ownerless.
            if (found == entity)
                return null;
            entity = found;
        }
        return null;
    }
}
