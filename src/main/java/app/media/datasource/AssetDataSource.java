/*
 * Reads an app asset as a byte stream for the data-source pipeline. open maps the URI path to an
 * asset name, skips to the requested position and works out how many bytes may be read. read hands
 * out bytes until that count reaches zero, and close releases the stream. The calls must come in
 * open, read, close order, because read uses the stream and count set by open. Listeners in the
 * base class hear initializing, start, each transfer and end in that order.
 */
package app.media.datasource;

import util.Assertions;

import util.Checks;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends BaseDataSource {
    private long bytesRemaining;
    private final AssetManager assets;
    private InputStream inputStream;
    private boolean opened;
    private Uri uri;

    public AssetDataSource(Context context) {
        super(false);
        this.assets = context.getAssets();
    }

    @Override
    public long open(DataSpec dataSpec) throws AssetDataSourceException {
        try {
            Uri uri = dataSpec.uri;
            this.uri = uri;
            String path = (String) Checks.checkNotNull(uri.getPath());
            // Strips either the "/android_asset/" prefix or a single leading slash, so
            // "/android_asset/fonts/a.ttf" and "/fonts/a.ttf" both open "fonts/a.ttf".
            if (path.startsWith("/android_asset/")) {
                path = path.substring(15);
            } else if (path.startsWith("/")) {
                path = path.substring(1);
            }
            transferInitializing(dataSpec);
            InputStream stream = this.assets.open(path, 1);
            this.inputStream = stream;
            // If fewer than dataSpec.position bytes could be skipped, open fails with reason 2008
            // instead of reading from the wrong offset.
            if (stream.skip(dataSpec.position) < dataSpec.position) {
                throw new AssetDataSourceException(null, 2008);
            }
            long length = dataSpec.length;
            // A length of -1 means read to the end. The count then comes from available(), and a
            // result of Integer.MAX_VALUE is stored as -1, which read treats as unbounded.
            if (length == -1) {
                InputStream inputStream = this.inputStream;
                length = inputStream.available();
                this.bytesRemaining = length;
                if (length == 2147483647L) {
                    this.bytesRemaining = -1L;
                }
            } else {
                this.bytesRemaining = length;
            }
            this.opened = true;
            transferStarted(dataSpec);
            return this.bytesRemaining;
        } catch (AssetDataSourceException e) {
            // Rethrown as is, so the skip failure keeps reason 2008 instead of being rewrapped
            // below.
            throw e;
        } catch (IOException e) {
            // FileNotFoundException maps to reason 2005 and every other IOException to 2000.
            throw new AssetDataSourceException(e, e instanceof FileNotFoundException ? 2005 : 2000);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws AssetDataSourceException {
        // A zero-length request returns 0 even at end of input; once the remaining count is 0,
        // each call returns -1.
        if (readLength == 0) {
            return 0;
        }
        if (this.bytesRemaining == 0) {
            return -1;
        }
        try {
            long remaining = this.bytesRemaining;
            if (remaining != -1) {
                // Clamps the request to what is left: with 5 bytes remaining, a request of 4096
                // reads at most 5. A count of -1 leaves the request unchanged.
                readLength = (int) Math.min(remaining, readLength);
            }
            int bytesRead = ((InputStream) Assertions.castNonNull(this.inputStream)).read(buffer, offset, readLength);
            if (bytesRead == -1) {
                // End of stream is passed through without notifying listeners or changing the
                // count.
                return -1;
            }
            long remainingBefore = this.bytesRemaining;
            if (remainingBefore != -1) {
                this.bytesRemaining = remainingBefore - bytesRead;
            }
            bytesTransferred(bytesRead);
            return bytesRead;
        } catch (IOException e) {
            throw new AssetDataSourceException(e, 2000);
        }
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public void close() throws AssetDataSourceException {
        // The finally block nulls the stream and calls transferEnded only if open finished, so a
        // second close or a close after a failed open sends no end event.
        this.uri = null;
        try {
            InputStream inputStream = this.inputStream;
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new AssetDataSourceException(e, 2000);
        } finally {
            this.inputStream = null;
            if (this.opened) {
                this.opened = false;
                transferEnded();
            }
        }
    }

    public static final class AssetDataSourceException extends DataSourceException {
        public AssetDataSourceException(Throwable cause, int reason) {
            super(cause, reason);
        }
    }
}
