package app.di;

/**
 * Empty on purpose; new members bind every implementing class.
 */
public interface DatabaseComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
