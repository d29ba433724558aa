package app.di;

/**
 * Holds no members; anything added binds all implementers.
 */
public interface DataComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
