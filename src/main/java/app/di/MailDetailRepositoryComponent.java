package app.di;

import V9.b_2;

/**
 * Declares no members of its own; everything comes from b_2.
 */
public interface MailDetailRepositoryComponent extends b_2 {

    interface Builder extends b_2.a_2 {
    }
}
