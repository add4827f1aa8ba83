/*
 * Mod entry point: registers the common and client configs, network setup, GlobalGuard's event
 * handlers and, only when Open Parties and Claims is loaded, the VeilClaims listener. It also
 * registers a /veilward command behind a requires predicate. Its status subcommand reports the
 * counters kept by Hooks, GlobalGuard and DomainStash. When DEBUG_COMMANDS reads true at command
 * registration, further subcommands are added that call other mods' procedures by reflection, so
 * their block-changing effects can be triggered on demand and their results logged.
 */
package com.drabetro.veilward;

import com.drabetro.veilward.net.VeilNet;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(VeilWard.MODID)
public class VeilWard {
    public static final String MODID = "veilward";
    /**
     * Shared logger that VeilClaims also writes to.
     */
    public static final Logger LOG = LogManager.getLogger("VeilWard");

    public VeilWard() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, Config.CLIENT_SPEC);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::setup);
        MinecraftForge.EVENT_BUS.addListener(this::commands);
        MinecraftForge.EVENT_BUS.addListener(GlobalGuard::onDetonate);
        MinecraftForge.EVENT_BUS.addListener(GlobalGuard::onJoin);
        MinecraftForge.EVENT_BUS.addListener(GlobalGuard::onServerTick);
        // Without Open Parties and Claims, no claim listener is registered; the GlobalGuard
        // handlers above are still added.
        if (ModList.get().isLoaded("openpartiesandclaims")) {
            VeilClaims.init();
        } else {
            LOG.warn("Open Parties and Claims is not installed; Veil Ward will not protect anything.");
        }
    }

    private void setup(FMLCommonSetupEvent e) {
        // enqueueWork defers VeilNet registration to the main thread rather than running it on a
        // parallel setup worker.
        e.enqueueWork(VeilNet::register);
        // Reads the veilward.patched system property, printing (none) when it isn't set.
        LOG.info("Veil Ward patched call sites: {}", System.getProperty("veilward.patched", "(none)"));
    }

    private void commands(RegisterCommandsEvent e) {
        var root = Commands.m_82127_("veilward").requires(s -> s.m_6761_(2));
        // status first loads and initializes each listed class (forName with true, so static
        // initializers run) and then reports; a class that can't load is only logged and doesn't
        // stop the report.
        root.then(Commands.m_82127_("status").executes(c -> {
            // Load each target class; load failures are logged
            for (String n : new String[]{"net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure", "net.mcreator.jujutsucraft.procedures.DomainExpansionBattleProcedure", "net.mcreator.jujutsucraft.procedures.HanamiFlowerOfferingProcedure", "net.mcreator.jujutsucraft.procedures.AIShikigamiDhruvLakdawallaProcedure", "com.stovetoptoad.jujutsuslop.wcs.WorldCuttingSlash$Cut", "com.stovetoptoad.jujutsuslop.StickImpactHandler"}) { try { Class.forName(n, true, VeilWard.class.getClassLoader()); } catch (Throwable t) { LOG.warn("status: could not load {}: {}", n, t.toString()); } }
            // The average walk time is WALK_NANOS / 1000 / WALKS in integer division, e.g.
            // 5,000,000 ns over 4 walks gives 1250; the zero check avoids dividing by zero before
            // any walk has been counted.
            c.getSource().m_288197_(() -> Component.m_237113_("Veil Ward: patched "
                    + System.getProperty("veilward.patched", "(none)")
                    + "; blocked so far: " + Hooks.BLOCKED.get()
                    + "; global guard: walks=" + GlobalGuard.WALKS.get()
                    + " avgWalkUs=" + (GlobalGuard.WALKS.get() == 0 ? 0
                            : GlobalGuard.WALK_NANOS.get() / 1000 / GlobalGuard.WALKS.get())
                    + " cancelled=" + GlobalGuard.CANCELLED.get()
                    + " explosionBlocksKept=" + GlobalGuard.EXPLOSION_BLOCKS.get()
                    + " debrisCancelled=" + GlobalGuard.DEBRIS_CANCELLED.get()
                    + " domainStashed=" + DomainStash.STASHED.get()
                    + " domainRestored=" + DomainStash.RESTORED.get()), false);
            return 1;
        }));
        boolean debug = false;
        // If reading the config throws, debug stays false and none of the test subcommands are
        // registered.
        try { debug = Config.DEBUG_COMMANDS.get(); } catch (Throwable ignored) {}
        if (debug) {
        // testproc takes a procedure class simple name as one word, resolved under
        // net.mcreator.jujutsucraft.procedures, plus a caster, a position and a range limited to
        // 1..8.
        root.then(Commands.m_82127_("testproc")
                .then(Commands.m_82129_("proc", StringArgumentType.word())
                .then(Commands.m_82129_("caster", net.minecraft.commands.arguments.EntityArgument.m_91449_())
                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                .then(Commands.m_82129_("range", IntegerArgumentType.integer(1, 8))
                .executes(c -> {
                    net.minecraft.world.entity.Entity caster = net.minecraft.commands.arguments.EntityArgument.m_91452_(c, "caster");
                    BlockPos p = BlockPosArgument.m_118242_(c, "pos");
                    String proc = StringArgumentType.getString(c, "proc");
                    // Range and a BlockDamage of 100 are written into the caster's persistent data
                    // before the call; this branch doesn't remove them afterwards.
                    caster.getPersistentData().m_128347_("BlockRange", IntegerArgumentType.getInteger(c, "range"));
                    caster.getPersistentData().m_128347_("BlockDamage", 100.0);
                    try {
                        // Calls the static execute(LevelAccessor, x, y, z, Entity) at the block
                        // centre (+0.5 on each axis); any lookup or invocation failure is logged,
                        // echoed to the sender and returns 0.
                        Class.forName("net.mcreator.jujutsucraft.procedures." + proc)
                                .getMethod("execute", net.minecraft.world.level.LevelAccessor.class,
                                        double.class, double.class, double.class, net.minecraft.world.entity.Entity.class)
                                .invoke(null, c.getSource().m_81372_(), p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, caster);
                    } catch (Throwable t) {
                        LOG.error("testproc failed", t);
                        c.getSource().m_81352_(Component.m_237113_("testproc failed: " + t));
                        return 0;
                    }
                    c.getSource().m_288197_(() -> Component.m_237113_("testproc " + proc + " done at " + p.m_123344_()), true);
                    return 1;
                })))))
                ).then(Commands.m_82127_("testshrine")
                .then(Commands.m_82129_("caster", net.minecraft.commands.arguments.EntityArgument.m_91466_())
                .then(Commands.m_82129_("center", BlockPosArgument.m_118239_())
                .then(Commands.m_82129_("radius", IntegerArgumentType.integer(12, 200))
                .executes(c -> {
                    // This caster is read with m_91474_ as a ServerPlayer, unlike the Entity read
                    // in testproc and testbreak.
                    net.minecraft.server.level.ServerPlayer owner = net.minecraft.commands.arguments.EntityArgument.m_91474_(c, "caster");
                    BlockPos ctr = BlockPosArgument.m_118242_(c, "center");
                    net.minecraft.server.level.ServerLevel lvl = c.getSource().m_81372_();
                    int changed;
                    try {
                        Class<?> castC = Class.forName("com.stovetoptoad.jujutsuslop.shrine.ShrineCast");
                        Class<?> terrC = Class.forName("com.stovetoptoad.jujutsuslop.shrine.ShrineTerrain");
                        Class<?> budC = Class.forName("com.stovetoptoad.jujutsuslop.shrine.ShrineTerrain$Budget");
                        net.minecraft.world.phys.Vec3 v = net.minecraft.world.phys.Vec3.m_82512_(ctr);
                        // Builds a ShrineCast from the owner's UUID, the centre vector for both
                        // vector arguments, the radius and centre y as doubles, true, and a long
                        // 10000 below lvl.m_46467_().
                        Object cast = castC.getConstructor(java.util.UUID.class, net.minecraft.world.phys.Vec3.class,
                                net.minecraft.world.phys.Vec3.class, double.class, double.class, boolean.class, long.class)
                                .newInstance(owner.m_20148_(), v, v, (double) IntegerArgumentType.getInteger(c, "radius"), v.f_82480_, true, lvl.m_46467_() - 10000);
                        Object terrain = castC.getField("terrain").get(cast);
                        java.lang.reflect.Method work = terrC.getMethod("work", net.minecraft.server.level.ServerLevel.class,
                                net.minecraft.world.entity.LivingEntity.class, budC, int.class);
                        // Run the terrain work in budgeted steps until it reports completion
                        for (int i = 0; i < 400; i++) {
                            // Each step gets a fresh Budget of 4096 and passes 128; a terrain that
                            // never returns false is cut off after 400 steps.
                            Object budget = budC.getConstructor(int.class).newInstance(4096);
                            if (!(boolean) work.invoke(terrain, lvl, owner, budget, 128)) break;
                        }
                        // totalChanged is read whether the loop ended on completion or on the
                        // 400-step cap.
                        changed = (int) terrC.getMethod("totalChanged").invoke(terrain);
                    } catch (Throwable t) {
                        LOG.error("testshrine failed", t);
                        c.getSource().m_81352_(Component.m_237113_("testshrine failed: " + t));
                        return 0;
                    }
                    LOG.info("testshrine: Shrine removed {} blocks", changed);
                    c.getSource().m_288197_(() -> Component.m_237113_("testshrine removed " + changed + " blocks"), true);
                    return 1;
                }))))
                ).then(Commands.m_82127_("testdomain")
                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                .executes(c -> {
                    BlockPos p = BlockPosArgument.m_118242_(c, "pos");
                    try {
                        // getDeclaredMethod finds placeBlockSafe even if it isn't public, and
                        // setAccessible below allows it to be invoked.
                        java.lang.reflect.Method m = Class.forName("net.mcreator.jujutsucraft.procedures.DomainExpansionBattleProcedure")
                                .getDeclaredMethod("placeBlockSafe", net.minecraft.world.level.LevelAccessor.class,
                                        BlockPos.class, String.class);
                        m.setAccessible(true);
                        // Remember the replaced block on the barrier's block entity
                        String old = String.valueOf(c.getSource().m_81372_().m_8055_(p)).replace("}", "").replace("Block{", "");
                        m.invoke(null, c.getSource().m_81372_(), p, "jujutsucraft:jujutsu_barrier");
                        net.minecraft.world.level.block.entity.BlockEntity nbe = c.getSource().m_81372_().m_7702_(p);
                        // The old block is recorded only if a block entity exists at p after
                        // placement.
                        if (nbe != null) nbe.getPersistentData().m_128359_("old_block", old);
                    } catch (Throwable t) {
                        LOG.error("testdomain failed", t);
                        c.getSource().m_81352_(Component.m_237113_("testdomain failed: " + t));
                        return 0;
                    }
                    c.getSource().m_288197_(() -> Component.m_237113_("testdomain done at " + p.m_123344_()), true);
                    return 1;
                }))
                ).then(Commands.m_82127_("testrestore")
                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                .executes(c -> {
                    BlockPos p = BlockPosArgument.m_118242_(c, "pos");
                    try {
                        // Calls the barrier tick procedure at the exact integer coordinates,
                        // without the +0.5 offset used elsewhere; a failure is reported to the
                        // sender but not logged.
                        Class.forName("net.mcreator.jujutsucraft.procedures.JujutsuBarrierUpdateTickProcedure")
                                .getMethod("execute", net.minecraft.world.level.LevelAccessor.class, double.class, double.class, double.class)
                                .invoke(null, c.getSource().m_81372_(), (double) p.m_123341_(), (double) p.m_123342_(), (double) p.m_123343_());
                    } catch (Throwable t) {
                        c.getSource().m_81352_(Component.m_237113_("testrestore failed: " + t));
                        return 0;
                    }
                    return 1;
                }))
                ).then(Commands.m_82127_("testbreak")
                .then(Commands.m_82129_("caster", net.minecraft.commands.arguments.EntityArgument.m_91449_())
                .then(Commands.m_82129_("pos", BlockPosArgument.m_118239_())
                .then(Commands.m_82129_("range", IntegerArgumentType.integer(1, 8))
                .executes(c -> {
                    net.minecraft.world.entity.Entity caster = net.minecraft.commands.arguments.EntityArgument.m_91452_(c, "caster");
                    BlockPos p = BlockPosArgument.m_118242_(c, "pos");
                    net.minecraft.server.level.ServerLevel lvl = c.getSource().m_81372_();
                    // Same caster data setup as testproc, but here the finally block below removes
                    // both keys.
                    caster.getPersistentData().m_128347_("BlockRange", IntegerArgumentType.getInteger(c, "range"));
                    caster.getPersistentData().m_128347_("BlockDamage", 100.0);
                    try {
                        java.lang.reflect.Method m = Class.forName("net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure")
                                .getMethod("execute", net.minecraft.world.level.LevelAccessor.class,
                                        double.class, double.class, double.class, net.minecraft.world.entity.Entity.class);
                        m.invoke(null, lvl, p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, caster);
                    } catch (Throwable t) {
                        LOG.error("testbreak failed", t);
                        c.getSource().m_81352_(Component.m_237113_("testbreak failed: " + t));
                        return 0;
                    } finally {
                        // finally runs whether execute succeeds or throws, including before the
                        // return 0, so the caster never keeps these keys.
                        caster.getPersistentData().m_128473_("BlockRange");
                        caster.getPersistentData().m_128473_("BlockDamage");
                    }
                    // Counts falling block and item entities in p's box grown by 12 on every side,
                    // as a measure of the debris the call produced.
                    int debris = lvl.m_45976_(net.minecraft.world.entity.item.FallingBlockEntity.class,
                            new net.minecraft.world.phys.AABB(p).m_82400_(12)).size()
                            + lvl.m_45976_(net.minecraft.world.entity.item.ItemEntity.class,
                            new net.minecraft.world.phys.AABB(p).m_82400_(12)).size();
                    LOG.info("testbreak at {}: falling blocks + items within 12 = {}", p.m_123344_(), debris);
                    c.getSource().m_288197_(() -> Component.m_237113_("testbreak done at " + p.m_123344_() + " debris=" + debris), true);
                    return 1;
                })))));
        }
        // The root is registered with or without the debug branches; status is always present.
        e.getDispatcher().register(root);
    }
}
