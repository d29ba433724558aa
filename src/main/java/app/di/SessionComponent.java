package app.di;

/**
 * Declares nothing; members added here must exist in every implementer.
 */
public interface SessionComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {}
}
