package app.di;

/**
 * Empty by design; new members would bind every implementing class.
 */
public interface LocalStoreComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
