package app.di;

/**
 * Adds no members; anything declared here must be implemented everywhere.
 */
public interface RetrofitComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {}

}
