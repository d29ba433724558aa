package app.di;

/**
 * Adds no members; new ones would bind every implementing class.
 */
public interface SyncComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
