package app.di;

/**
 * Empty by design; new members would bind all implementers.
 */
public interface AnalyticsComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
