/*
 * Abstract token client whose constructor supplies null context and endpoint.
 */
package app.auth.token;

import android.content.Context;

public abstract class LoginTokenClient extends BaseTokenClient {

    protected LoginTokenClient() {
        super((Context) null, (String) null);
    }
}
