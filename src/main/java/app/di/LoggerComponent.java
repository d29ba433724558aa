package app.di;

/**
 * Declares nothing of its own; additions bind all implementers.
 */
public interface LoggerComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {

    }
}
