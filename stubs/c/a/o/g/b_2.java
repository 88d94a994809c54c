// Stand-in under the minified name of AndroidX Activity's ActivityResultContracts.CreateDocument: it is the real one.
package c.a.o.g;

import androidx.activity.result.contract.ActivityResultContracts;

public class b_2 extends ActivityResultContracts.CreateDocument {
    public b_2(String mimeType) {
        super(mimeType);
    }
}
