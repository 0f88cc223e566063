package androidx.databinding;

/**
 * The app-level mapper that the data binding compiler would generate; DataBindingUtil instantiates
 * it by name. It hands layouts on to the app's mapper, which chains the library ones.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private; creation by name from within this package still reaches it.
     */
    DataBinderMapperImpl() {
        addMapper(new ru.almeto.modern.calculator.lib.DataBinderMapperImpl());
    }
}
