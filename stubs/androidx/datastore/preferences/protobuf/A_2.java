// Stand-in for the protobuf runtime's invalid-bytes exception.
package androidx.datastore.preferences.protobuf;

import java.io.IOException;

public class A_2 extends IOException {
    public A_2(String message) {
        super(message);
    }
}
