package app.di;

/**
 * Declares nothing; members added here bind every implementer.
 */
public interface AttachmentComponent extends V9.b_2 {

    interface Builder extends V9.b_2.a_2 {
    }
}
