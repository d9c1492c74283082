package app.player.listeners;

/**
 * Empty abstract type with no members.
 */
public abstract class PlayerBase {
}
