/*
 * Declares two Forge config specs, built once in the static block: a common one with the claim,
 * domain, Veil broadcast and debug settings, and a client one with the Veil display choices. Each
 * builder defines all of its values before build is called, so every value belongs to the spec
 * built from that builder.
 */
package com.drabetro.veilward;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Config {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final ForgeConfigSpec CLIENT_SPEC;

    public static final ForgeConfigSpec.BooleanValue PROTECT_FROM_OWNERS;
    public static final ForgeConfigSpec.BooleanValue VEIL_ON_CLAIM;
    public static final ForgeConfigSpec.BooleanValue ALLOW_DOMAIN_BARRIERS;
    public static final ForgeConfigSpec.BooleanValue DEBUG_COMMANDS;
    /**
     * Bounded to 16..512 blocks with a default of 128, so the spec's range check rejects a file
     * value such as 8 or 1000.
     */
    public static final ForgeConfigSpec.IntValue VEIL_RADIUS;
    public static final ForgeConfigSpec.BooleanValue SHOW_VEIL;
    public static final ForgeConfigSpec.BooleanValue SHOW_CHANT;
    /**
     * The validator accepts only the exact strings auto, entity and simple, and the match is
     * case-sensitive, so "Simple" fails validation.
     */
    public static final ForgeConfigSpec.ConfigValue<String> VEIL_RENDER_MODE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        // OpacCompat.allowed reads this: when true, every block in a claimed chunk is refused,
        // whoever the caster is.
        PROTECT_FROM_OWNERS = b.comment("If true, techniques can't break blocks in a claim even when cast by the claim owner or their party.")
                .define("protectFromOwners", true);
        // When true, domain placement skips the claim check, and barriers go through the domain
        // stash instead; when false, the normal claim check applies first.
        ALLOW_DOMAIN_BARRIERS = b.comment(
                        "If true, any Domain Expansion may form inside claims. Covered blocks come back when the domain ends: chests, hoppers and",
                        "other block entities are stashed with their contents (saved to disk), and doors/torches/carpet are kept by placing barriers without neighbor updates.",
                        "False = a domain only forms in a claim for the claim owner or their party.")
                .define("allowDomainBarriersInClaims", true);
        VEIL_ON_CLAIM = b.comment("Send the Veil animation to nearby players when a chunk is claimed.")
                .define("veilOnClaim", true);
        VEIL_RADIUS = b.comment("Players within this many blocks of a new claim see its Veil.")
                .defineInRange("veilRadius", 128, 16, 512);
        DEBUG_COMMANDS = b.comment("Developer only: register the op test commands (/veilward testproc, testshrine, testdomain, testrestore, testbreak). Needs a server restart.")
                .define("debugCommands", false);
        // Built only after all common values are defined, so none of them is left out of the spec.
        COMMON_SPEC = b.build();

        ForgeConfigSpec.Builder c = new ForgeConfigSpec.Builder();
        SHOW_VEIL = c.comment("Play the Veil animation when a claim is made near you.")
                .define("showVeil", true);
        SHOW_CHANT = c.comment("Show the Veil chant in the action bar.")
                .define("showChant", true);
        // A config value is not limited to strings, so the lambda checks the type before it
        // compares the text.
        VEIL_RENDER_MODE = c.comment(
                        "How the Veil is drawn. auto/entity = through the game's entity buffers (best with Oculus shader packs);",
                        "simple = own buffer with an explicit camera transform (try this if a shader pack misplaces or hides the Veil).")
                .define("veilRenderMode", "auto", o -> o instanceof String s
                        && (s.equals("auto") || s.equals("entity") || s.equals("simple")));
        CLIENT_SPEC = c.build();
    }

    /**
     * Only static settings live here, so the class is never instantiated.
     */
    private Config() {}
}
