// Stand-in for the vendor marker of a recognized document's fields.
package com.quariro.mobile.data;

public interface ResultOCRInterface {
}
