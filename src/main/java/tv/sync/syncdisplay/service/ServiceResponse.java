/*
 * Immutable holder of a request's outcome, filled once through its constructors.
 */
package tv.sync.syncdisplay.service;

/** The answer of a sync service request: whether it succeeded, its data and, on failure, the error's message. */
public class ServiceResponse<T> {
    /**
     * Boxed, so it may be null; callers that compare it with true treat null as failure.
     */
    private final Boolean success;
    private final T data;
    private final String error;

    /**
     * Leaves the error null.
     */
    public ServiceResponse(Boolean success, T data) {
        this(success, data, null);
    }

    public ServiceResponse(Boolean success, T data, String error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public Boolean getSuccess() {
        return success;
    }

    public T getData() {
        return data;
    }

    public String getError() {
        return error;
    }
}
