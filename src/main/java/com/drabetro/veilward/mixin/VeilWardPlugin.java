/*
 * Rewrites calls that change the world inside chosen methods of chosen target classes, after Mixin
 * has applied its empty marker mixin to each of them. postApply looks up the target in TARGETS,
 * picks the methods to patch, and hands each to patch. patch turns each matching instance call
 * into a static call on Hooks whose last argument is the caster that casterLoad finds. Only
 * DomainExpansionBattleProcedure.execute is also bracketed with pushContext and popContext. Each
 * patched class appends "SimpleName=count" to the PROP system property, which onLoad resets to
 * empty.
 */
package com.drabetro.veilward.mixin;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.VarInsnNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

/** Rewrites world-changing calls in the target methods into static calls on {@code Hooks}, passing the caster.
 *  - {@code setBlock} (ref {@code m_7731_}), {@code removeBlockEntity}, {@code isLoaded}/{@code hasChunkAt},
 *    {@code Container.clearContent}, {@code ForgeEventFactory.onEntityDestroyBlock} and
 *    {@code Commands.performPrefixedCommand} (ref {@code m_230957_}).
 *  - In the barrier and domain-hole tickers only {@code setBlock} and the command call, to the restore hooks.
 *  SRG names {@code m_*} and dev names are both accepted. */
public class VeilWardPlugin implements IMixinConfigPlugin {
    static final Logger LOG = LogManager.getLogger("VeilWard");
    /**
     * Holds a comma-joined list such as "ShrineTerrain=3,DismantleTerrain=0", one entry per target
     * class that postApply handled.
     */
    public static final String PROP = "veilward.patched";

    // Internal names of the hook host and the Minecraft types used in descriptors.
    private static final String HOOKS =    "com/drabetro/veilward/Hooks";
    /**
     * Internal names use '/' separators because they are spliced directly into JVM descriptors.
     */
    private static final String ENTITY   = "net/minecraft/world/entity/Entity";
    private static final String LEVEL    = "net/minecraft/world/level/Level";
    private static final String LACC     = "net/minecraft/world/level/LevelAccessor";
    private static final String POS      = "net/minecraft/core/BlockPos";
    private static final String STATE    =    "net/minecraft/world/level/block/state/BlockState";
    private static final String CSS      =    "net/minecraft/commands/CommandSourceStack";
    private static final String CMDS     =    "net/minecraft/commands/Commands";
    /**
     * A parameter or field counts as the caster only when its declared type is exactly one of
     * these five; other Entity subclasses are not matched.
     */
    private static final Set<String> ENTITY_TYPES = Set.of(ENTITY, "net/minecraft/world/entity/LivingEntity",
            "net/minecraft/world/entity/player/Player", "net/minecraft/server/level/ServerPlayer", "net/minecraft/world/entity/Mob");

    /** Target classes and the methods to patch in each. "*" = every method except constructors, static
     *  initializers and names containing '$'. */
    private static final Map<String, Set<String>> TARGETS = Map.of(
            "net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure", Set.of("execute"),
            // placeBlockSafe's setBlock is routed to domainSetBlock.
            "net.mcreator.jujutsucraft.procedures.DomainExpansionBattleProcedure", Set.of("execute", "placeBlockSafe"),
            "net.mcreator.jujutsucraft.procedures.HanamiFlowerOfferingProcedure", Set.of("execute"),
            "net.mcreator.jujutsucraft.procedures.AIShikigamiDhruvLakdawallaProcedure", Set.of("execute"),
            "com.stovetoptoad.jujutsuslop.wcs.WorldCuttingSlash$Cut", Set.of("*"),
            "com.stovetoptoad.jujutsuslop.StickImpactHandler", Set.of("execute"),
            "com.stovetoptoad.jujutsuslop.shrine.ShrineTerrain", Set.of("work"),
            // Barrier and domain-hole tickers: their calls go to the restore hooks.
            "net.mcreator.jujutsucraft.procedures.JujutsuBarrierUpdateTickProcedure", Set.of("placeBlockSafe"),
            "net.mcreator.jujutsucraft.procedures.DomainHoleOnTickUpdateProcedure", Set.of("placeBlockSafe"),
            "com.stovetoptoad.jujutsuslop.dismantle.DismantleTerrain", Set.of("cut")
    );

