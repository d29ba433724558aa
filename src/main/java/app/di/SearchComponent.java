package app.di;

/**
 * Declares nothing; members added here bind all implementers.
 */
public interface SearchComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
