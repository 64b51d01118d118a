// Replaces kotlin's String trim under a readable name.
package text;

import kotlin.text.StringsKt;

public final class StringTools {
    public static CharSequence trim(String value) {
        return StringsKt.trim(value);
    }
}
