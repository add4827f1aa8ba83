// Stand-in for Open Parties and Claims: what a player does to a chunk.
package xaero.pac.common.claims.action.api;

public enum ClaimingAction { CLAIM, UNCLAIM }