    /**
     * Clears any value left over so that postApply appends to an empty list.
     */
    @Override public void onLoad(String mixinPackage) { System.setProperty(PROP, ""); }
    /**
     * Returning null adds no mixins beyond those listed in the mixin config.
     */
    @Override public List<String> getMixins() { return null; }
    @Override public String getRefMapperConfig() { return null; }
    @Override public boolean shouldApplyMixin(String targetClassName, String mixinClassName) { return true; }
    @Override public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    @Override public void preApply(String targetClassName, ClassNode targetClass, String mixinClassName, IMixinInfo mixinInfo) {}

    @Override
    public void postApply(String target, ClassNode cls, String mixin, IMixinInfo info) {
        Set<String> wanted = TARGETS.get(target);
        // Classes missing from TARGETS are neither patched nor recorded in PROP.
        if (wanted == null) return;
        int total = 0;
        try {
            // pushContext/popContext wrap DomainExpansionBattleProcedure.execute only (count excludes them).
            for (MethodNode m : cls.methods) {
                // With "*", "<init>" and "<clinit>" are skipped because they start with '<', and
                // so is any name containing '$'.
                boolean ok = wanted.contains("*")
                        ? !m.name.startsWith("<") && !m.name.contains("$")
                        : wanted.contains(m.name);
                // Only the domain-battle execute method gets the context bracket; every other
                // selected method gets call rewriting alone.
                if (ok) total += patch(cls, m, target.endsWith("DomainExpansionBattleProcedure") && m.name.equals("execute"));
            }
        } catch (Throwable t) {
            // Catching Throwable lets the class still load. The PROP entry below is written anyway
            // and holds whatever count was reached before the error.
            LOG.error("Veil Ward could not patch {}; leaving it alone", target, t);
        }
        // For example, "com.stovetoptoad.jujutsuslop.shrine.ShrineTerrain" gives "ShrineTerrain".
        String simple = target.substring(target.lastIndexOf('.') + 1);
        String prev = System.getProperty(PROP, ""); // append to the entries of earlier targets
        System.setProperty(PROP, (prev.isEmpty() ? "" : prev + ",") + simple + "=" + total);
        LOG.info("Veil Ward: guarded {} block-change call(s) in {}", total, simple);
    }

    private static boolean is(MethodInsnNode mi, String srg, String dev, String desc) {
        // A call matches when its name is either the SRG name or the dev name and its descriptor
        // matches exactly. The owner is not checked here.
        return (mi.name.equals(srg) || mi.name.equals(dev)) && mi.desc.equals(desc);
    }

