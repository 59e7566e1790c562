// Stand-in for the mapper that the data binding compiler writes into every app that turns data
// binding on; DataBindingUtil creates it. It merges the mappers of the app's modules, each of which
// lists the mappers it depends on. None of them knows a layout, so every binding lookup finds none.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    public DataBinderMapperImpl() {
        addMapper(new com.jaltatia.applibs.DataBinderMapperImpl());
        addMapper(new com.jaltatia.tpdatastatistics.DataBinderMapperImpl());
    }
}
