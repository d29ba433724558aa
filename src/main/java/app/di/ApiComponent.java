package app.di;

/**
 * Holds no members itself; additions would bind every implementing class.
 */
public interface ApiComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {}

}
