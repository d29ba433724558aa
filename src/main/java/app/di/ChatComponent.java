package app.di;

/**
 * Empty on purpose; anything declared here binds every implementer.
 */
public interface ChatComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {}

}
