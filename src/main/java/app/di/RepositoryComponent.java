package app.di;

/**
 * Holds no members; any added must be implemented by every implementer.
 */
public interface RepositoryComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {

    }
}
