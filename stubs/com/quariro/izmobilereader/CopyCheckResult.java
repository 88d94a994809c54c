// Stand-in for the vendor copy-check outcome.
package com.quariro.izmobilereader;

public enum CopyCheckResult { MICCFAIL }
