package app.effect.listener;

/**
 * An empty marker interface with no members.
 */
public interface EffectCallbacks {
    interface Marker {
    }
}
