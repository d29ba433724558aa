package app.di;

/**
 * Declares nothing itself; additions must be implemented everywhere.
 */
public interface SyncManagerComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