    private int patch(ClassNode cls, MethodNode m, boolean domainCtx) {
        int count = 0;
        // Iterating over a snapshot array lets instructions be inserted and replaced during the
        // loop without disturbing it.
        for (AbstractInsnNode insn : m.instructions.toArray()) {
            if (!(insn instanceof MethodInsnNode mi)) continue;
            String hook = null, hdesc = null;
            // The barrier and domain-hole tickers only get their setBlock and command calls rerouted,
            // to the restore hooks.
            boolean restore = cls.name.endsWith("JujutsuBarrierUpdateTickProcedure")
                    || cls.name.endsWith("DomainHoleOnTickUpdateProcedure");
            // In the two tickers, only the setBlock and command calls are rewritten. Every other
            // call in them is left unchanged.
            if (restore) {
                // Any setBlock(BlockPos, BlockState, int) call matches, whatever its owner class.
                if (is(mi, "m_7731_", "setBlock", "(L" + POS + ";L" + STATE + ";I)Z")) {
                    hook = "restoreSetBlock";
                    hdesc = "(L" + LACC + ";L" + POS + ";L" + STATE + ";IL" + ENTITY + ";)Z";
                } else if (mi.owner.equals(CMDS)
                        && is(mi, "m_230957_", "performPrefixedCommand", "(L" + CSS + ";Ljava/lang/String;)I")) {
                    hook = "restoreCommand";
                    hdesc = "(L" + CMDS + ";L" + CSS + ";Ljava/lang/String;L" + ENTITY + ";)I";
                }
            } else if (is(mi, "m_7731_", "setBlock", "(L" + POS + ";L" + STATE + ";I)Z")) {
                // Inside placeBlockSafe, setBlock goes to domainSetBlock. Elsewhere it goes to the
                // plain setBlock hook.
                hook = m.name.equals("placeBlockSafe") ? "domainSetBlock" : "setBlock";
                hdesc = "(L" + LACC + ";L" + POS + ";L" + STATE + ";IL" + ENTITY + ";)Z";
            } else if (is(mi, "m_46747_", "removeBlockEntity", "(L" + POS + ";)V")) {
                hook = "removeBlockEntity";
                hdesc = "(L" + LEVEL + ";L" + POS + ";L" + ENTITY + ";)V";
            } else if (is(mi, "m_46805_", "isLoaded", "(L" + POS + ";)Z")
                    || is(mi, "m_46805_", "hasChunkAt", "(L" + POS + ";)Z")) {
                // Both chunk-loaded checks go to the same hook.
                hook = "hasChunkAt";
                hdesc = "(L" + LEVEL + ";L" + POS + ";L" + ENTITY + ";)Z";
            } else if (mi.owner.equals("net/minecraft/world/Container") && is(mi, "m_6211_", "clearContent", "()V")) {
                hook = "clearContent"; hdesc = "(Lnet/minecraft/world/Container;L" + ENTITY + ";)V";
            } else if (mi.owner.equals("net/minecraftforge/event/ForgeEventFactory") && mi.name.equals("onEntityDestroyBlock")) {
                hook = "entityDestroyBlock";
                hdesc = "(Lnet/minecraft/world/entity/LivingEntity;L" + POS + ";L" + STATE + ";L" + ENTITY + ";)Z";
            } else if (mi.owner.equals(CMDS) && is(mi, "m_230957_", "performPrefixedCommand", "(L" + CSS + ";Ljava/lang/String;)I")) {
                hook = "performCommand"; hdesc = "(L" + CMDS + ";L" + CSS + ";Ljava/lang/String;L" + ENTITY + ";)I";
            }
            // The receiver and original arguments are already on the stack. Loading the caster
            // just before the call appends it as a final argument, so level.setBlock(pos, state,
            // 3) becomes Hooks.setBlock(level, pos, state, 3, caster). casterLoad is called again
            // for each site because an ASM instruction node can belong to only one list.
            if (hook != null) { m.instructions.insertBefore(mi, casterLoad(cls, m)); m.instructions.set(mi, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, hook, hdesc, false)); count++; }
        }
        // Runs after the call rewriting, so the pops are placed against the final instruction
        // list.
        if (domainCtx) { // push the caster's context at entry, pop it before every return
            InsnList head = new InsnList();
            head.add(casterLoad(cls, m));
            head.add(new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "pushContext", "(L" + ENTITY + ";)V", false));
            for (AbstractInsnNode insn : m.instructions.toArray()) { int o = insn.getOpcode();
                // The range covers IRETURN through RETURN, so each return instruction of any type
                // gets a popContext just before it.
                if (o >= Opcodes.IRETURN && o <= Opcodes.RETURN)
                    m.instructions.insertBefore(insn, new MethodInsnNode(Opcodes.INVOKESTATIC, HOOKS, "popContext", "()V", false)); }
            // Inserting the head at the start after the return scan keeps pushContext first,
            // before any other instruction in the method.
            m.instructions.insert(head);
        }
        // Frames are not recomputed, so maxStack is raised by hand for the extra reference pushed
        // before each rewritten call and before pushContext.
        if (count > 0 || domainCtx) m.maxStack += 2; // room for the extra caster argument (no max recompute)
        return count;
    }

    // Loads the caster: the first Entity-typed parameter, else the first Entity-typed instance field
    // (non-static methods only), else null.
    private static InsnList casterLoad(ClassNode cls, MethodNode m) {
        InsnList load = new InsnList();
        boolean isStatic = (m.access & Opcodes.ACC_STATIC) != 0;
        // Slot 0 holds "this" in an instance method, so parameters start at 1.
        int slot = isStatic ? 0 : 1;
        for (Type t : Type.getArgumentTypes(m.desc)) {
            if (t.getSort() == Type.OBJECT && ENTITY_TYPES.contains(t.getInternalName())) {
                load.add(new VarInsnNode(Opcodes.ALOAD, slot)); return load;
            }
            // A long or double takes two slots. For example, static (LevelAccessor, double,
            // double, double, Entity) puts the Entity in slot 7.
            slot += t.getSize();
        }
        if (!isStatic) for (FieldNode f : cls.fields) {
            // "Lnet/minecraft/world/entity/Entity;" is reduced to its internal name by dropping
            // the 'L' and ';'. Array descriptors start with '[' and are excluded.
            if ((f.access & Opcodes.ACC_STATIC) == 0 && f.desc.startsWith("L")
                    && ENTITY_TYPES.contains(f.desc.substring(1, f.desc.length() - 1))) {
                load.add(new VarInsnNode(Opcodes.ALOAD, 0));
                load.add(new FieldInsnNode(Opcodes.GETFIELD, cls.name, f.name, f.desc));
                return load;
            }
        }
        // With no caster found, the hooks receive null as their last argument.
        load.add(new InsnNode(Opcodes.ACONST_NULL)); return load;
    }
}
