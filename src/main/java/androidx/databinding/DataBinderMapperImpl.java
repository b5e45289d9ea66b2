package androidx.databinding;

/**
 * App-level binding mapper that DataBindingUtil instantiates; it merges the app module's mapper,
 * whose collectDependencies brings in every module's and library's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.maverick.lobby.DataBinderMapperImpl());
  }
}
