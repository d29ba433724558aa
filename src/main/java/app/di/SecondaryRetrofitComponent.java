package app.di;

/**
 * Empty on purpose; new members would oblige all implementing classes.
 */
public interface SecondaryRetrofitComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
