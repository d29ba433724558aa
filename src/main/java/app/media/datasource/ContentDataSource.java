/*
 * Reads bytes from URIs that the ContentResolver can open. open gets an AssetFileDescriptor, wraps
 * its descriptor in a FileInputStream, seeks to the requested position inside the descriptor's
 * window and computes how many bytes remain. read returns bytes until that count reaches zero, and
 * close releases the stream and then the descriptor. Base-class listeners are told of
 * initializing, start, each read and end. Failures are raised as ContentDataSourceException
 * carrying a numeric reason.
 */
package app.media.datasource;

import util.Assertions;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class ContentDataSource extends BaseDataSource {
    private AssetFileDescriptor assetFileDescriptor;
    private long bytesRemaining;
    private FileInputStream fileInputStream;
    private boolean opened;
    private final ContentResolver resolver;
    private Uri uri;

    public static class ContentDataSourceException extends DataSourceException {
        public ContentDataSourceException(IOException cause, int reason) {
            super(cause, reason);
        }
    }

    public ContentDataSource(Context context) {
        super(false);
        this.resolver = context.getContentResolver();
    }

    @Override
    public long open(DataSpec dataSpec) throws ContentDataSourceException {
        int reason;
        try {
            Uri uri = dataSpec.uri.normalizeScheme();
            this.uri = uri;
            transferInitializing(dataSpec);
            if ("content".equals(uri.getScheme())) {
                Bundle opts = new Bundle();
                // content URIs are opened as typed descriptors of any MIME type, with the provider
                // extra asking for the original media format; other schemes get a plain read-only
                // descriptor.
                opts.putBoolean("android.provider.extra.ACCEPT_ORIGINAL_MEDIA_FORMAT", true);
                this.assetFileDescriptor = this.resolver.openTypedAssetFileDescriptor(uri, "*/*", opts);
            } else {
                this.assetFileDescriptor = this.resolver.openAssetFileDescriptor(uri, "r");
            }
            // The resolver can return null here; that case becomes reason 2000.
            if (this.assetFileDescriptor == null) {
                throw new ContentDataSourceException(new IOException("Could not open file descriptor for: " + uri), 2000);
            }
            long assetFileDescriptorLength = this.assetFileDescriptor.getLength();
            FileInputStream fileInputStream = new FileInputStream(this.assetFileDescriptor.getFileDescriptor());
            this.fileInputStream = fileInputStream;
            // With a known length, a start position past that length fails at once with reason
            // 2008.
            if (assetFileDescriptorLength != -1 && dataSpec.position > assetFileDescriptorLength) {
                throw new ContentDataSourceException(null, 2008);
            }
            long startOffset = this.assetFileDescriptor.getStartOffset();
            // The descriptor's window may begin inside a larger file, so the stream skips
            // startOffset plus position and then subtracts startOffset. Example: startOffset 100
            // and position 20 skip 120 and leave skipped at 20. Any shortfall fails with reason
            // 2008.
            long skipped = fileInputStream.skip(dataSpec.position + startOffset) - startOffset;
            if (skipped != dataSpec.position) {
                throw new ContentDataSourceException(null, 2008);
            }
            // When the length is unknown (-1), the channel is asked instead. A size of 0 is stored
            // as -1 (unbounded); otherwise the count is size minus the channel's current position.
            if (assetFileDescriptorLength == -1) {
                FileChannel fileChannel = fileInputStream.getChannel();
                long size = fileChannel.size();
                if (size == 0) {
                    this.bytesRemaining = -1L;
                } else {
                    long remaining = size - fileChannel.position();
                    this.bytesRemaining = remaining;
                    if (remaining < 0) {
                        throw new ContentDataSourceException(null, 2008);
                    }
                }
            } else {
                // Example: length 500 and position 20 leave 480 bytes.
                long remaining = assetFileDescriptorLength - skipped;
                this.bytesRemaining = remaining;
                if (remaining < 0) {
                    throw new ContentDataSourceException(null, 2008);
                }
            }
            long requestedLength = dataSpec.length;
            // A requested length caps the count. With an unknown count the request is taken as is;
            // otherwise the smaller wins, so 480 left and 100 requested gives 100.
            if (requestedLength != -1) {
                long remaining = this.bytesRemaining;
                if (remaining == -1) {
                    this.bytesRemaining = requestedLength;
                } else {
                    this.bytesRemaining = Math.min(remaining, requestedLength);
                }
            }
            this.opened = true;
            transferStarted(dataSpec);
            long specLength = dataSpec.length;
            // Returns the requested length when one is given, even if fewer bytes remain;
            // otherwise the computed count, which may be -1.
            return specLength != -1 ? specLength : this.bytesRemaining;
        } catch (ContentDataSourceException e) {
            throw e;
        } catch (IOException e) {
            // FileNotFoundException maps to reason 2005, other IOExceptions to 2000; the catch
            // above keeps exceptions already raised with their reason.
            if (e instanceof FileNotFoundException) {
                reason = 2005;
            } else {
                reason = 2000;
            }
            throw new ContentDataSourceException(e, reason);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws ContentDataSourceException {
        if (readLength == 0) {
            return 0;
        }
        if (this.bytesRemaining == 0) {
            return -1;
        }
        try {
            long remaining = this.bytesRemaining;
            if (remaining != -1) {
                // Clamps the request to the remaining count, which was capped in open, so reads
                // stop at the requested length.
                readLength = (int) Math.min(remaining, readLength);
            }
            int bytesRead = ((FileInputStream) Assertions.castNonNull(this.fileInputStream)).read(buffer, offset, readLength);
            if (bytesRead == -1) {
                // End of stream is passed through without notifying listeners.
                return -1;
            }
            long remainingBefore = this.bytesRemaining;
            if (remainingBefore != -1) {
                this.bytesRemaining = remainingBefore - bytesRead;
            }
            bytesTransferred(bytesRead);
            return bytesRead;
        } catch (IOException e) {
            throw new ContentDataSourceException(e, 2000);
        }
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public void close() throws ContentDataSourceException {
        this.uri = null;
        // The stream is closed first. The descriptor is closed in a nested finally, so it is still
        // attempted if closing the stream throws. Both fields are nulled, and transferEnded fires
        // only if open had finished.
        try {
            FileInputStream fileInputStream = this.fileInputStream;
            if (fileInputStream != null) {
                fileInputStream.close();
            }
        } catch (IOException e) {
            throw new ContentDataSourceException(e, 2000);
        } finally {
            this.fileInputStream = null;
            try {
                AssetFileDescriptor assetFileDescriptor = this.assetFileDescriptor;
                if (assetFileDescriptor != null) {
                    assetFileDescriptor.close();
                }
            } catch (IOException e) {
                throw new ContentDataSourceException(e, 2000);
            } finally {
                this.assetFileDescriptor = null;
                if (this.opened) {
                    this.opened = false;
                    transferEnded();
                }
            }
        }
    }
}
