/*
 * Sets the contract for data sources: register transfer listeners, open a DataSpec to get a byte
 * count, report the current URI and close. close declares each concrete source's exception type,
 * and sources without response headers get an empty map by default.
 */
package app.media.datasource;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import common.DataReader;
import common.InvalidDataException;

public interface DataSource extends DataReader {

    public interface DataSourceFactory {
        DataSource create();
    }

    void addTransferListener(TransferListener transferListener);

    void close() throws AssetDataSource.AssetDataSourceException, ContentDataSource.ContentDataSourceException,
            FileDataSource.FileDataSourceException, HttpDataSourceException,
            RawResourceDataSource.RawResourceDataSourceException;

    default Map getResponseHeaders() {
        return Collections.EMPTY_MAP;
    }

    Uri getUri();

    long open(DataSpec dataSpec) throws UnsupportedEncodingException, InvalidDataException, DataSourceException;
}
