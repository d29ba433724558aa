/*
 * Registers the app module's generated binder mapper with the merged mapper in its constructor.
 */
package androidx.databinding;

/**
 * The app's merged binder mapper, in the form the data-binding compiler writes it; DataBindingUtil
 * loads it by this name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talnora.ene.DataBinderMapperImpl());
  }
}
