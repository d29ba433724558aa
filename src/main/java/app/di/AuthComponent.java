package app.di;

/**
 * Declares nothing itself; any member added binds every implementer.
 */
public interface AuthComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
