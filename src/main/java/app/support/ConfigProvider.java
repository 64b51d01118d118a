package app.support;

/** Holds a value and a companion: a regex match (matcher, input) or a context and its lazy collector. */
public final class ConfigProvider {

   public final Object value;
   public final Object extra;

   public ConfigProvider(Object value, Object extra) {
      this.value = value;
      this.extra = extra;
   }
}
