package app.di;

/**
 * Empty by design; any member added binds all implementers.
 */
public interface CacheComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
