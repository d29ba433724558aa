package app.di;

/**
 * Adds no members; anything declared binds every implementer.
 */
public interface MessageComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
